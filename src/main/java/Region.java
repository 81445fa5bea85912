/*
 * Holds one region's facets and cuts the region against an axis-aligned plane. check_facets
 * classifies the region from its facets' flags. crop_to_plane then drops external facets,
 * optionally moving them into a separate external region, and collects the edge keys where facets
 * meet the plane; add_missing_facet uses those keys to close the cut. While the external region is
 * kept, edge mapping and capping also act on it, until get_external_region hands it off.
 * map_facets and map_edges feed shared maps, and calculate_stats derives the facet area range and
 * the volume.
 */
import java.io.IOException;
import java.util.TreeMap;
import java.util.Vector;

public class Region {

   private String point;
   private int vertices;
   private boolean internal;
   private Vector<Facet> m_facets = null;
   private Vector<EdgeKey> m_edgekeys = null;
   /**
    * External part produced by the last crop_to_plane called with bKeepExt true; m_bKeepExternal
    * says whether methods still forward work to it.
    */
   private Region m_rext = null;
   private boolean m_bKeepExternal = false;
   private float m_r, m_g, m_b;
   private String m_color_name = null;
   private boolean m_bInternal;
   private boolean m_bExternal;
   private boolean m_bIntersects;
   private double m_facet_area_min;
   private double m_facet_area_max;
   private double m_volume;

   public Region(String point, int vertices, int facets, boolean internal) {
      this.point = point;
      this.vertices = vertices;
      this.internal = internal;
      m_facets = new Vector<Facet>();
      m_edgekeys = new Vector<EdgeKey>();
   }

   public String get_point() {
      return point;
   }

   public int get_vertices_count() {
      return vertices;
   }

   public int get_facets_count() {
      return m_facets.size();
   }

   public boolean get_region_binternal() {
      return internal;
   }

   private void add_facet(Facet f) {
      m_facets.addElement(f);
   }

   public void add_facet(Vector ekeys, Vector vs) {
      add_facet(new Facet(ekeys, vs));
   }

   /**
    * Facets with the same ID from different regions fall into one FacetPair, each added with its
    * own region's color.
    */
   public void map_facets(TreeMap<String, FacetPair> facet_map) {
      int nfacets = m_facets.size();
      for (int f = 0; f < nfacets; f++) {
         Facet fct = m_facets.elementAt(f);
         String ID = fct.make_ID();
         if (facet_map.containsKey(ID)) {
            FacetPair facet_pair = facet_map.get(ID);
            facet_pair.add_pair(fct, m_r, m_g, m_b);
         } else {
            facet_map.put(ID, new FacetPair(fct, m_r, m_g, m_b));
         }
      }
   }

   public void map_edges(TreeMap<EdgeKey, Edge> edge_map) {
      int nfacets = m_facets.size();
      for (int f = 0; f < nfacets; f++) {
         Facet fct = m_facets.elementAt(f);
         fct.map_edges(edge_map);
      }
      // The external region is walked too while it is still kept, that is, between crop_to_plane
      // with bKeepExt and get_external_region.
      if (m_bKeepExternal) {
         m_rext.map_edges(edge_map);
      }
   }

   public void make_facet_edges(TreeMap<EdgeKey, Edge> edge_map) {
      int nfacets = m_facets.size();
      for (int f = 0; f < nfacets; f++) {
         Facet fct = m_facets.elementAt(f);
         fct.make_facet_edges(edge_map, true);
      }
      if (m_bKeepExternal) {
         m_rext.make_facet_edges(edge_map);
      }
   }

   public final Vector<Facet> region_facet_v() {
      return m_facets;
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

   public String color_name() {
      return m_color_name;
   }

   public void set_color(float r, float g, float b, String sCol) {
      m_r = r;
      m_g = g;
      m_b = b;
      m_color_name = sCol;
   }

   public void set_internal(boolean b) {
      m_bInternal = b;
   }

   public boolean get_internal() {
      return m_bInternal;
   }

   public void set_external(boolean b) {
      m_bExternal = b;
   }

   public boolean get_external() {
      return m_bExternal;
   }

   public void set_intersects(boolean b) {
      m_bIntersects = b;
   }

   public boolean get_intersects() {
      return m_bIntersects;
   }

   /**
    * Starts from both internal and external and lets each facet narrow that. A region with no
    * facets ends both internal and external, and one with facets on both sides ends intersecting.
    */
   public void check_facets() {
      set_intersects(false);
      set_internal(true);
      set_external(true);
      int nf = m_facets.size();
      for (int i = 0; i < nf; i++) {
         Facet f = m_facets.elementAt(i);
         f.check_edges();
         if (f.get_intersects()) {
            set_intersects(true);
            set_internal(false);
            set_external(false);
         } else {
            if (!f.get_external()) {
               set_external(false);
            }
            if (!f.get_internal()) {
               set_internal(false);
            }
         }
      }
      if (!get_internal() && !get_external()) {
         set_intersects(true);
      }
   }

   /**
    * Relies on m_edgekeys from the preceding crop_to_plane; the external copy is built against the
    * reversed compare.
    */
   public void add_missing_facet(PlaneCompare pc, TreeMap<EdgeKey, Edge> edge_map) {
      Facet face = new Facet(m_edgekeys, pc, edge_map);
      face.make_facet_edges(edge_map, false);
      add_facet(face);
      if (m_bKeepExternal) {
         Facet fext = new Facet(m_edgekeys, pc.reverse(), edge_map);
         fext.make_facet_edges(edge_map, false);
         m_rext.add_facet(fext);
      }
   }

   public void crop_to_plane(double d, PlaneCompare pc, boolean bKeepExt) {
      if (bKeepExt) {
         m_rext = new Region(point, 0, 0, true);
         m_rext.set_color(m_r, m_g, m_b, m_color_name);
      } else {
         m_rext = null;
      }
      m_bKeepExternal = bKeepExt;
      m_edgekeys.clear();
      EdgeKey ekey;
      Facet fext;
      // Walks backwards because remove(i) shifts the later elements down.
      for (int i = m_facets.size() - 1; i >= 0; i--) {
         Facet f = m_facets.elementAt(i);
         if (f.get_external()) {
            fext = m_facets.remove(i);
            if (m_bKeepExternal) {
               m_rext.add_facet(fext);
            }
         } else {
            // A facet wholly on the kept side may still touch the plane with an edge, which is
            // recorded only when edge_on_plane finds one.
            if (f.get_internal()) {
               ekey = f.edge_on_plane(d, pc);
               if (ekey != null) {
                  m_edgekeys.addElement(ekey);
               }
            } else {
               if (f.get_intersects()) { 
                  ekey = f.crop_to_plane(d, pc, m_bKeepExternal);
                  m_edgekeys.addElement(ekey);
                  if (m_bKeepExternal) {
                     fext = f.get_external_facet();
                     m_rext.add_facet(fext);
                  }
               }
            }
         }
      }
   }

   public Region get_external_region() {
      // Clears the keep flag, so later mapping and capping calls stop forwarding to the external
      // region.
      m_bKeepExternal = false;
      return m_rext;
   }

   public void save(RegionLoader loader) throws IOException {
      // Reports vertices as given to the constructor, but takes the facet count from the current
      // facet list.
      loader.write(String.format("  <Region point=\"%s\" vertices=\"%d\" facets=\"%d\" internal=\"%s\">\n", point, vertices, m_facets.size(), internal));
      for (int i = 0; i < m_facets.size(); i++) {
         m_facets.elementAt(i).save(loader);
      }
      loader.write("  </Region>\n");
   }

   /**
    * Uses three separate passes because edges are shared between facets. All counts are zeroed
    * before any facet marks its edges, and all marking finishes before any check.
    */
   public void check_edge_count() {
      int nfacets = m_facets.size();
      for (int f = 0; f < nfacets; f++) {
         m_facets.elementAt(f).zero_edge_counts();
      }
      for (int f = 0; f < nfacets; f++) {
         m_facets.elementAt(f).mark_edges();
      }
      for (int f = 0; f < nfacets; f++) {
         m_facets.elementAt(f).check_edge_count();
      }
   }

   public void calculate_stats() {
      boolean first = true;
      double sx = 0.0;
      double sy = 0.0;
      double sz = 0.0;
      int nfacets = m_facets.size();
      for (int f = 0; f < nfacets; f++) {
         Facet fct = m_facets.elementAt(f);
         fct.calculate_center_and_area();
         Vertex v = fct.center();
         sx += v.xd();
         sy += v.yd();
         sz += v.zd();
         double a = fct.area();
         if (first) {
            m_facet_area_min = a;
            m_facet_area_max = a;
            first = false;
         } else {
            if (m_facet_area_min > a) {
               m_facet_area_min = a;
            }
            if (m_facet_area_max < a) {
               m_facet_area_max = a;
            }
         }
      }
      // The mean of the facet centers serves as the common apex; with no facets the volume stays 0
      // and the area range keeps its previous values.
      Vertex vm = new Vertex(sx / nfacets, sy / nfacets, sz / nfacets);
      // Volume as the sum of pyramids from the mean facet center to each facet
      m_volume = 0.0;
      for (int f = 0; f < nfacets; f++) {
         Facet fct = m_facets.elementAt(f);
         Vertex v = fct.center();
         double dx = v.xd() - vm.xd();
         double dy = v.yd() - vm.yd();
         double dz = v.zd() - vm.zd();
         // Each pyramid's height is the center offset projected on the facet normal; for a unit
         // cube, six faces of area 1 at height 0.5 give 6 × 1 × 0.5 / 3 = 1.
         double d = Math.abs(dx * fct.normal_xd() + dy * fct.normal_yd() + dz * fct.normal_zd());
         double a = fct.area();
         double p = a * d / 3.0;
         m_volume += p;
      }
   }

   public void print_stats() {
      // Prints volume, facet count, and minimum and maximum facet area, tab-separated.
      System.out.print(String.format("%E\t%d\t%E\t%E\n", m_volume, m_facets.size(), m_facet_area_min, m_facet_area_max));
   }

   public double volume() {
      return m_volume;
   }

}
