/*
 * Stand-in for the JOGL 1.1 GLCanvas. JOGL 1.1's native libraries are not served, so this is JOGL
 * 2.6's AWT canvas, which really draws with OpenGL; a JOGL 1.1 GLEventListener added to it is
 * called from JOGL 2.6's callbacks with a drawable whose GL hands on to GL2.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {

    public void addGLEventListener(final GLEventListener listener) {
        addGLEventListener(new com.jogamp.opengl.GLEventListener() {
            public void init(com.jogamp.opengl.GLAutoDrawable d) {
                listener.init(drawable(d));
            }
            public void display(com.jogamp.opengl.GLAutoDrawable d) {
                listener.display(drawable(d));
            }
            public void reshape(com.jogamp.opengl.GLAutoDrawable d, int x, int y, int width, int height) {
                listener.reshape(drawable(d), x, y, width, height);
            }
            // JOGL 1.1 listeners have no dispose callback, so this one passes nothing on.
            public void dispose(com.jogamp.opengl.GLAutoDrawable d) {
            }
        });
    }

    private static GLAutoDrawable drawable(com.jogamp.opengl.GLAutoDrawable d) {
        final GL gl = new GL(d.getGL().getGL2());
        return new GLAutoDrawable() {
            public GL getGL() {
                return gl;
            }
        };
    }

}
