/*
 * Runs RegionReader.main with file arguments and captures what it prints to System.out. Checks the
 * loading message, region and facet statistics, and the failure message for missing or malformed
 * files. output_of is shared with RegionLoaderTest.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Statistics printed by RegionReader with file arguments, and files that do not load.
 */
public class RegionReaderTest {

    /**
     * Swaps in an autoflushing buffer stream and restores the old System.out in finally, so a
     * throwing run does not leave output captured.
     */
    static String output_of(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    static String statistics(final String... args) {
        return output_of(new Runnable() {
            public void run() {
                RegionReader.main(args);
            }
        });
    }

    @Test
    public void prints_statistics_of_last_argument() {
        // Only the last argument is loaded; the missing file before it prints nothing.
        String out = statistics("missing.xml", "ani.xml");
        assertTrue(out, out.startsWith("Loading \"ani.xml\"... done.\n"));
        // Both regions have volume 1, so mean, min and max are all 1 and the r.m.s. column is 0.
        assertTrue(out, out.contains("Region volume statistics:\t\tcount:\t2\nmean\tmin\tmax\tr.m.s.\n"
                + "1.000000E+00\t1.000000E+00\t1.000000E+00\t0.000000E+00\n"));
        // 12 facets, but the face the two cubes share counts once
        assertTrue(out, out.contains("Facet area statistics:\t\tcount:\t11\n"));
        assertTrue(out, out.endsWith("volume\t#facets\tmin\tmax\n"
                + "1.000000E+00\t6\t1.000000E+00\t1.000000E+00\n"
                + "1.000000E+00\t6\t1.000000E+00\t1.000000E+00\n"));
    }

    @Test
    public void file_that_does_not_load_fails() throws Exception {
        // Nothing but the failure line is printed for a missing file.
        assertEquals("Loading \"missing.xml\"... failed! (exiting)\n", statistics("missing.xml"));
        File bad = File.createTempFile("bad", ".xml");
        bad.deleteOnExit();
        FileWriter w = new FileWriter(bad);
        // The count attribute is not a number, which must fail the load in the same way.
        w.write("<Voronoi-set><Points count=\"two\"></Points></Voronoi-set>");
        w.close();
        assertTrue(statistics(bad.getPath()).endsWith("failed! (exiting)\n"));
        // load_uri returns null for a missing file instead of throwing.
        assertNull(RegionLoader.load_uri("missing.xml"));
    }

    @Test
    public void facet_ids_on_own_line_with_tab_runs_load_as_single_tabs_do() {
        // layout.xml is ani.xml with each facet's ids written as in the RegionHandler example
        String layout = statistics("src/test/resources/layout.xml");
        String plain = statistics("ani.xml");
        assertTrue(layout, layout.contains("done."));
        // The first line holds the file name, so only the rest of each output is compared.
        assertEquals(plain.substring(plain.indexOf('\n')), layout.substring(layout.indexOf('\n')));
    }

}
