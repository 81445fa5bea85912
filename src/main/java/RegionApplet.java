/*
 * Applet that loads region data from the URI given as an applet parameter, shows it in a
 * RegionCanvas and runs its animation between start and stop.
 */
import java.awt.BorderLayout;

import javax.swing.JApplet;

public class RegionApplet extends JApplet {

   private RegionCanvas m_canvas = null;

   @Override
   public void init() {
      String xml_data_uri = getParameter("RegionReader.xml_data_uri");
      String transparent = getParameter("RegionReader.transparency");
      // Without a URI or a loaded file no canvas is made, and start and stop then do nothing.
      if (xml_data_uri != null) {
         RegionLoader loader = RegionLoader.load_uri(xml_data_uri);
         if (loader != null) {
            m_canvas = new RegionCanvas(loader);
            getContentPane().add(m_canvas.canvas(), BorderLayout.CENTER);
            if (transparent != null) {
               if (transparent.compareToIgnoreCase("true") == 0) {
                  m_canvas.set_transparent(true);
               }
            }
         }
      }
   }

   @Override
   public void start() {
      if (m_canvas != null) {
         m_canvas.start_animation();
      }
   }

   @Override
   public void stop() {
      if (m_canvas != null) {
         m_canvas.stop_animation();
      }
   }

   @Override
   public void destroy() {
      m_canvas = null;
   }

}
