/*
 * Holds one region set: named points, a vector of vertices, and regions whose facets refer to
 * those vertices, filled by RegionHandler during load or load_uri. After parsing, map_edges,
 * make_facet_edges and map_facets run in that order to build the shared edge map, per-facet edges
 * and facet map, and they are rerun after crop_to_plane moves coordinates. The same vertex vector
 * and edge map are handed to every region. The loaded data can be cropped to planes or a cube,
 * written back as XML, or summarised on standard output.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RegionLoader {
    private int total_points;
    private int total_vertices;
    private int total_regions;

    /**
     * next_vid pre-decrements, so ids it hands out start at -2 and keep falling, apart from ids
     * read from file where those are non-negative.
     */
    private int m_vid_internal = -1;                // next internal (-ve) vertex id

    private Vector<Vertex> vertex;
    private Vector<Region> region;
    private Vector<Region> new_region;
    /**
     * Target of add_facet; null until the first add_region, so a facet needs a region added before
     * it.
     */
    private Region last;

    private TreeMap<String, Point> m_point = null;
    private TreeMap<String, FacetPair> m_facet = null;
    private TreeMap<EdgeKey, Edge> m_edge = null;

    /**
     * TreeMap.values() views cached by map_facets and map_edges; null until those run, and stats
     * needs m_facet_pairs set.
     */
    private Collection<FacetPair> m_facet_pairs = null;
    private Collection<Edge> m_edge_unique = null;

    private int iges_vertex_list_de_seqno;
    private int iges_edge_list_de_seqno;

    RegionLoader() {
        vertex = new Vector();
        region = new Vector();
        new_region = new Vector();
        m_point = new TreeMap<String, Point>();
        m_facet = new TreeMap<String, FacetPair>();
        m_edge = new TreeMap<EdgeKey, Edge>();
    }

    public int next_vid() {                         // next internal (-ve) vertex id
        // First call returns -2, the next -3, and so on.
        return --m_vid_internal;
    }

    public void points(int point_count) {
        // The stored lists are sized by the add_ calls, not by this count.
        total_points = point_count;
    }
    public void vertices(int vertex_count) {
        total_vertices = vertex_count;
    }

    public void add_point(String point_id, double x, double y, double z) {
        Point p = new Point(point_id, x, y, z);
        // A repeated point id replaces the earlier point.
        m_point.put(point_id, p);
    }
    public void add_vertex(int vid, double x, double y, double z, boolean bInternal) {
        Vertex v = new Vertex(vid, x, y, z, bInternal);
        // Kept in file order; this same vector is passed with each facet to its region.
        vertex.addElement(v);
    }

    public void regions(int region_count) {
        total_regions = region_count;
    }

    private int m_rr = 0;
    private int m_rg = 0;
    private int m_rb = 0;
    public void add_region(String point_id, int vertex_count, int facet_count, boolean internal) {
        Region r = new Region(point_id, vertex_count, facet_count, internal);
        region.addElement(r);
        last = r;
        // cycle through a 6x6x6 colour grid
        r.set_color(m_rr/5.0f, m_rg/5.0f, m_rb/5.0f, String.format("RGB%d%d%d", m_rr, m_rg, m_rb));
        m_rr += 1;
        if (m_rr > 5) {
            m_rr = 0;
            m_rg += 1;
            if (m_rg > 5) {
                m_rg = 0;
                m_rb += 1;
                if (m_rb > 5) {
                    m_rb = 0;
                }
            }
        }
    }
    public void add_facet(Vector vertex_id) {
        // The facet's ids go with the full vertex vector to the last added region.
        last.add_facet(vertex_id, vertex);
    }

    public void map_facets() {
        // Cleared first so entries from before a crop do not survive; every region then registers
        // into the one shared map.
        m_facet.clear();
        int region_count = region.size();
        for(int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            r.map_facets(m_facet);
        }
        m_facet_pairs = m_facet.values();
    }
    public void map_edges() {
        // Same rebuild for edges, keyed by EdgeKey; must precede make_facet_edges, which reads
        // this map.
        m_edge.clear();
        int region_count = region.size();
        for(int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            r.map_edges(m_edge);
        }
        m_edge_unique = m_edge.values();
    }
    public void make_facet_edges() {
        int region_count = region.size();
        for(int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            r.make_facet_edges(m_edge);
        }
    }

    /**
     * These accessors return the live internal collections, not copies; final only stops
     * overriding, so changes made by callers alter the loader.
     */
    public final TreeMap<String, Point> point_map() {
        return m_point;
    }
    public final TreeMap<String, FacetPair> facet_map() {
        return m_facet;
    }
    public final TreeMap<EdgeKey,Edge> edge_map() {
        return m_edge;
    }

    public final Collection<FacetPair> facet_pairs() {
        return m_facet_pairs;
    }
    public final Collection<Edge> edges() {
        return m_edge_unique;
    }

    public final Vector<Region> region_vector() {
        return region;
    }
    public final Vector<Vertex> vertex_vector() {
        return vertex;
    }

    /**
     * Set by RegionFrame.export_IGES from the IGES vertex-list and edge-list steps, before faces
     * and solids are added.
     */
    public void set_iges_vertex_list_de_seqno(int seqno) {
        iges_vertex_list_de_seqno = seqno;
    }
    public int get_iges_vertex_list_de_seqno() {
        return iges_vertex_list_de_seqno;
    }
    public void set_iges_edge_list_de_seqno(int seqno) {
        iges_edge_list_de_seqno = seqno;
    }
    public int get_iges_edge_list_de_seqno() {
        return iges_edge_list_de_seqno;
    }

    public void crop_to_plane(double coordinate, PlaneCompare rel, boolean capture_cropped_region) {
        Collection<Edge> edges = m_edge.values();
        Iterator<Edge> e = edges.iterator();
        // One id is reserved ahead; each edge the plane crosses takes it for its intersection
        // vertex, which is appended to the vertex vector, and a new id is reserved. On a fresh
        // loader with two crossed edges the new vertices get -2 and -3, and -4 is left reserved.
        int vid = next_vid();
        while (e.hasNext()) {
            Edge edge = e.next();
            if (rel.intersects(coordinate, edge, vid)) {
                vertex.addElement(edge.get_intersection());
                vid = next_vid();
            }
        }
        //
        // delete all regions external to plane
        for (int i = region.size() - 1; i >= 0; --i) {
            Region r = region.elementAt(i);
            // check_facets runs on each region before its external and intersects flags are read.
            r.check_facets();
            if (r.get_external()) {
                // With capture_cropped_region set, outside regions are kept rather than removed.
                if (!capture_cropped_region) {
                    region.remove(i);
                }
            }
            else if (r.get_intersects()) {
                r.crop_to_plane(coordinate, rel, capture_cropped_region);
            }
        }
        //
        // coordinates have changed - redo mapping
        map_edges();
        make_facet_edges();
        //
        // add missing facets
        int region_count = region.size();
        // region_count is taken before the loop, so external regions appended here are not
        // themselves visited.
        for(int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            if (r.get_intersects()) {
                r.add_missing_facet(rel, m_edge);
                if (capture_cropped_region) {
                    Region external_region = r.get_external_region();
                    region.addElement(external_region);
                }
            }
        }
        //
        // coordinates have changed - redo mapping
        map_facets();
    }

    public void crop_to_cube(double unit_size) {
        // Six planes at plus and minus unit_size on x, y and z; each call rebuilds the maps, so
        // the next plane works on the already cropped edges. With unit_size 1.0 the planes are
        // x=1, x=-1, y=1, y=-1, z=1, z=-1.
        crop_to_plane(unit_size, PlaneCompare.XP, false);
        crop_to_plane(-unit_size, PlaneCompare.XN, false);
        crop_to_plane(unit_size, PlaneCompare.YP, false);
        crop_to_plane(-unit_size, PlaneCompare.YN, false);
        crop_to_plane(unit_size, PlaneCompare.ZP, false);
        crop_to_plane(-unit_size, PlaneCompare.ZN, false);
    }

    /**
     * Open only during save; each region's save reaches it through write on this loader.
     */
    private FileOutputStream m_fout = null;         // output stream for save();

    /**
     * Does nothing when no file is open; a write error closes the file and is passed on to save().
     */
    public void write(String text) throws IOException {
        if (m_fout == null) {
            return;
        }
        try {
            // ISO-8859-1 matches the encoding the header declares; characters outside it are
            // written as '?'.
            m_fout.write(text.getBytes("ISO-8859-1"));
        }
        catch (Exception e) {
            System.err.println("RegionLoader::save() Exception caught while writing file!\n");
            System.err.println(e);
            m_fout.close();
            throw e;
        }
    }

    /**
     * Writes the same element layout the handler reads, vertex flags as "bInternal". A file that
     * cannot be opened or written throws.
     */
    public void save(String filename) throws IOException {
        // Counts written come from the current collection sizes, so they match what follows even
        // after crops.
        File fn = new File(filename);
        try {
            m_fout = new FileOutputStream(fn);
        }
        catch (Exception e) {
            System.err.println("RegionLoader::save() Exception caught while opening file!\n");
            System.err.println(e);
            throw e;
        }

        write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        write("<Voronoi-set>\n");
        write(String.format("<Points count =\"%d\">\n", m_point.size()));
        Iterator p = m_point.values().iterator();
        while (p.hasNext()) {
            Point point = (Point) p.next();
            // Coordinates go in through Double.toString, which is locale-independent and
            // round-trips, so parseDouble reads back the same value.
            write(String.format("  <point id=\"%s\" x=\"" + Double.toString(point.x()) + "\" y=\"" + Double.toString(point.y()) + "\" z=\"" + Double.toString(point.z()) + "\"/>\n", point.pid()));
        }
        write(" </Points>\n");
        write(String.format(" <Vertices count =\"%d\">\n", vertex.size()));
        for (int i = 0; i < vertex.size(); i++) {
            Vertex v = vertex.elementAt(i);
            // %s writes the flag as true or false, which the handler's parseBoolean reads back.
            write(String.format("  <Vertex id=\"%d\" x=\"" + Double.toString(v.xd()) + "\" y=\"" + Double.toString(v.yd()) + "\" z=\"" + Double.toString(v.zd()) + "\" bInternal=\"%s\"/>\n", v.vid(), v.bInternal()));
        }
        write(" </Vertices>\n");
        int region_count = region.size();
        write(String.format(" <Regions count=\"%d\">\n", region.size()));
        for (int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            // Each region writes its own part of the file through write on this loader.
            r.save(this);
        }
        write(" </Regions>\n");
        write("</Voronoi-set>\n");

        try {
            // A failure to close is only logged; m_fout is cleared afterwards either way, so later
            // write calls do nothing.
            m_fout.close();
        }
        catch (Exception e) {
            System.err.println("RegionLoader::save() Exception caught while closing file!\n");
            System.err.println(e);
        }
        m_fout = null;
    }

    /**
     * Precondition: map_facets has run, since facet statistics read m_facet_pairs. Each table
     * takes two passes, the first for sum, min and max, the second for squared deviations from the
     * mean; the r.m.s. is the square root of their mean over the count. For volumes 1, 2 and 3:
     * mean 2, variance (1+0+1)/3 = 0.667, r.m.s. 0.816.
     */
    public void stats() {
        int region_count = region.size();
        //
        // average, min & max region volume
        double mean = 0;
        double min = 0;
        double max = 0;
        double rms = 0;
        double variance = 0;
        double v;
        int first = 1;
        for (int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            // calculate_stats runs here before volume is read; the variance pass reuses those
            // volumes.
            r.calculate_stats();
            v = r.volume();
            mean += v;
            // The flag seeds min and max from the first value, so they need no sentinel; with no
            // regions they stay 0 and the mean is 0/0, NaN.
            if (first != 0) {
                min = v;
                max = v;
                first = 0;
            } else {
                if (min > v) min = v;
                if (max < v) max = v;
            }
        }
        mean = mean / region_count;
        //
        // calculate region volume variance
        for (int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            double dv = r.volume() - mean;
            variance += (dv * dv);
        }
        //
        // calculate root mean square variance
        variance = variance / region_count;
        rms = Math.sqrt(variance);
        //
        // print region volume table
        System.out.print(String.format("Region volume statistics:\t\tcount:\t%d\n", region_count));
        System.out.print(String.format("mean\tmin\tmax\tr.m.s.\n"));
        // %E prints each in scientific notation, e.g. 2.000000E+00.
        System.out.print(String.format("%E\t%E\t%E\t%E\n", mean, min, max, rms));
        //
        // average, min & max facet area
        double facet_area_mean = 0;
        double facet_area_min = 0;
        double facet_area_max = 0;
        double facet_area_rms = 0;
        double facet_area_variance = 0;
        double area;
        int facet_area_first = 1;
        // One entry per facet-map entry.
        int facet_count = m_facet_pairs.size();
        Iterator<FacetPair> facet_pair_iterator = m_facet_pairs.iterator();
        while (facet_pair_iterator.hasNext()) {
            FacetPair fp = facet_pair_iterator.next();
            area = fp.area();
            facet_area_mean += area;
            if (facet_area_first != 0) {
                facet_area_min = area;
                facet_area_max = area;
                facet_area_first = 0;
            } else {
                if (facet_area_min > area) facet_area_min = area;
                if (facet_area_max < area) facet_area_max = area;
            }
        }
        facet_area_mean = facet_area_mean / facet_count;
        //
        // calculate facet area variance
        facet_pair_iterator = m_facet_pairs.iterator();
        while (facet_pair_iterator.hasNext()) {
            FacetPair fp = facet_pair_iterator.next();
            double dv = fp.area() - facet_area_mean;
            facet_area_variance += (dv * dv);
        }
        //
        // calculate root mean square facet area variance
        facet_area_variance = facet_area_variance / facet_count;
        facet_area_rms = Math.sqrt(facet_area_variance);
        //
        // print facet area table
        System.out.print(String.format("Facet area statistics:\t\tcount:\t%d\n", facet_count));
        System.out.print(String.format("mean\tmin\tmax\tr.m.s.\n"));
        System.out.print(String.format("%E\t%E\t%E\t%E\n", facet_area_mean, facet_area_min, facet_area_max, facet_area_rms));
        //
        // print facet count summary
        System.out.print(String.format("Region volume; facet min & max areas:\t\t\t\n"));
        System.out.print(String.format("volume\t#facets\tmin\tmax\n"));
        for (int i = 0; i < region_count; i++) {
            Region r = region.elementAt(i);
            r.print_stats();
        }
    }

    /**
     * Returns null on any failure during setup or parsing, with nothing printed; on success the
     * three mapping passes run in the order make_facet_edges needs.
     */
    public static RegionLoader load(String filename) {
        RegionLoader loader = new RegionLoader();
        try {
            File RegionFile = new File(filename);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            try {
                // do not resolve external entities or DTDs
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // A factory that does not recognise one of these features throws from setFeature,
                // which also ends in null.
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser saxparser = spf.newSAXParser();
                RegionHandler RH = new RegionHandler(loader);
                saxparser.parse(RegionFile, RH);
            }
            catch (Throwable t) {
                loader = null;
            }
        }
        catch (Exception e) {
            loader = null;
        }
        if (loader == null) {
            return null;
        }
        //
        // map points and facets
        loader.map_edges();
        loader.make_facet_edges();
        loader.map_facets();
        return loader;
    }

    /**
     * Same as load but parses from a URI string and prints the stack trace of a failure.
     */
    public static RegionLoader load_uri(String URI) {
        RegionLoader loader = new RegionLoader();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            try {
                // do not resolve external entities or DTDs
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                SAXParser saxparser = spf.newSAXParser();
                RegionHandler RH = new RegionHandler(loader);
                saxparser.parse(URI, RH);
            }
            catch (Throwable t) {
                t.printStackTrace();
                loader = null;
            }
        }
        catch (Exception e) {
            loader = null;
        }
        if (loader == null) {
            return null;
        }
        //
        // map points and facets
        loader.map_edges();
        loader.make_facet_edges();
        loader.map_facets();
        return loader;
    }

}
