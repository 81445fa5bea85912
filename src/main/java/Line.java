/*
 * Builds a Java 3D branch holding one line segment between two points, red at both ends; getBG
 * hands the branch to the caller for attaching to a scene.
 */
import java.awt.Color;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

public class Line {
	private BranchGroup LineBG;

	public BranchGroup getBG() {
		return LineBG;
	}

	public Line(Point3f P0, Point3f P1) {
		LineBG = new BranchGroup();

		int[] Verts_Per_Strip = { 2 };

		Color3f red = new Color3f(Color.red);
		Color3f green = new Color3f(0.0f, 1.0f, 0.0f);
		Color3f blue = new Color3f(0.0f, 0.0f, 1.0f);

		// One strip of two vertices; COLOR_3 gives each vertex its own color, which setColor fills
		// below.
		LineStripArray line_strip = new LineStripArray(2, GeometryArray.COORDINATES
				| GeometryArray.COLOR_3, Verts_Per_Strip);

		Shape3D shape1 = new Shape3D(line_strip);
		LineBG.addChild(shape1);
		line_strip.setCoordinate(0, P0);
		line_strip.setCoordinate(1, P1);
		line_strip.setColor(0, red);
		line_strip.setColor(1, red);
	}
}
