/*
 * Stand-in for com.apple.eawt.Application, which only a Mac has; the served stub jar throws off a
 * Mac. It keeps the one Application and the listeners that the host's events go to.
 */
package com.apple.eawt;

import java.util.Vector;

public class Application {

    private static Application m_application = new Application();

    private Vector<ApplicationListener> m_listeners = new Vector<ApplicationListener>();

    public static Application getApplication() {
        return m_application;
    }

    public void addApplicationListener(ApplicationListener listener) {
        // Listeners are only stored here; no events reach them.
        m_listeners.addElement(listener);
    }

}
