import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Planar polygon: an ordered vertex loop, its directed edges, normal, reference direction and IGES
 * record numbers.
 */
class Facet {
    
    private Vector<Vertex>        m_vertices;
    private Vector<DirectedEdge>  m_edges;
    private double                m_normal_x = 1.0;
    private double                m_normal_y = 0.0;
    private double                m_normal_z = 0.0;
    private double                m_refdir_x = 0.0;    // Unit reference vector along the first edge.
    private double                m_refdir_y = 0.0;
    private double                m_refdir_z = 0.0;    
    private int                   m_iges_loop_de_seqno;
    private int                   m_iges_normal_de_seqno;
    private int                   m_iges_refdir_de_seqno;
    private int                   iges_surface_de_seqno;
    private int                   iges_face_de_seqno;
    private boolean               m_bIntersects;
    private boolean               m_bInternal;
    private boolean               m_bExternal;
    private Facet                 m_fext = null;
    private boolean               m_bKeepExternal = false;
    private Vertex                m_center = null;
    private double                m_area;
    private String                m_fid = null;

    // Build the facet from a list of vertex ids, looking each id up in the given vertices.
    public Facet (Vector vids, Vector vertices) {
	m_vertices = new Vector<Vertex>(vids.size());
	m_edges = new Vector<DirectedEdge>(vids.size());
	for (int j=0; j<vids.size(); j++) {
	    int vid = ((Integer)vids.elementAt(j)).intValue();
	    for (int k=0; k<vertices.size(); k++) {
		Vertex vertex = (Vertex)vertices.elementAt(k);
		if (vertex.vid() == vid) {
		    m_vertices.addElement(vertex);
		    break;
		}
	    } 
	}
    }

    // Build the facet by chaining a set of edges lying on a plane.
    public Facet (Vector<EdgeKey> edge_keys, PlaneCompare plane_compare, TreeMap<EdgeKey,Edge> edges) {
	m_vertices = new Vector<Vertex>(edge_keys.size());
	m_edges = new Vector<DirectedEdge>(edge_keys.size());

	// Seed sequence using first edge.
	EdgeKey ek = edge_keys.elementAt(0);
	m_vertices.addElement(ek.v1());
	m_vertices.addElement(ek.v2());
	int nedges = edge_keys.size();
	Vertex old_v1 = ek.v1();
	Vertex old_v2 = ek.v2();

	// Look through remaining set of edges to find vertices to add.
	for (int i=1; i<nedges-1; i++) {
	    
	    for (int j=1; j<nedges; j++) {
		ek = edge_keys.elementAt(j);
		Vertex v1 = ek.v1();
		Vertex v2 = ek.v2();
		// The old_v1 test stops the walk from stepping back along the edge it just came from.
		if (old_v2 == v1 && old_v1 != v2) {                  // NOTE: Want to ensure that we move forward and do not go backwards!
		    m_vertices.addElement(v2);
		    old_v1 = v1;
		    old_v2 = v2;
		    break;
		}
		if (old_v2 == v2 && old_v1 != v1) {
		    m_vertices.addElement(v1);
		    old_v1 = v2;
		    old_v2 = v1;
		    break;
		}
	    }
	}

	// Set normal directly from the plane on which the facet is defined.
	m_normal_x = plane_compare.normal_x();
	m_normal_y = plane_compare.normal_y();
	m_normal_z = plane_compare.normal_z();
	
	// Correct orientation based on normal and pair of vertices.
	Vertex v0 = m_vertices.elementAt(0);
	Vertex v1 = m_vertices.elementAt(1);

	double vx1 = v1.xd() - v0.xd();  // Vector from v0 to v1.
	double vy1 = v1.yd() - v0.yd();
	double vz1 = v1.zd() - v0.zd();
	
	v0 = v1;
	v1 = m_vertices.elementAt(2);

	double vx2 = v1.xd() - v0.xd();  // Vector from v0 to v1.
	double vy2 = v1.yd() - v0.yd();
	double vz2 = v1.zd() - v0.zd();

	double nx = vy1*vz2 - vz1*vy2;   // Cross product.
	double ny = vz1*vx2 - vx1*vz2;
	double nz = vx1*vy2 - vy1*vx2;

	// check.
	double dp = nx*m_normal_x + ny*m_normal_y + nz*m_normal_z;   // Dot product; if positive then the normals are aligned.
	if (dp > 0) {
	    Collections.reverse(m_vertices);
	}

    }

    // Build the facet from a list of vertices and a given normal.
    public Facet (Vector<Vertex> vertices, double normal_x, double normal_y, double normal_z) {
	m_vertices = new Vector<Vertex>(vertices.size());
	m_edges = new Vector<DirectedEdge>(vertices.size());
	for (int i=0; i<vertices.size(); i++) {
	    m_vertices.addElement(vertices.elementAt(i));
	}
	m_normal_x = normal_x;
	m_normal_y = normal_y;
	m_normal_z = normal_z;
    } 
    
    /**
     * put replaces any Edge already stored under an equal key. Call this for every facet before
     * any make_facet_edges, so that all facets pick up the same surviving Edge object.
     */
    public void map_edges (TreeMap<EdgeKey,Edge> edges) {
	Vertex v1, v2;
	for (int i=0; i<m_vertices.size(); i++) {
	    if (i != m_vertices.size()-1) {
		v1 = m_vertices.elementAt(i);
		v2 = m_vertices.elementAt(i+1);
	    } else {
		// Edge for final vertex in face description.
		v1 = m_vertices.elementAt(i);
		v2 = m_vertices.elementAt(0);
	    }
	    EdgeKey ek = new EdgeKey(v1,v2);
	    Edge e = new Edge(v1,v2);
	    edges.put(ek, e);
	}
    }

    /**
     * Rebuilds m_edges from the vertex loop. Each Edge comes from the map, so map_edges must
     * already have covered this facet.
     */
    public void make_facet_edges (TreeMap<EdgeKey,Edge> edges, boolean calculate_normal) {
	Vertex v1, v2;
	m_edges.clear();
	for (int i=0; i<m_vertices.size(); i++) {
	    if (i != m_vertices.size()-1) {
		v1 = m_vertices.elementAt(i);
		v2 = m_vertices.elementAt(i+1);
	    } else {
		// Edge for final vertex in face description.
		v1 = m_vertices.elementAt(i);
		v2 = m_vertices.elementAt(0);
	    }
	    EdgeKey ek = new EdgeKey(v1,v2);
	    Edge e = edges.get(ek);
	    // aligned() gives the direction this facet walks the shared edge in.
	    DirectedEdge de = new DirectedEdge(e, ek.aligned());
	    m_edges.addElement(de);
	}
	
	// Calculate a normal from all possible combinations of a pair of edges.
	if (calculate_normal) {

	    int edge_count = m_edges.size();
	    double total_nx = 0.0;
	    double total_ny = 0.0;
	    double total_nz = 0.0;

	    // Accumulate the cross product of each pair of edges, flipped to a common sense of rotation.
	    boolean first_normal = true;
	
	    for (int i=0; i<edge_count-1; i++) {
		DirectedEdge de1 = m_edges.elementAt(i);
		Vertex e1v1 = de1.v1();
		Vertex e1v2 = de1.v2();
	    
		double vx1 = e1v2.xd() - e1v1.xd();  // Vector from e1v1 to e1v2.
		double vy1 = e1v2.yd() - e1v1.yd();
		double vz1 = e1v2.zd() - e1v1.zd();
	    
		for (int j=i+1; j<edge_count; j++) {
		    DirectedEdge de2 = m_edges.elementAt(j);
		    Vertex e2v1 = de2.v1();
		    Vertex e2v2 = de2.v2();

		    double vx2 = e2v2.xd() - e2v1.xd();  // Vector from e2v1 to e2v2.
		    double vy2 = e2v2.yd() - e2v1.yd();
		    double vz2 = e2v2.zd() - e2v1.zd();

		    double nx = vy1*vz2 - vz1*vy2;   // Cross product.
		    double ny = vz1*vx2 - vx1*vz2;
		    double nz = vx1*vy2 - vy1*vx2;

		    // The first cross product is the reference for the sign of every later one.
		    if (first_normal) {
			m_normal_x = nx;
			m_normal_y = ny;
			m_normal_z = nz;
			first_normal = false;
		    }

		    // Check signs of vectors.
		    int sign = 1;
		    double dp = nx*m_normal_x + ny*m_normal_y + nz*m_normal_z;   // Dot product; if positive then the normals are aligned.
		    // Each term, the first one included, is flipped to point against the first cross
		    // product, so the summed normal points that way.
		    if (dp > 0) {
			sign = -sign;
		    }
		    total_nx += sign*nx;
		    total_ny += sign*ny;
		    total_nz += sign*nz;
		}
	    }

	    // Normalise final normal.
	    double nmag = Math.sqrt(total_nx*total_nx + total_ny*total_ny + total_nz*total_nz);

	    m_normal_x = total_nx/nmag;
	    m_normal_y = total_ny/nmag;
	    m_normal_z = total_nz/nmag;
	}

	// Save reference direction.
	DirectedEdge dedge = m_edges.elementAt(0);
	v1 = dedge.v1();
	v2 = dedge.v2();
	
	// The reference direction is the normalised vector from the first to the second vertex of the first edge.
	m_refdir_x = v2.xd() - v1.xd();
	m_refdir_y = v2.yd() - v1.yd();
	m_refdir_z = v2.zd() - v1.zd();

	// Normalise.
	double e_mag = Math.sqrt(m_refdir_x*m_refdir_x + m_refdir_y*m_refdir_y + m_refdir_z*m_refdir_z);
	
	m_refdir_x /= e_mag;
	m_refdir_y /= e_mag;
	m_refdir_z /= e_mag;
    }

    public double refdir_x() { return m_refdir_x; }
    public double refdir_y() { return m_refdir_y; }
    public double refdir_z() { return m_refdir_z; }
    
    public float normal_xf() { return (float)m_normal_x; }
    public float normal_yf() { return (float)m_normal_y; }
    public float normal_zf() { return (float)m_normal_z; }

    public double normal_xd() { return m_normal_x; }
    public double normal_yd() { return m_normal_y; }
    public double normal_zd() { return m_normal_z; }

    public final Vector<Vertex> vertices() { return m_vertices; }
    public final Vector<DirectedEdge> edges() { return m_edges; }

    public void set_iges_loop_de_seqno(int loop_de_seqno) {
	m_iges_loop_de_seqno = loop_de_seqno;
    }

    public int get_iges_loop_de_seqno () {
	return m_iges_loop_de_seqno;
    }

    public void set_iges_normal_de_seqno(int normal_de_seqno) {
	m_iges_normal_de_seqno = normal_de_seqno;
    }

    public int get_iges_normal_de_seqno () {
	return m_iges_normal_de_seqno;
    }

    public void set_iges_refdir_de_seqno(int refdir_de_seqno) {
	m_iges_refdir_de_seqno = refdir_de_seqno;
    }

    public int get_iges_refdir_de_seqno () {
	return m_iges_refdir_de_seqno;
    }
    
    public void set_iges_surface_de_seqno (int surface_de_seqno) {
	iges_surface_de_seqno = surface_de_seqno;
    }
    
    public int get_iges_surface_de_seqno () {
	return iges_surface_de_seqno;
    }

    // Get the index of the first point for the facet.
    public int get_iges_point_de_seqno () {
	return m_vertices.elementAt(0).get_iges_point_de_seqno();
    }

    public void set_iges_face_de_seqno(int face_de_seqno) {
	iges_face_de_seqno = face_de_seqno;
    }

    public int get_iges_face_de_seqno () {
	return iges_face_de_seqno;
    }

    public void set_internal(boolean internal) {
	m_bInternal = internal;
    }

    public boolean get_internal() {
	return m_bInternal;
    }

    public void set_external(boolean external) {
	m_bExternal  = external;
    }

    public boolean get_external() {
	return m_bExternal;
    }

    public void set_intersects(boolean intersects) {
	m_bIntersects = intersects;
    }

    public boolean get_intersects() {
	return m_bIntersects;
    }

    /**
     * Reads the flags on the shared Edge objects, so the edges must be classified before this
     * runs.
     */
    public void check_edges() {

	// Check all edges which define the facet. If all edges are marked as internal/external then all of the 
	// facet is internal/external.  
	// If any edge intersects, or we have a mix of internal and external edges, then the facet
	// is marked as intersecting.

	int edge_count;

        // Reset flags.
	set_intersects(false);
	set_internal(true);
	set_external(true);
	
	edge_count = m_edges.size();
	for (int i=0; i<edge_count; i++) {
	    DirectedEdge edge = m_edges.elementAt(i);
	    Edge e = edge.edge();

	    if (e.get_intersects()) {
		set_intersects(true);
		set_internal(false);
		set_external(false);
		break;
	    } else {
		if (!e.get_external()) {
		    set_external(false);
		}
		if (!e.get_internal()) {
		    set_internal(false);
		}
	    }
	}

	// A mix of internal and external edges with no intersection is still treated as intersecting.
	if (!get_internal() && !get_external()) {
	    set_intersects(true);
	}
    }

    /**
     * Replaces m_vertices with the part of the loop not outside the plane, but leaves m_edges
     * unchanged. Run make_facet_edges again before using the edges. The returned key is built from
     * the crossing vertices, so at least one crossing is required.
     */
    public EdgeKey crop_to_plane (double d, PlaneCompare plane_compare, boolean get_external_facet) {

	Vector<Vertex> external_vertices = null;    // Vertices for remaining external facet.
	if (get_external_facet) {
	    external_vertices = new Vector<Vertex>();
	}

	// Find edge which lies internal.
	Vertex new_internal_v1 = null;
	Vertex new_internal_v2 = null;

	m_vertices.clear();
	int edge_count = m_edges.size();
	for (int i=0; i<edge_count; i++) {

	    DirectedEdge de = m_edges.elementAt(i);
	    Edge e = de.edge();
	    Vertex v1 = de.v1();
	    Vertex v2 = de.v2();

	    // Build up the internal face. 
	    // If the first vertex of the edge is not external, then it is either 
	    // on the edge or internal so we should keep it, and check the edge.
	    if (!plane_compare.is_external(d, v1)) {
		m_vertices.addElement(v1);
		if (e.get_intersects()) {
		    new_internal_v2 = e.get_intersection();
		    m_vertices.addElement(new_internal_v2);
		    if (get_external_facet) {
			external_vertices.addElement(new_internal_v2);
		    }
		} else {
		    if (plane_compare.is_external(d, v2)) {
			new_internal_v2 = v2;
			m_vertices.addElement(new_internal_v2);
			if (get_external_facet) {
			    external_vertices.addElement(new_internal_v2);
			}
		    }
		}
	    }

	    // If the first vertex of the edge is not internal, then it is either
	    // on the edge or external so we should keep it, and check the edge. 
	    if (!plane_compare.is_internal(d, v1)) {
		if (get_external_facet) {
		    external_vertices.addElement(v1);
		}
		if (e.get_intersects()) {
		    new_internal_v1 = e.get_intersection();
		    m_vertices.addElement(new_internal_v1);
		    if (get_external_facet) {
			external_vertices.addElement(new_internal_v1);
		    }
		} else {
		    if (plane_compare.is_internal(d, v2)) {
			new_internal_v1 = v2;
			m_vertices.addElement(new_internal_v1);
			if (get_external_facet) {
			    external_vertices.addElement(new_internal_v1);
			}
		    }
		}
	    }
	}

	// Create external facet.
	if (get_external_facet) {
	    // The external part keeps this facet's normal, which is not recalculated.
	    m_fext = new Facet(external_vertices, m_normal_x, m_normal_y, m_normal_z);
	} else {
	    m_fext = null;
	}

	return (new EdgeKey(new_internal_v1,new_internal_v2));    
	
    }

    public Facet get_external_facet() {
	return m_fext;
    }

    /**
     * Returns the first edge with both ends outside the plane, or null if there is none.
     */
    public EdgeKey edge_on_plane (double d, PlaneCompare plane_compare) {

	Vertex v1 = null;
	Vertex v2 = null;

	// Find an external edge.

	int edge_count = m_edges.size();
	for (int i=0; i<edge_count; i++) {
	    DirectedEdge de = m_edges.elementAt(i);
	    Vertex v1e = de.v1();
	    Vertex v2e = de.v2();
	    if (plane_compare.is_external(d, v1e) && plane_compare.is_external(d, v2e)) {
		v1 = v1e;
		v2 = v2e;
		break;
	    }
	}

	// Catch failure....
	if (v1 == null && v2 == null) return null;	

	EdgeKey ek = new EdgeKey(v1,v2);
	return ek;
    }

    /**
     * Writes the vertex ids, then each directed edge as (v1,v2), separated by tabs.
     */
    public void save(RegionLoader region_loader) throws IOException {
	
	region_loader.write(String.format("   <Facet vertices=\"%d\">", m_vertices.size()));
	for (int j=0; j<m_vertices.size(); j++) {
	    Vertex v = m_vertices.elementAt(j);
	    region_loader.write(String.format("%d\t", v.vid()));
	}
	region_loader.write("</Facet>\n");
	region_loader.write(String.format("   <Edges count=\"%d\">", m_edges.size()));
	for (int j=0; j<m_edges.size(); j++) {
	    DirectedEdge de = m_edges.elementAt(j);
	    region_loader.write(String.format("(%d,%d)\t",de.v1().vid(),de.v2().vid()));
	}
	region_loader.write("</Edges>\n");
    }

    // Check completeness of edge list.
    public void zero_edge_counts() {
	for (int i=0; i<m_edges.size(); i++) {
	    DirectedEdge de = m_edges.elementAt(i);
	    Edge e = de.edge();
	    e.count_clear();
	}
    }
    
    public void mark_edges() {
	for (int i=0; i<m_edges.size(); i++) {
	    DirectedEdge de = m_edges.elementAt(i);
	    Edge e = de.edge();
	    e.count_increment();
	}
    }
    
    public void check_edge_count() {
        for (int i=0; i<m_edges.size(); i++) {
	    DirectedEdge de = m_edges.elementAt(i);
	    Edge e = de.edge();
	    int count = e.count();
	    // On a closed surface each edge is shared by exactly two facets.
	    if (count != 2) {
		System.out.print(String.format("#facets = %d!\n", count));
	    }
	}
    }

    // Calculate the centre and area of the facet.
    public void calculate_center_and_area() {
	
	double xc = 0.0;
	double yc = 0.0;
	double zc = 0.0;

	int N = m_vertices.size();
	for (int i=0; i<N; i++) {
	    Vertex v = m_vertices.elementAt(i);
	    xc += v.xd();
	    yc += v.yd();
	    zc += v.zd();
	}
	
	m_center = new Vertex(xc/N, yc/N, zc/N);    // Average coordinates.
	m_area = 0.0;
	// Fans triangles from the centre to each edge. This is exact for convex facets; a unit square
	// gives 4 × 0.25 = 1.
	for (int i=0; i<m_edges.size(); i++) {
	    DirectedEdge de = m_edges.elementAt(i);
	    Vertex v1 = de.v1();
	    Vertex v2 = de.v2();

	    double vx = v2.xd() - v1.xd();
	    double vy = v2.yd() - v1.yd();
	    double vz = v2.zd() - v1.zd();
	    
	    double dx = m_center.xd() - v1.xd();   // Vector from vertex 1 to centre.
	    double dy = m_center.yd() - v1.yd();
	    double dz = m_center.zd() - v1.zd();

	    double tx = vy*dz - vz*dy;            // Product (vx,vy,vz) ^ (dx,dy,dz).
	    double ty = vz*dx - vx*dz;
	    double tz = vx*dy - vy*dx;
	    
	    double area = Math.sqrt(tx*tx + ty*ty + tz*tz)/2.0;  // Area of triangle.
	    m_area += area;                                              // Facet built up from triangles ....
	}
    }

    public final Vertex center() {
	return m_center;
    }

    public double area() {
	return m_area;
    }

    /**
     * The ids are sorted, so any order or rotation of the same vertices gives the same id, for
     * example 7,3,5 gives "3:5:7". With no vertices it returns null.
     */
    public String make_ID () {

	m_fid = null;
	Vector vids = new Vector(m_vertices.size());
	for (int i=0; i<m_vertices.size(); i++) {
	    Vertex v = m_vertices.elementAt(i);
	    vids.addElement(v.vid());
	}
	Collections.sort(vids);
	
	// Make a sorted, colon separated, core vertex id string....
	Enumeration vid_iterator = vids.elements();
	while (vid_iterator.hasMoreElements()) {
	    Integer vid = (Integer)vid_iterator.nextElement();
	    if (m_fid == null) {
		m_fid = vid.toString();
	    } else {
		m_fid = String.format("%s:%s", m_fid, vid.toString());
	    }
	}
	
	return m_fid;
    }

    public String get_ID() {
	return m_fid;
    }
}
