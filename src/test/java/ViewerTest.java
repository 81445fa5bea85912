/*
 * Drives the viewer windows on a real display. Frames are found by title, and drawing is checked
 * by polling screen pixels taken with Robot. Covers the viewer's size, File menu and motion, the
 * dispatch of RegionAction, the Open dialog, the com.apple.eawt events, and RegionApplet inside
 * AppletHost. Every window is disposed after each test, so one test's frames are not found by the
 * next.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.media.opengl.GLCanvas;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Test;

import com.apple.eawt.ApplicationEvent;

/**
 * The windows: the viewer, its File menu, the Mac application events and the applet in its host.
 * Needs a display.
 */
public class ViewerTest {

    @After
    public void close_windows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, for a showing frame whose title matches exactly;
     * returns null if none appears.
     */
    private static JFrame showing_frame(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && f.getTitle().equals(title)) {
                    return (JFrame) f;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Depth-first search for the first GLCanvas below c, or null.
     */
    private static GLCanvas canvas_in(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof GLCanvas) {
                return (GLCanvas) child;
            }
            GLCanvas inner = child instanceof Container ? canvas_in((Container) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static int[] pixels(Component c) throws Exception {
        java.awt.Point p = c.getLocationOnScreen();
        // The capture is of the screen under the component, so it shows what was actually drawn
        // there; the pixels come back row by row.
        BufferedImage image = new Robot().createScreenCapture(new Rectangle(p.x, p.y, c.getWidth(), c.getHeight()));
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    // Pixels that are not black, after the canvas has had time to draw.
    private static int lit_pixels(Component c) throws Exception {
        int lit = 0;
        // Up to 20 captures 100 ms apart, stopping at the first with any non-black pixel. The
        // alpha byte is masked off.
        for (int i = 0; i < 20 && lit == 0; i++) {
            Thread.sleep(100);
            for (int rgb : pixels(c)) {
                lit += (rgb & 0xffffff) != 0 ? 1 : 0;
            }
        }
        return lit;
    }

    @Test
    public void viewer_opens_ani_xml_turning_with_file_menu() throws Exception {
        // With no arguments the viewer opens ani.xml in a frame titled with that name.
        RegionReader.main(new String[0]);
        JFrame frame = showing_frame("ani.xml");
        assertNotNull(frame);
        assertEquals(512, frame.getWidth());
        assertEquals(512, frame.getHeight());
        JMenu file = frame.getJMenuBar().getMenu(0);
        assertEquals("File", file.getText());
        assertEquals(3, file.getItemCount());
        assertEquals("Open...", file.getItem(0).getText());
        assertEquals("Save...", file.getItem(1).getText());
        assertEquals("Export IGES...", file.getItem(2).getText());
        GLCanvas canvas = canvas_in(frame.getContentPane());
        assertTrue(lit_pixels(canvas) > 100);
        int[] before = pixels(canvas);
        Thread.sleep(500);
        // Two captures 500 ms apart must differ, so the view keeps turning without input.
        assertFalse(Arrays.equals(before, pixels(canvas)));
    }

    @Test
    public void each_action_calls_its_listener_method() {
        final StringBuilder called = new StringBuilder();
        RegionFrameListener listener = new RegionFrameListener() {
            public void open() {
                called.append("open ");
            }
            public void save() {
                called.append("save ");
            }
            public void export_IGES() {
                called.append("export_IGES ");
            }
        };
        // actionPerformed does not read its event, so null is accepted. The types are given in a
        // different order from the menu to show that each type, not its position, picks the
        // method.
        new RegionAction(listener, ActionType.IGES).actionPerformed(null);
        new RegionAction(listener, ActionType.OPEN).actionPerformed(null);
        new RegionAction(listener, ActionType.SAVE).actionPerformed(null);
        assertEquals("export_IGES open save ", called.toString());
    }

    @Test
    public void open_dialog_lists_xml_and_cancel_opens_nothing() throws Exception {
        final RegionFrame frame = new RegionFrame(new RegionReader(), "ani.xml", RegionLoader.load("ani.xml"));
        // open blocks while its dialog shows, so it runs on its own thread.
        Thread open = new Thread(frame::open);
        open.start();
        FileDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof FileDialog && w.isShowing()) {
                    dialog = (FileDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        assertEquals("Open...", dialog.getTitle());
        // The filter accepts names ending in .xml and rejects others.
        assertTrue(dialog.getFilenameFilter().accept(new File("."), "ani.xml"));
        assertFalse(dialog.getFilenameFilter().accept(new File("."), "ani.igs"));
        // Hiding the dialog acts as cancel; open must then return within 5 s.
        dialog.setVisible(false);
        open.join(5000);
        assertFalse(open.isAlive());
        int windows = 0;
        for (Frame f : Frame.getFrames()) {
            windows += f.isShowing() ? 1 : 0;
        }
        // Only the existing viewer frame shows, so cancelling opened no new window.
        assertEquals(1, windows);
    }

    @Test
    public void open_file_event_opens_a_window_and_quit_is_handled() throws Exception {
        RegionReader reader = new RegionReader();
        // The event's file name is opened in a new frame titled with that path.
        reader.handleOpenFile(new ApplicationEvent(this, "src/test/resources/layout.xml"));
        assertNotNull(showing_frame("src/test/resources/layout.xml"));
        ApplicationEvent quit = new ApplicationEvent(this, null);
        reader.handleQuit(quit);
        // Quit must mark the event handled.
        assertTrue(quit.isHandled());
    }

    /**
     * Runs AppletHost with name=value arguments; the applet is the first component of the host
     * frame's content pane.
     */
    private static JApplet host(String... args) throws Exception {
        AppletHost.main(args);
        return (JApplet) showing_frame("RegionApplet").getContentPane().getComponent(0);
    }

    @Test
    public void applet_draws_shared_faces_only_when_transparent() throws Exception {
        // shared.xml: two regions on one cube, so every face of the cube is shared
        JApplet applet = host("RegionReader.xml_data_uri=src/test/resources/shared.xml",
                "RegionReader.transparency=true");
        assertTrue(lit_pixels(canvas_in(applet.getContentPane())) > 100);
        close_windows();
        applet = host("RegionReader.xml_data_uri=src/test/resources/shared.xml");
        // Without transparency nothing is drawn, so no pixel is lit.
        assertEquals(0, lit_pixels(canvas_in(applet.getContentPane())));
    }

    @Test
    public void applet_stays_empty_without_data() throws Exception {
        // Without a data parameter, or with a file that does not load, the applet adds no
        // components.
        assertEquals(0, host().getContentPane().getComponentCount());
        close_windows();
        assertEquals(0, host("RegionReader.xml_data_uri=missing.xml").getContentPane().getComponentCount());
    }

}
