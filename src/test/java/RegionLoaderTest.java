/*
 * Loads data sets with RegionLoader and checks that saving and loading again keep points, vertices
 * and regions. Also checks cropping at a plane or a cube, read back from the per-region lines that
 * stats prints. Region.check_edge_count is checked last: it prints one line for each edge not
 * shared by exactly two facets.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

/**
 * Saving and loading again, cropping at axis planes, and the closed-region edge check.
 */
public class RegionLoaderTest {

    /**
     * Lists the vertex ids in the facet's own order, each followed by a space, so the comparison
     * also checks winding.
     */
    private static String facet_ids(Facet f) {
        String s = "";
        for (Vertex v : f.vertices()) {
            s += v.vid() + " ";
        }
        return s;
    }

    @Test
    public void saved_set_loads_again_the_same() throws Exception {
        RegionLoader a = RegionLoader.load("src/test/resources/layout.xml");
        File saved = File.createTempFile("saved", ".xml");
        saved.deleteOnExit();
        // The save goes to a temporary file that is deleted on exit, and load reads it back the
        // same way the original was read.
        a.save(saved.getPath());
        RegionLoader b = RegionLoader.load(saved.getPath());
        assertNotNull(b);
        assertEquals(a.point_map().keySet(), b.point_map().keySet());
        for (Point p : a.point_map().values()) {
            Point q = b.point_map().get(p.pid());
            // Coordinates are compared as strings, so they must survive the file exactly.
            assertEquals(p.x() + " " + p.y() + " " + p.z(), q.x() + " " + q.y() + " " + q.z());
        }
        Vector<Vertex> va = a.vertex_vector();
        Vector<Vertex> vb = b.vertex_vector();
        assertEquals(va.size(), vb.size());
        int internal = 0;
        for (int i = 0; i < va.size(); i++) {
            Vertex u = va.elementAt(i);
            Vertex w = vb.elementAt(i);
            // Vertices are matched by position in the vector: id, coordinates and internal flag.
            assertEquals(u.vid() + " " + u.xd() + " " + u.yd() + " " + u.zd() + " " + u.bInternal(),
                    w.vid() + " " + w.xd() + " " + w.yd() + " " + w.zd() + " " + w.bInternal());
            internal += u.bInternal() ? 1 : 0;
        }
        // layout.xml has four internal vertices, so this shows the flag is kept for a set where it
        // varies.
        assertEquals(4, internal);
        assertEquals(a.region_vector().size(), b.region_vector().size());
        for (int r = 0; r < a.region_vector().size(); r++) {
            Region ra = a.region_vector().elementAt(r);
            Region rb = b.region_vector().elementAt(r);
            assertEquals(ra.get_point(), rb.get_point());
            assertEquals(ra.get_facets_count(), rb.get_facets_count());
            for (int f = 0; f < ra.get_facets_count(); f++) {
                // Regions and their facets are matched by index, so their order must also be kept.
                assertEquals(facet_ids(ra.region_facet_v().elementAt(f)), facet_ids(rb.region_facet_v().elementAt(f)));
            }
        }
    }

    @Test
    public void save_that_cannot_open_the_file_throws() {
        try {
            // Loading succeeds; only the save, into a folder that does not exist, must throw.
            RegionLoader.load("ani.xml").save("no_such_folder/saved.xml");
            fail();
        } catch (IOException e) {
        }
    }

    /**
     * Captures stats output and returns everything after the column header line.
     */
    private static String region_lines(final RegionLoader rl) {
        String out = RegionReaderTest.output_of(new Runnable() {
            public void run() {
                rl.stats();
            }
        });
        // 23 is the length of the header, 6 + 1 + 7 + 1 + 3 + 1 + 3 + 1. Each later line gives
        // volume, facet count, min and max for one region.
        return out.substring(out.indexOf("volume\t#facets\tmin\tmax\n") + 23);
    }

    @Test
    public void crop_keeps_inner_part_closed_by_a_facet_on_the_plane() {
        RegionLoader rl = RegionLoader.load("ani.xml");
        rl.crop_to_plane(0.5, PlaneCompare.XP, false);
        // the cube from x = 0 to 1 is cut at x = 0.5: four new vertices where its edges cross
        assertEquals("1.000000E+00\t6\t1.000000E+00\t1.000000E+00\n"
                + "5.000000E-01\t6\t5.000000E-01\t1.000000E+00\n", region_lines(rl));
        // Two unit cubes sharing a face have 12 vertices; the cut adds 4.
        assertEquals(16, rl.vertex_vector().size());
        // New crossing vertices are appended with negative ids.
        assertTrue(rl.vertex_vector().lastElement().vid() < 0);
        assertEquals(0.5, rl.vertex_vector().lastElement().xd(), 1e-12);
        // The cut region's last facet is the new face on the plane, and all four of its corners
        // are crossing vertices.
        String closing = facet_ids(rl.region_vector().elementAt(1).region_facet_v().lastElement());
        assertTrue(closing, closing.matches("(-\\d+ ){4}"));
    }

    @Test
    public void crop_with_keep_makes_the_cut_off_part_a_region() {
        RegionLoader rl = RegionLoader.load("ani.xml");
        // With keep set, each of the two cubes is cut at z = 0.25. The two 0.75 parts come first,
        // and the two 0.25 cut-off parts follow as regions of their own.
        rl.crop_to_plane(0.25, PlaneCompare.ZP, true);
        assertEquals("7.500000E-01\t6\t7.500000E-01\t1.000000E+00\n"
                + "7.500000E-01\t6\t7.500000E-01\t1.000000E+00\n"
                + "2.500000E-01\t6\t2.500000E-01\t1.000000E+00\n"
                + "2.500000E-01\t6\t2.500000E-01\t1.000000E+00\n", region_lines(rl));
        for (Region r : rl.region_vector()) {
            // Empty output means every edge of every resulting region lies on exactly two facets.
            assertEquals("", RegionReaderTest.output_of(r::check_edge_count));
        }
    }

    @Test
    public void crop_drops_regions_outside_the_plane() {
        RegionLoader rl = RegionLoader.load("ani.xml");
        // The region wholly outside x = 0 is dropped, leaving only the one whose point is "1".
        rl.crop_to_plane(0.0, PlaneCompare.XN, false);
        assertEquals(1, rl.region_vector().size());
        assertEquals("1", rl.region_vector().elementAt(0).get_point());
        rl = RegionLoader.load("ani.xml");
        // Cropping to the cube leaves both regions at volume 0.5, each still closed by six facets.
        rl.crop_to_cube(0.5);
        assertEquals("5.000000E-01\t6\t5.000000E-01\t1.000000E+00\n"
                + "5.000000E-01\t6\t5.000000E-01\t1.000000E+00\n", region_lines(rl));
    }

    @Test
    public void edge_check_reports_edges_not_shared_by_two_facets() {
        Region r = RegionLoader.load("ani.xml").region_vector().elementAt(0);
        assertEquals("", RegionReaderTest.output_of(r::check_edge_count));
        // With one face of the closed cube removed, that face's four edges each lie on one facet,
        // giving four lines.
        r.region_facet_v().removeElementAt(0);
        assertEquals("#facets = 1!\n#facets = 1!\n#facets = 1!\n#facets = 1!\n",
                RegionReaderTest.output_of(r::check_edge_count));
    }

}
