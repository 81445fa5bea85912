/*
 * Stand-in for com.apple.eawt.ApplicationEvent (only a Mac has it): the file an open-file event
 * names, and whether a listener handled the event, which the host reads.
 */
package com.apple.eawt;

import java.util.EventObject;

public class ApplicationEvent extends EventObject {

    private String m_filename;
    private boolean m_handled = false;

    public ApplicationEvent(Object source, String filename) {
        super(source);
        m_filename = filename;
    }

    public String getFilename() {
        return m_filename;
    }

    public void setHandled(boolean handled) {
        m_handled = handled;
    }

    public boolean isHandled() {
        return m_handled;
    }

}
