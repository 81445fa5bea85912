/*
 * Exports ani.xml to a temporary .igs file through a RegionFrame and checks the fixed-column
 * layout. Each line is checked for the column of its section letter and for a per-section counter,
 * and the sections must come in S G D P T order. Directory pointers must land on parameter lines
 * tagged with the entry's number. Also checks that failed exports throw IOException, and how
 * ParameterData packs numbers and strings into 64-column lines.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

/**
 * The IGES file written by File > Export IGES..., and the packing of its parameter lines.
 */
public class IGESTest {

    /**
     * Field i covers columns 8i to 8i+7 of a directory record; for example, i = 1 is the parameter
     * pointer in columns 8 to 15.
     */
    private static int field(String line, int i) {
        return Integer.parseInt(line.substring(8 * i, 8 * i + 8).trim());
    }

    @Test
    public void export_writes_every_section_with_agreeing_pointers() throws Exception {
        File igs = File.createTempFile("ani", ".igs");
        igs.deleteOnExit();
        // The frame is disposed in finally, so a failing export leaves no window open for later
        // tests.
        RegionFrame frame = new RegionFrame(new RegionReader(), "ani.xml", RegionLoader.load("ani.xml"));
        try {
            frame.export_IGES(igs.getPath());
        } finally {
            frame.dispose();
        }
        String text = new String(Files.readAllBytes(igs.toPath()));
        // The last line also ends in CRLF; split then drops the empty tail.
        assertTrue(text.endsWith("\r\n"));
        String[] lines = text.split("\r\n");
        TreeMap<Character, Vector<String>> sections = new TreeMap<Character, Vector<String>>();
        String letters = "";
        for (String line : lines) {
            // 80 columns: 72 of data, the section letter at index 72, and a 7-digit sequence
            // number.
            assertEquals(line, 80, line.length());
            char c = line.charAt(72);
            if (!sections.containsKey(c)) {
                sections.put(c, new Vector<String>());
                letters += c;
            }
            sections.get(c).addElement(line.substring(0, 72));
            // The sequence number is the line's 1-based position within its own section.
            assertEquals(line, sections.get(c).size(), Integer.parseInt(line.substring(73).trim()));
        }
        // letters gains a section letter only when it first appears, so this checks that all five
        // sections exist and their first order.
        assertEquals("SGDPT", letters);
        Vector<String> d = sections.get('D');
        Vector<String> p = sections.get('P');
        // The terminate line pairs each letter with its section's line count, padded to seven
        // columns.
        assertEquals(String.format("S%7dG%7dD%7dP%7d", 1, sections.get('G').size(), d.size(), p.size()),
                sections.get('T').elementAt(0).trim());
        // string parameters fill each global line to column 72
        String global = String.join("", sections.get('G'));
        assertTrue(global.startsWith(",,5HPart1,27HNo Iges File Name specified,21HAutoDesk Inventor R10,"
                + "35HAutoDesk Inventor Iges Exporter R10,32,"));

        TreeMap<Integer, Integer> types = new TreeMap<Integer, Integer>();
        TreeMap<Integer, Integer> type_of = new TreeMap<Integer, Integer>();
        int data_lines = 0;
        // Directory entries take two lines. An entry's DE number is the 1-based line of its first
        // record, i + 1, so it is always odd.
        for (int i = 0; i < d.size(); i += 2) {
            int type = field(d.elementAt(i), 0);
            int de = i + 1;
            type_of.put(de, type);
            types.put(type, types.containsKey(type) ? types.get(type) + 1 : 1);
            assertEquals(type, field(d.elementAt(i + 1), 0));
            int pointer = field(d.elementAt(i), 1);
            int count = field(d.elementAt(i + 1), 3);
            // The pointer is 1-based into the P section; the entry's first parameter line opens
            // with its type and a comma.
            assertTrue(p.elementAt(pointer - 1).startsWith(type + ","));
            // Each of the entry's count lines carries the DE number in columns 64 to 71.
            for (int j = pointer - 1; j < pointer - 1 + count; j++) {
                assertEquals(de, Integer.parseInt(p.elementAt(j).substring(64).trim()));
            }
            data_lines += count;
            if (type == 186) {
                // the solid's colour points at its colour definition entity
                assertEquals(Integer.valueOf(314), type_of.get(-field(d.elementAt(i + 1), 2)));
            }
        }
        // With the per-line DE check above, this sum means every P line belongs to exactly one
        // entry.
        assertEquals(p.size(), data_lines);
        // TreeMap prints the entity types in ascending order, each with its count.
        assertEquals("{110=20, 116=12, 123=24, 186=2, 190=12, 308=2, 314=2, 408=2, 502=1, 504=1, 508=12, 510=12, 514=2}",
                types.toString());
    }

    @Test
    public void export_that_cannot_open_or_write_the_file_throws() {
        RegionFrame frame = new RegionFrame(new RegionReader(), "ani.xml", RegionLoader.load("ani.xml"));
        try {
            // The first path fails on open because the folder does not exist; /dev/full opens but
            // refuses writes. Both must reach the caller as IOException.
            for (String path : new String[] { "no_such_folder/ani.igs", "/dev/full" }) {
                try {
                    frame.export_IGES(path);
                    fail(path);
                } catch (IOException e) {
                }
            }
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void parameter_lines_keep_numbers_whole_and_fill_with_strings() {
        ParameterData data = new ParameterData(110);
        // 13 characters, 14 with the comma. "110," plus four numbers fills 60 of 64 columns, so a
        // fifth number would not fit and starts the next line rather than being split.
        String number = "-1234.5678901";
        // 96 characters, so "96H" plus the text is 99. Unlike numbers, it is split anywhere to
        // fill each line.
        String text = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567";
        for (int i = 0; i < 8; i++) {
            data.append(number, true);
        }
        data.append_HS(text);
        data.append_ld(42);
        assertEquals(3 + 4, data.build_sequence(7, 3));
        Vector lines = data.sequence();
        assertEquals(4, lines.size());
        String four = number + "," + number + "," + number + "," + number + ",";
        String hs = "96H" + text;
        assertEquals("110," + four, ((String) lines.elementAt(0)).substring(0, 64).trim());
        // Four 14-character numbers take 56 columns, and the first 8 characters of the Hollerith
        // string fill the line to 64.
        assertEquals(four + hs.substring(0, 8), ((String) lines.elementAt(1)).substring(0, 64));
        assertEquals(hs.substring(8, 72), ((String) lines.elementAt(2)).substring(0, 64));
        // The last 27 characters are followed by the integer 42 and the semicolon that ends the
        // record.
        assertEquals(hs.substring(72) + ",42;", ((String) lines.elementAt(3)).substring(0, 64).trim());
        for (Object line : lines) {
            // Columns 64 to 71 hold the owning DE number, right-aligned in eight.
            assertEquals("       7", ((String) line).substring(64));
        }
    }

}
