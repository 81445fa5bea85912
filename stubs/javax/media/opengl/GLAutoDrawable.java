/*
 * Stand-in for the JOGL 1.1 GLAutoDrawable interface: the drawable handed to a GLEventListener,
 * of which RegionCanvas asks only its GL. GLCanvas hands one over JOGL 2.6 to each callback.
 */
package javax.media.opengl;

/**
 * JOGL 1.1's GLAutoDrawable also gives its context, size and buffer swapping; this stub has only
 * getGL.
 */
public interface GLAutoDrawable {

    public GL getGL();

}
