/*
 * Stand-in for the JOGL 1.1 GLEventListener interface, which RegionCanvas implements. GLCanvas
 * calls it from JOGL 2.6's own listener callbacks.
 */
package javax.media.opengl;

/**
 * JOGL 1.1's interface also declares displayChanged, which this stub leaves out.
 */
public interface GLEventListener {

    public void init(GLAutoDrawable drawable);

    public void display(GLAutoDrawable drawable);

    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

}
