/*
 * Stand-in for com.apple.eawt.ApplicationAdapter (only a Mac has it): an ApplicationListener that
 * does nothing, for RegionReader to override.
 */
package com.apple.eawt;

public class ApplicationAdapter implements ApplicationListener {

    public void handleOpenFile(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }

}
