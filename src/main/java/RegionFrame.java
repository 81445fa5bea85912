/*
 * Shows one loaded region set in a window with a File menu for opening another file, saving to XML
 * and exporting IGES. Each menu item gets a RegionAction built with this frame and an ActionType.
 * open, save and export_IGES each set m_action, show a modal FileDialog that uses this frame as
 * its filename filter, and pass the chosen path on. Opening goes back to the reader listener,
 * which makes a new frame; saving and exporting work on this frame's own loader.
 */
import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class RegionFrame extends JFrame implements RegionFrameListener, FilenameFilter {

    private RegionReaderListener m_reader = null;
    private RegionLoader m_loader = null;

    /**
     * Read by accept while a dialog is up, so each dialog method sets it before calling show; it
     * stays null until the first dialog, and accept then lists nothing.
     */
    private ActionType m_action;

    /**
     * Matching is by case-sensitive suffix: with IGES selected "part.igs" and "part.iges" are
     * listed but "PART.IGS" is not; OPEN and SAVE both list only ".xml" names.
     */
    public boolean accept(File dir, String name) {
        if (m_action == ActionType.OPEN) {
            return name.endsWith(".xml");
        } else if (m_action == ActionType.SAVE) {
            return name.endsWith(".xml");
        } else if (m_action == ActionType.IGES) {
            return name.endsWith(".iges") || name.endsWith(".igs");
        } else {
            return false;
        }
    }

    private RegionCanvas m_canvas = null;

    private JMenuBar menu = null;

    private float rotateX = 0;
    private float rotateY = 0;
    private float rotateZ = 0;

    private float m_fovy = 60;
    private float m_aspect = 1.0f;
    private float m_zNear = 1;
    private float m_zFar = 4;

    /**
     * Creating a frame displays it at once and starts the canvas animation, so callers need only
     * construct it.
     */
    public RegionFrame(RegionReaderListener reader, String title, RegionLoader loader) {
        //
        // initialize members
        m_reader = reader;
        m_loader = loader;
        //
        // add menu
        menu = new JMenuBar();
        JMenu menu_file = new JMenu("File");
        JMenuItem openItem = new JMenuItem("Open...");
        openItem.setAction(new RegionAction(this, ActionType.OPEN));
        menu_file.add(openItem);
        JMenuItem saveItem = new JMenuItem("Save...");
        saveItem.setAction(new RegionAction(this, ActionType.SAVE));
        menu_file.add(saveItem);
        JMenuItem exportItem = new JMenuItem("Export IGES...");
        exportItem.setAction(new RegionAction(this, ActionType.IGES));
        menu_file.add(exportItem);
        menu.add(menu_file);
        this.setJMenuBar(menu);

        //
        // add canvas
        m_canvas = new RegionCanvas(m_loader);
        getContentPane().add(m_canvas.canvas(), BorderLayout.CENTER);
        //
        // do the Frame
        setSize(512, 512);
        setTitle(title);
        // Closing disposes only this window; other frames opened from the menu stay up.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setVisible(true);
        m_canvas.start_animation();
    }

    public void open() {
        m_action = ActionType.OPEN;
        FileDialog fd = new FileDialog(this, "Open...", FileDialog.LOAD);
        fd.setFilenameFilter(this);
        // The dialog is modal, so show returns only after a choice; getFile gives null on cancel,
        // which skips the load.
        fd.show();
        String directory = fd.getDirectory();
        String filename = fd.getFile();
        if (filename != null) {
            m_reader.open(directory + File.separator + filename);
        }
    }

    public void save() {
        m_action = ActionType.SAVE;
        FileDialog fd = new FileDialog(this, "Save...", FileDialog.SAVE);
        fd.setFilenameFilter(this);
        fd.show();
        String directory = fd.getDirectory();
        String filename = fd.getFile();
        if (filename != null) {
            try {
                // An IOException from opening or writing the file is reported in a dialog instead
                // of reaching the menu action.
                m_loader.save(directory + File.separator + filename);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.toString(), "Save...", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void export_IGES() {
        m_action = ActionType.IGES;
        FileDialog fd = new FileDialog(this, "Export IGES...", FileDialog.SAVE);
        fd.setFilenameFilter(this);
        fd.show();
        String directory = fd.getDirectory();
        String filename = fd.getFile();
        if (filename != null) {
            try {
                export_IGES(directory + File.separator + filename);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.toString(), "Export IGES...", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Steps run in this order because the vertex-list and edge-list directory sequence numbers
     * returned by the IGES object are stored on the loader before add_faces and
     * add_manifold_solids receive that loader; write errors pass to the caller.
     */
    public void export_IGES(String filename) throws IOException {
        IGES liges = new IGES();
        liges.add_points(m_loader);
        liges.add_lines(m_loader);
        m_loader.set_iges_vertex_list_de_seqno(liges.add_vertex_list(m_loader));
        m_loader.set_iges_edge_list_de_seqno(liges.add_edge_list(m_loader));
        liges.add_faces(m_loader);
        liges.add_manifold_solids(m_loader);
        //
        // save the IGES file
        liges.Write(filename);

    }

}
