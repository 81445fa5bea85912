/**
 * Ordering key for edges in a TreeMap, so both directions of the same vertex pair find the same
 * Edge.
 */
public class EdgeKey implements Comparable {

    private Vertex m_v1;
    private Vertex m_v2;
    private boolean m_aligned;          // If true then edge aligned with v1, v2, else edge aligned with v2, v1.

    // Always create an edge which ensures that the id of vertex 1 is less than the id of vertex 2.
    public EdgeKey(Vertex v1, Vertex v2) {
	// Equal ids fall into the else branch and give aligned false.
	if (v1.vid() < v2.vid()) {
	    m_v1 = v1;
	    m_v2 = v2;
	    m_aligned = true;
	} else {
	    m_v1 = v2;
	    m_v2 = v1;
	    m_aligned = false;
	}
    }

    public Vertex v1() {
	return m_v1;
    }

    public Vertex v2() {
	return m_v2;
    }

    public int vid1() {
	return m_v1.vid();
    }

    public int vid2() {
	return m_v2.vid();
    }

    /**
     * Orders first by vid1, then by vid2, and returns 0 only when both match, so keys from (a,b)
     * and (b,a) are equal.
     */
    public int compareTo (Object o) { 
	EdgeKey other = (EdgeKey)o;
	if (m_v1.vid() < other.vid1()) {
	    return -1;
	} else {
	    if ((m_v1.vid() == other.vid1()) && (m_v2.vid() < other.vid2())) {
		return -1;
	    } else {
		if ((m_v1.vid() == other.vid1()) && (m_v2.vid() == other.vid2())) {
		    return 0;
		} else {
		    return 1;
		}
	    }
	}
    }

    /**
     * Lets a facet recover the direction it walks the shared edge in.
     */
    public boolean aligned() {
	return m_aligned;
    }
}
