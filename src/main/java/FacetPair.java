import java.util.Vector;

/**
 * The facet first mapped under an ID, with its region's colour, and the same face from the
 * neighbouring region once add_pair has been called.
 */
public class FacetPair {

   private Facet m_facet;
   private Facet m_pair = null;
   private float m_r, m_g, m_b;
   private float m_pair_r, m_pair_g, m_pair_b;

   public FacetPair(Facet f, float r, float g, float b) {
      m_facet = f;
      m_r = r;
      m_g = g;
      m_b = b;
   }

   /**
    * The same face seen from the neighbouring region, which keeps its own colour.
    */
   public void add_pair(Facet f, float r, float g, float b) {
      // Only one pair is kept; a second call replaces the first facet and its colour.
      m_pair = f;
      m_pair_r = r;
      m_pair_g = g;
      m_pair_b = b;
   }

   public boolean is_paired() {
      return m_pair != null;
   }

   /**
    * Normal, vertices and area always come from the first facet, never from the pair.
    */
   public float normal_xf() {
      return m_facet.normal_xf();
   }

   public float normal_yf() {
      return m_facet.normal_yf();
   }

   public float normal_zf() {
      return m_facet.normal_zf();
   }

   public Vector vertices() {
      return m_facet.vertices();
   }

   public double area() {
      return m_facet.area();
   }

   public float color_r() {
      return m_r;
   }

   public float color_g() {
      return m_g;
   }

   public float color_b() {
      return m_b;
   }

}
