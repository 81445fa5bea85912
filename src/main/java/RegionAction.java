import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A File menu action; its name is the menu label, and performing it calls the listener by type.
 */
public class RegionAction extends AbstractAction {

    private RegionFrameListener m_listener;
    private ActionType m_type;

    public RegionAction(RegionFrameListener listener, ActionType type) {
        // Any type other than OPEN or SAVE gets the IGES label.
        super(type == ActionType.OPEN ? "Open..." : type == ActionType.SAVE ? "Save..." : "Export IGES...");
        m_listener = listener;
        m_type = type;
    }

    public void actionPerformed(ActionEvent e) {
        // A type that matches none of the three branches does nothing.
        if (m_type == ActionType.OPEN) {
            m_listener.open();
        } else if (m_type == ActionType.SAVE) {
            m_listener.save();
        } else if (m_type == ActionType.IGES) {
            m_listener.export_IGES();
        }
    }

}
