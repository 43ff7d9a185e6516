/*
 * Draws an ellipse filling a given rectangle, with optional fill and outline, then black crosshair
 * lines through its center; it implements the JFreeChart Drawable interface.
 */
package com.renrator.nms.client.view.panels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

public class CircleDrawer implements Drawable {

	private Paint outlinePaint;

	private Stroke outlineStroke;

	private Paint fillPaint;

	public CircleDrawer(Paint outlinePaint, Stroke outlineStroke, Paint fillPaint) {
		this.outlinePaint = outlinePaint;
		this.outlineStroke = outlineStroke;
		this.fillPaint = fillPaint;
	}

	public void draw(Graphics2D g2, Rectangle2D area) {
		// A non-square area yields an ellipse, since the shape takes the area's full width and
		// height.
		Ellipse2D circle = new Ellipse2D.Double(area.getX(), area.getY(), area.getWidth(), area.getHeight());

		if (this.fillPaint != null) {
			g2.setPaint(this.fillPaint);
			g2.fill(circle);
		}
		// The outline is drawn only when both its paint and its stroke are set.
		if ((this.outlinePaint != null) && (this.outlineStroke != null)) {

			g2.setPaint(this.outlinePaint);
			g2.setStroke(this.outlineStroke);
			g2.draw(circle);
		}

		// Resets paint and stroke so the crosshair is black at width 1; g2 keeps these settings
		// afterward.
		g2.setPaint(Color.black);
		g2.setStroke(new BasicStroke(1.0f));

		Line2D vline = new Line2D.Double(area.getCenterX(), area.getMinY(), area.getCenterX(), area.getMaxY());
		Line2D hline = new Line2D.Double(area.getMinX(), area.getCenterY(), area.getMaxX(), area.getCenterY());

		g2.draw(vline);
		g2.draw(hline);
	}

}
