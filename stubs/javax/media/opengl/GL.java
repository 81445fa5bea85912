/*
 * Stand-in for the JOGL 1.1 GL interface (javax.media.opengl.GL). JOGL 1.1's native libraries are
 * not served, so this class holds only the constants and calls that RegionCanvas uses and hands
 * each call to JOGL 2.6's GL2.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

/**
 * Hands each call to the GL2 passed to its constructor; GLCanvas wraps a new one for every
 * callback. Unlike JOGL 1.1, where GL is an interface declaring the full OpenGL constant and call
 * set, this stub is a class holding only a small subset.
 */
public class GL {

    public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
    public static final int GL_LEQUAL = GL2.GL_LEQUAL;
    public static final int GL_SMOOTH = GL2.GL_SMOOTH;
    public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
    public static final int GL_NICEST = GL2.GL_NICEST;
    public static final int GL_LIGHTING = GL2.GL_LIGHTING;
    public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
    public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
    public static final int GL_AMBIENT_AND_DIFFUSE = GL2.GL_AMBIENT_AND_DIFFUSE;
    public static final int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
    public static final int GL_BLEND = GL2.GL_BLEND;
    public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
    public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
    public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
    public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
    public static final int GL_PROJECTION = GL2.GL_PROJECTION;
    public static final int GL_POLYGON = GL2.GL_POLYGON;

    private GL2 m_gl;

    GL(GL2 gl) {
        m_gl = gl;
    }

    public void glClearColor(float r, float g, float b, float a) { m_gl.glClearColor(r, g, b, a); }
    public void glClearDepth(double depth) { m_gl.glClearDepth(depth); }
    public void glEnable(int cap) { m_gl.glEnable(cap); }
    public void glDepthFunc(int func) { m_gl.glDepthFunc(func); }
    public void glShadeModel(int mode) { m_gl.glShadeModel(mode); }
    public void glHint(int target, int mode) { m_gl.glHint(target, mode); }
    public void glColorMaterial(int face, int mode) { m_gl.glColorMaterial(face, mode); }
    public void glBlendFunc(int sfactor, int dfactor) { m_gl.glBlendFunc(sfactor, dfactor); }
    public void glClear(int mask) { m_gl.glClear(mask); }
    public void glMatrixMode(int mode) { m_gl.glMatrixMode(mode); }
    public void glLoadIdentity() { m_gl.glLoadIdentity(); }
    public void glTranslatef(float x, float y, float z) { m_gl.glTranslatef(x, y, z); }
    public void glRotatef(float angle, float x, float y, float z) { m_gl.glRotatef(angle, x, y, z); }
    public void glNormal3f(float x, float y, float z) { m_gl.glNormal3f(x, y, z); }
    public void glBegin(int mode) { m_gl.glBegin(mode); }
    public void glColor3f(float r, float g, float b) { m_gl.glColor3f(r, g, b); }
    public void glColor4f(float r, float g, float b, float a) { m_gl.glColor4f(r, g, b, a); }
    public void glVertex3f(float x, float y, float z) { m_gl.glVertex3f(x, y, z); }
    public void glEnd() { m_gl.glEnd(); }

}
