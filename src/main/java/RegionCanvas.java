/*
 * Draws the loader's facet pairs as lit, colored polygons on a JOGL canvas. The canvas calls init
 * when its GL context is set up, and an Animator drives display repeatedly. Each frame rebuilds
 * the projection, adds a small rotation and redraws every visible pair. reshape only updates the
 * aspect ratio used by the next frame.
 */
import com.sun.opengl.util.Animator;

import java.util.Vector;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class RegionCanvas implements GLEventListener {

   private static final GLU m_glu = new GLU();

   private RegionLoader m_loader = null;
   private GLCanvas m_canvas = null;
   private Animator m_animator = null;

   private float rotateX = 0.0f;
   private float rotateY = 0.0f;
   private float rotateZ = 0.0f;

   private float m_fovy = 60.0f;
   private float m_aspect = 1.0f;
   private float m_zNear = 1.0f;
   /**
    * With the model moved 2.5 units away, these clip limits keep geometry within 1.5 units of the
    * origin visible at any rotation.
    */
   private float m_zFar = 4.0f;
   private boolean m_bTransparent = false;

   public RegionCanvas(RegionLoader loader) {
      m_loader = loader;
      m_canvas = new GLCanvas();
      m_canvas.addGLEventListener(this);
   }

   public GLCanvas canvas() {
      return m_canvas;
   }

   public void set_transparent(boolean b) {
      m_bTransparent = b;
   }

   public void start_animation() {
      // One Animator is created and then reused across stop and start.
      if (m_animator == null) {
         m_animator = new Animator(m_canvas);
      }
      m_animator.start();
   }

   public void stop_animation() {
      if (m_animator != null) {
         m_animator.stop();
      }
   }

   public void init(GLAutoDrawable drawable) {

      GL gl = drawable.getGL();

      gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
      gl.glClearDepth(1.0);
      gl.glEnable(GL.GL_DEPTH_TEST);
      gl.glDepthFunc(GL.GL_LEQUAL);
      gl.glShadeModel(GL.GL_SMOOTH);
      gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
      gl.glEnable(GL.GL_LIGHTING);
      gl.glEnable(GL.GL_LIGHT0);
      // Color material lets the glColor calls below set ambient and diffuse reflectance, so
      // lighting keeps each pair's color.
      gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT_AND_DIFFUSE);
      gl.glEnable(GL.GL_COLOR_MATERIAL);

      // Blending is set up only here, so a later set_transparent changes which facets are drawn
      // and their alpha, but not blending.
      if (m_bTransparent) {
         gl.glEnable(GL.GL_BLEND);
         gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
      }

   }

   public void display(GLAutoDrawable drawable) {

      GL gl = drawable.getGL();

      gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

      // All transforms go into the projection matrix, which is reloaded from identity each frame.
      gl.glMatrixMode(GL.GL_PROJECTION);
      gl.glLoadIdentity();
      m_glu.gluPerspective(m_fovy, m_aspect, m_zNear, m_zFar);

      float dz = 2.5f;
      gl.glTranslatef(0.0f, 0.0f, -dz);

      gl.glRotatef(rotateX, 1.0f, 0.0f, 0.0f);
      gl.glRotatef(rotateY, 0.0f, 1.0f, 0.0f);
      gl.glRotatef(rotateZ, 0.0f, 0.0f, 1.0f);

      // The angles grow once per frame, so rotation speed follows the frame rate; X turns 16 times
      // as fast as Z.
      rotateX += 0.16f;
      rotateY += 0.04f;
      rotateZ += 0.01f;

      for (FacetPair pair : m_loader.facet_pairs()) {

         // Shared (paired) facets are interior and only drawn when transparent
         if (m_bTransparent || !pair.is_paired()) {

            gl.glNormal3f(pair.normal_xf(), pair.normal_yf(), pair.normal_zf());

            Vector vs = pair.vertices();
            int nv = vs.size();

            gl.glBegin(GL.GL_POLYGON);

            if (m_bTransparent) {
               // Alpha 0.7 lets facets behind show through.
               gl.glColor4f(pair.color_r(), pair.color_g(), pair.color_b(), 0.7f);
            } else {
               gl.glColor3f(pair.color_r(), pair.color_g(), pair.color_b());
            }

            for (int i = 0; i < nv; i++) {
               Vertex vert = (Vertex) vs.elementAt(i);
               gl.glVertex3f(vert.xf(), vert.yf(), vert.zf());
            }

            gl.glEnd();

         }

      }

   }

   public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
   }

   public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
      // A zero height would divide by zero, so in that case the width alone is used.
      if (height > 0) {
         m_aspect = (float) width / (float) height;
      } else {
         m_aspect = (float) width;
      }
   }

}
