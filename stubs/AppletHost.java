/*
 * Stand-in for the applet host (a browser or appletviewer), which Java 17 no longer has: it puts
 * RegionApplet in a frame, answers its parameters from name=value arguments, runs init() then
 * start(), and stop() then destroy() when the window closes.
 *   java AppletHost RegionReader.xml_data_uri=ani.xml RegionReader.transparency=true
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class AppletHost implements AppletStub {

    private TreeMap<String, String> m_parameters = new TreeMap<String, String>();

    public static void main(String[] args) {
        AppletHost host = new AppletHost();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            host.m_parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        final RegionApplet applet = new RegionApplet();
        applet.setStub(host);
        JFrame frame = new JFrame("RegionApplet");
        frame.add(applet);
        frame.setSize(512, 512);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    public String getParameter(String name) {
        return m_parameters.get(name);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        // Null here; a real applet host returns the page's URL, and from getCodeBase the applet's.
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

}
