/*
 * Tests the geometry classes by their results. EdgeKey order and direction are checked inside a
 * TreeMap, and PlaneCompare crossings are checked on an Edge. A 2 by 2 square Facet is checked for
 * area, centre, normal, reference direction and edge walk, and the Line checks cover its Java 3D
 * scene graph. Each test builds its own vertices and compares points as space-joined strings.
 */
import static org.junit.Assert.*;

import java.util.TreeMap;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

/**
 * Edge keys, plane crossings, facet geometry and the Java 3D line segment.
 */
public class GeometryTest {

    /**
     * Joins xd, yd and zd with single spaces, so a whole point is checked in one exact string
     * comparison; the points used here are exact in binary.
     */
    private static String xyz(Vertex v) {
        return v.xd() + " " + v.yd() + " " + v.zd();
    }

    @Test
    public void edge_key_finds_the_same_edge_in_both_directions() {
        // The first constructor argument is the vertex id that EdgeKey.vid1 and vid2 report. The
        // ids 3, 7 and 5 are given out of order so that the map's order by id shows in the key
        // order.
        Vertex a = new Vertex(3, 0, 0, 0, false);
        Vertex b = new Vertex(7, 1, 0, 0, false);
        Vertex c = new Vertex(5, 0, 1, 0, false);
        TreeMap<EdgeKey, Edge> map = new TreeMap<EdgeKey, Edge>();
        // b is passed first, but the assertion below shows that the edge stores a (id 3) as v1.
        Edge ab = new Edge(b, a);
        map.put(new EdgeKey(b, c), new Edge(b, c));
        map.put(new EdgeKey(a, b), ab);
        map.put(new EdgeKey(c, a), new Edge(c, a));
        // A key built from the reversed pair (7, 3) finds the same edge, so a key compares the
        // pair of ids without regard to order.
        assertSame(ab, map.get(new EdgeKey(b, a)));
        assertSame(a, ab.v1());
        // aligned is true only when the key is given its ends in ascending id order.
        assertTrue(new EdgeKey(a, b).aligned());
        assertFalse(new EdgeKey(b, a).aligned());
        String order = "";
        for (EdgeKey k : map.keySet()) {
            order += k.vid1() + "-" + k.vid2() + " ";
        }
        // Keys sort by smaller id, then by larger id, and always print the smaller first: c,a
        // gives 3-5 and b,c gives 5-7.
        assertEquals("3-5 3-7 5-7 ", order);
    }

    @Test
    public void plane_crossing_point_on_each_axis() {
        // Edge from vertex 1 at the origin to vertex 2 at (4, 8, -4).
        Edge e = new Edge(new Vertex(1, 0, 0, 0, false), new Vertex(2, 4, 8, -4, false));
        // At x = 1 the crossing lies a quarter of the way along, at (1, 2, -1). The third argument
        // becomes the new vertex's id, here -2.
        assertTrue(PlaneCompare.XP.intersects(1.0, e, -2));
        assertEquals(-2, e.get_intersection().vid());
        assertEquals("1.0 2.0 -1.0", xyz(e.get_intersection()));
        // y = 6 is three quarters along, giving (3, 6, -3); z = -2 is half way, giving (2, 4, -2).
        // Each call replaces the previous crossing.
        assertTrue(PlaneCompare.YN.intersects(6.0, e, -3));
        assertEquals("3.0 6.0 -3.0", xyz(e.get_intersection()));
        assertTrue(PlaneCompare.ZP.intersects(-2.0, e, -4));
        assertEquals("2.0 4.0 -2.0", xyz(e.get_intersection()));
        // both ends inside: no crossing
        assertFalse(PlaneCompare.XP.intersects(5.0, e, -5));
        assertTrue(e.get_internal());
        assertFalse(e.get_external());
        // A call that finds no crossing clears the earlier one, so no point from the previous
        // plane is left behind.
        assertNull(e.get_intersection());
        // an edge lying in the plane is both inside and outside
        Edge f = new Edge(new Vertex(3, 1, 0, 0, false), new Vertex(4, 1, 1, 0, false));
        assertFalse(PlaneCompare.XN.intersects(1.0, f, -6));
        assertTrue(f.get_internal() && f.get_external());
        assertSame(PlaneCompare.XP, PlaneCompare.XN.reverse());
    }

    @Test
    public void facet_area_normal_edges_and_id() {
        // Square of side 2 in the z = 0 plane: id 7 at (0,0), 3 at (2,0), 5 at (2,2) and 9 at
        // (0,2).
        Vector<Vertex> vs = new Vector<Vertex>();
        vs.addElement(new Vertex(7, 0, 0, 0, false));
        vs.addElement(new Vertex(3, 2, 0, 0, false));
        vs.addElement(new Vertex(5, 2, 2, 0, false));
        vs.addElement(new Vertex(9, 0, 2, 0, false));
        Vector<Integer> vids = new Vector<Integer>();
        for (int id : new int[] { 7, 3, 5, 9 }) {
            vids.addElement(id);
        }
        Facet f = new Facet(vids, vs);
        TreeMap<EdgeKey, Edge> map = new TreeMap<EdgeKey, Edge>();
        // The shared edge map is filled first, the facet's directed edges are built from it, and
        // only then are centre and area computed.
        f.map_edges(map);
        f.make_facet_edges(map, true);
        f.calculate_center_and_area();
        // Area 2 × 2 = 4; the centre is the corner mean (1, 1, 0).
        assertEquals(4.0, f.area(), 1e-12);
        assertEquals("1.0 1.0 0.0", xyz(f.center()));
        // the loop turns counter-clockwise about +z; the facet's normal points against that
        assertEquals("0.0 0.0 -1.0", f.normal_xd() + " " + f.normal_yd() + " " + f.normal_zd());
        // Here this equals the unit direction of the first edge, from vertex 7 at the origin to
        // vertex 3 at (2, 0, 0).
        assertEquals("1.0 0.0 0.0", f.refdir_x() + " " + f.refdir_y() + " " + f.refdir_z());
        // Edge i runs from corner i to corner i+1 and the last edge wraps to the first. Walking
        // order therefore follows the facet even where the stored Edge holds its ends by id: the
        // edge 7→3 is stored as 3,7.
        for (int i = 0; i < 4; i++) {
            assertSame(vs.elementAt(i), f.edges().elementAt(i).v1());
            assertSame(vs.elementAt((i + 1) % 4), f.edges().elementAt(i).v2());
        }
        // The ID lists the ids sorted and joined by colons. Any loop over the same four ids,
        // whatever its start or direction, gives 3:5:7:9.
        assertEquals("3:5:7:9", f.make_ID());
    }

    @Test
    public void line_is_a_red_two_point_strip() {
        // The line runs from the origin to (1, 2, 3). getBG gives one Shape3D child whose geometry
        // is a LineStripArray.
        BranchGroup bg = new Line(new Point3f(0, 0, 0), new Point3f(1, 2, 3)).getBG();
        assertEquals(1, bg.numChildren());
        LineStripArray strip = (LineStripArray) ((Shape3D) bg.getChild(0)).getGeometry();
        assertEquals(2, strip.getVertexCount());
        Point3f p = new Point3f();
        strip.getCoordinate(1, p);
        assertEquals(new Point3f(1, 2, 3), p);
        Color3f c = new Color3f();
        // Both strip vertices carry pure red.
        for (int i = 0; i < 2; i++) {
            strip.getColor(i, c);
            assertEquals(new Color3f(1, 0, 0), c);
        }
    }

}
