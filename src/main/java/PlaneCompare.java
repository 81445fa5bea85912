/**
 * Pairs an axis with a side, and uses that pair to classify points and edges against an
 * axis-aligned plane at a given coordinate. It also computes where a crossing edge meets the
 * plane, and supplies the unit normal and the opposite-side constant. intersects builds on
 * is_internal and is_external and writes its results into the Edge flags.
 */
public enum PlaneCompare {
   XP(Plane.X, true),
   XN(Plane.X, false),
   YP(Plane.Y, true),
   YN(Plane.Y, false),
   ZP(Plane.Z, true),
   ZN(Plane.Z, false);

   private Plane m_plane;
   private boolean m_parity;

   private PlaneCompare(Plane p, boolean b) {
      m_plane = p;
      m_parity = b;
   }

   /**
    * A point is internal when it lies on the parity side: at or below d for a positive constant,
    * at or above d for a negative one. A point exactly on the plane is therefore both internal and
    * external.
    */
   public boolean is_internal(double d, Vertex v1) {
      boolean b = true;
      switch (m_plane) {
         case X:
            if (m_parity) {
               if (v1.xd() > d) {
                  b = false;
               }
            } else {
               if (v1.xd() < d) {
                  b = false;
               }
            }
            break;
         case Y:
            if (m_parity) {
               if (v1.yd() > d) {
                  b = false;
               }
            } else {
               if (v1.yd() < d) {
                  b = false;
               }
            }
            break;
         case Z:
            if (m_parity) {
               if (v1.zd() > d) {
                  b = false;
               }
            } else {
               if (v1.zd() < d) {
                  b = false;
               }
            }
            break;
      }
      return b;
   }

   public boolean is_external(double d, Vertex v1) {
      boolean b = true;
      switch (m_plane) {
         case X:
            if (m_parity) {
               if (v1.xd() < d) {
                  b = false;
               }
            } else {
               if (v1.xd() > d) {
                  b = false;
               }
            }
            break;
         case Y:
            if (m_parity) {
               if (v1.yd() < d) {
                  b = false;
               }
            } else {
               if (v1.yd() > d) {
                  b = false;
               }
            }
            break;
         case Z:
            if (m_parity) {
               if (v1.zd() < d) {
                  b = false;
               }
            } else {
               if (v1.zd() > d) {
                  b = false;
               }
            }
            break;
      }
      return b;
   }

   public boolean intersects(double d, Edge e, int starting_vertex_id) {
      Vertex v1 = e.v1();
      Vertex v2 = e.v2();
      boolean b = true;
      // Clears both flags first so results from an earlier plane do not linger; an edge lying in
      // the plane ends up flagged both internal and external.
      e.set_internal(false);
      e.set_external(false);
      if (is_internal(d, v1) && is_internal(d, v2)) {
         e.set_internal(true);
         b = false;
      }
      if (is_external(d, v1) && is_external(d, v2)) {
         e.set_external(true);
         b = false;
      }
      // Reaching here means one endpoint lies strictly on each side of d, so the denominators
      // below are never zero.
      if (b) {
         Vertex v = new Vertex(starting_vertex_id);
         double t;
         switch (m_plane) {
            case X:
               // t is the fraction of the way from v1 to v2: with d 1, v1.x 0 and v2.x 4, t is
               // 0.25, and y and z are taken a quarter of the way along.
               t = (d - v1.xd()) / (v2.xd() - v1.xd());
               v.set_coordinates(d, v1.yd() + t * (v2.yd() - v1.yd()), v1.zd() + t * (v2.zd() - v1.zd()));
               break;
            case Y:
               t = (d - v1.yd()) / (v2.yd() - v1.yd());
               v.set_coordinates(v1.xd() + t * (v2.xd() - v1.xd()), d, v1.zd() + t * (v2.zd() - v1.zd()));
               break;
            case Z:
               t = (d - v1.zd()) / (v2.zd() - v1.zd());
               v.set_coordinates(v1.xd() + t * (v2.xd() - v1.xd()), v1.yd() + t * (v2.yd() - v1.yd()), d);
               break;
         }
         e.set_intersects(true);
         e.set_intersection(v);
         return true;
      } else {
         e.set_intersects(false);
         e.set_intersection(null);
         return false;
      }
   }

   /**
    * Returns +1 for a positive-parity X constant, -1 for a negative one, and 0 for Y and Z;
    * normal_y and normal_z follow the same rule for their own axes.
    */
   public double normal_x() {
      double d = 0.0;
      switch (m_plane) {
         case X:
            if (m_parity) {
               d = 1.0;
            } else {
               d = -1.0;
            }
            break;
      }
      return d;
   }

   public double normal_y() {
      double d = 0.0;
      switch (m_plane) {
         case Y:
            if (m_parity) {
               d = 1.0;
            } else {
               d = -1.0;
            }
            break;
      }
      return d;
   }

   public double normal_z() {
      double d = 0.0;
      switch (m_plane) {
         case Z:
            if (m_parity) {
               d = 1.0;
            } else {
               d = -1.0;
            }
            break;
      }
      return d;
   }

   /**
    * Keeps the axis and flips the side, so XP and XN map to each other.
    */
   public PlaneCompare reverse() {
      PlaneCompare comp = null;
      switch (m_plane) {
         case X:
            if (m_parity) {
               comp = XN;
            } else {
               comp = XP;
            }
            break;
         case Y:
            if (m_parity) {
               comp = YN;
            } else {
               comp = YP;
            }
            break;
         case Z:
            if (m_parity) {
               comp = ZN;
            } else {
               comp = ZP;
            }
            break;
      }
      return comp;
   }

}
