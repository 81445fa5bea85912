/*
 * Stand-in for the JOGL 1.1 Animator: JOGL 2.6's Animator, which redraws the canvas in a thread
 * of its own between start() and stop().
 */
package com.sun.opengl.util;

import javax.media.opengl.GLCanvas;

public class Animator extends com.jogamp.opengl.util.Animator {

    public Animator(GLCanvas canvas) {
        super(canvas);
    }

}
