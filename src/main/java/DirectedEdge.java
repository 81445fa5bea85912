/**
 * A shared Edge together with the direction in which one facet walks it.
 */
public class DirectedEdge {

    private Edge m_edge;
    private boolean m_aligned;          // If true the facet walks the edge from its v1 to its v2.

    public DirectedEdge(Edge e, boolean aligned) {
	m_edge = e;
	m_aligned = aligned;
    }

    public Edge edge() {
	return m_edge;
    }

    public boolean aligned() {
	return m_aligned;
    }

    // First vertex in walking order.
    public Vertex v1() {
	// Swapping the ends for an unaligned edge lets each facet walk its loop in order while both
	// facets share one Edge.
	return m_aligned ? m_edge.v1() : m_edge.v2();
    }

    // Second vertex in walking order.
    public Vertex v2() {
	return m_aligned ? m_edge.v2() : m_edge.v1();
    }

    public int get_iges_edge_index() {
	return m_edge.get_iges_edge_index();
    }
}
