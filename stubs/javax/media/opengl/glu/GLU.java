/*
 * Stand-in for the JOGL 1.1 GLU class: JOGL 2.6's GLU, whose gluPerspective works on the GL
 * context current in the drawing thread.
 */
package javax.media.opengl.glu;

public class GLU extends com.jogamp.opengl.glu.GLU {
}
