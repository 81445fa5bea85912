/*
 * Stand-in for com.apple.eawt.ApplicationListener (only a Mac has it): the host's open-file and
 * quit events that RegionReader handles.
 */
package com.apple.eawt;

/**
 * Apple's interface also declares about, preferences, print and reopen handlers; this stub has
 * only these two.
 */
public interface ApplicationListener {

    public void handleOpenFile(ApplicationEvent event);

    public void handleQuit(ApplicationEvent event);

}
