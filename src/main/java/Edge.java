/**
 * Represents an undirected edge between two vertices, always stored with the lower vertex id
 * first, so the same pair of vertices gives the same orientation whichever order it is passed in.
 * Each edge also holds state shared by every facet that uses it: IGES sequence numbers,
 * internal/external/intersecting flags, an intersection point and a count of facets.
 * Facet.map_edges creates edges keyed by EdgeKey, and make_facet_edges wraps them with a
 * direction.
 */
public class Edge {

    private Vertex v1;
    private Vertex v2;
    private int line_de_seqno;
    private int iges_edge_index;
    private int m_edge_count;	    // Number of facets sharing this edge.
    private boolean m_bIntersects;
    private boolean m_bInternal;
    private boolean m_bExternal;
    /**
     * Stays null until set; Facet.crop_to_plane reads it whenever the intersects flag is true.
     */
    private Vertex m_Intersection = null;

    // Create the edge from two vertices ensuring that v1's id is less than v2's id.
    public Edge(Vertex v1, Vertex v2) {
	// Equal ids fall to the else branch and swap the two vertices.
	if (v1.vid() < v2.vid()) {
	    this.v1 = v1;
	    this.v2 = v2;
	} else {
	    this.v1 = v2;
	    this.v2 = v1;
	}
    }

    public Vertex v1() {
	return v1;
    }

    public Vertex v2() {
	return v2;
    }

    public void set_iges_line_de_seqno (int Line_DE_seqno) {
	line_de_seqno = Line_DE_seqno;
    }

    public int get_iges_line_de_seqno() {
	return line_de_seqno;
    }
    
    public void set_iges_edge_index (int index) {
	iges_edge_index = index;
    }

    public int get_iges_edge_index() {
	return iges_edge_index;
    }
    
    public void set_internal(boolean internal) {
	m_bInternal = internal;
    }

    public boolean get_internal() {
	return m_bInternal ;
    }

    public void set_external(boolean external) {
	m_bExternal  = external ;
    }

    public boolean get_external() {
	return m_bExternal ;
    }


    public void set_intersects(boolean intersects) {
	m_bIntersects = intersects;
    }

    public boolean get_intersects() {
	return m_bIntersects;
    }

    public void set_intersection(Vertex intersection) {
	m_Intersection = intersection;
    }

    public Vertex get_intersection() {
	return m_Intersection;
    }
    
    /**
     * Facet.zero_edge_counts clears this before mark_edges tallies each facet; check_edge_count
     * then reports any count other than 2.
     */
    public void count_clear() {	
	m_edge_count = 0;
    }

    public void count_increment() {
	m_edge_count++;
    }

    public int count() {
	return m_edge_count;
    }
}
