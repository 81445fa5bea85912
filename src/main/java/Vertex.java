/**
 * A vertex with an integer id, double coordinates that can be changed in place, an internal flag,
 * and two numbers recorded during IGES export. Coordinates are read as floats or doubles; save
 * uses the double forms.
 */
public class Vertex {

    /**
     * -1 until set_iges_index is called.
     */
    private int iges_index = -1;

    private int vid;
    private double m_x, m_y, m_z;
    private boolean bInternal;

    /**
     * 0 until set_iges_point_de_seqno is called.
     */
    private int point_de_seqno;

    public Vertex(int IN_vid, double IN_x, double IN_y, double IN_z, boolean IN_bInternal) {
        vid = IN_vid;
        m_x = IN_x;
        m_y = IN_y;
        m_z = IN_z;
        bInternal = IN_bInternal;
    }
    /**
     * Places the vertex at the origin and marks it internal.
     */
    public Vertex(int IN_vid) {
        vid = IN_vid;
        m_x = 0;
        m_y = 0;
        m_z = 0;
        bInternal = true;
    }
    public Vertex(double IN_x, double IN_y, double IN_z) {
        // -1 is never produced by RegionLoader.next_vid, which starts at -2, so it can mark a
        // vertex with no assigned id.
        vid = -1;
        m_x = IN_x;
        m_y = IN_y;
        m_z = IN_z;
        bInternal = true;
    }

    public int vid() {
        return vid;
    }
    /**
     * The float getters narrow the stored doubles and can lose precision; the double getters
     * return them unchanged.
     */
    public float xf() {
        return (float)m_x;
    }
    public float yf() {
        return (float)m_y;
    }
    public float zf() {
        return (float)m_z;
    }
    public double xd() {
        return m_x;
    }
    public double yd() {
        return m_y;
    }
    public double zd() {
        return m_z;
    }

    public boolean bInternal() {
        return bInternal;
    }

    public void set_coordinates(double x, double y, double z) {
        m_x = x;
        m_y = y;
        m_z = z;
    }

    public void set_iges_index(int index) {
        iges_index = index;
    }
    public int get_iges_index() {
        return iges_index;
    }

    public void set_iges_point_de_seqno(int de_seqno) {
        point_de_seqno = de_seqno;
    }
    public int get_iges_point_de_seqno() {
        return point_de_seqno;
    }

}
