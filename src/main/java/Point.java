/**
 * Holds an identifier string and x, y, z coordinates, all set only in the constructor and exposed
 * through read-only accessors.
 */
public class Point {
   private String m_pid;
   private double m_x;
   private double m_y;
   private double m_z;

   public Point(String pid, double x, double y, double z) {
      m_pid = pid;
      m_x = x;
      m_y = y;
      m_z = z;
   }

   public String pid() {
      return m_pid;
   }

   public double x() {
      return m_x;
   }

   public double y() {
      return m_y;
   }

   public double z() {
      return m_z;
   }

}
