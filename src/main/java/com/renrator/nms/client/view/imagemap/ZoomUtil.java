package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.model.PersistenceManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * ZoomUtil for zoom enable image
 */
public class ZoomUtil {

	/**
	 * Set startX to 0
	 */
	public int startX = 0;

	/**
	 * Set startY to 0
	 */
	public int startY = 0;

	/**
	 * set scaleX to 1.0
	 */
	public double scaleX = 1.0;

	/**
	 * set scaleY to 1.0
	 */
	public double scaleY = 1.0;
	
	/**
	 * set aspectRatio to 1.0
	 */
	public double aspectRatio = 1.0;

	int bufferWidth = 0;

	int bufferHeight = 0;

	/**
	 * Const zoom Check Size
	 */
	public static final int ZOOM_CHECK_SIZE = 0;

	/**
	 * Const zoom Operation operation select
	 */
	public static final int ZOOM_OP_SELECT = 1;

	/**
	 * Const zoom operation in
	 */
	public static final int ZOOM_OP_IN = 2;

	/**
	 * Const zoom operation out
	 */
	public static final int ZOOM_OP_OUT = 3;

	/**
	 * Const zoom operation right
	 */
	public static final int ZOOM_OP_RIGHT = 4;

	/**
	 * Const zoom operation left
	 */
	public static final int ZOOM_OP_LEFT = 5;

	/**
	 * Const zoom operation pan up
	 */
	public static final int ZOOM_OP_PAN_UP = 6;

	/**
	 * Const zoom operation pan down
	 */
	public static final int ZOOM_OP_PAN_DOWN = 7;

	/**
	 * Const zoom operation original
	 */
	public static final int ZOOM_OP_ORIG = 8;

	/**
	 * Represents zoom in factor
	 */
	public static final double ZOOM_IN_FACTOR = 1.2d;

	/**
	 * Represents zoom out factor
	 */
	public static final double ZOOM_OUT_FACTOR = 0.8d;

	/**
	 * represents max scale x
	 */
	static final int MAX_SCALE_X = 8;

	/**
	 * represents max scale y
	 */
	static final int MAX_SCALE_Y = 8;

	private boolean recenterOnZoom = true;

	/**
	 * Represents currentMeshid 
	 */
	private int currentMeshId = -1;

	/**
	 * Gets the buffer coordinates
	 *
	 * @param pt the screen point
	 * @return buffer coordinates
	 */
	public Point getBuffCoordinates(Point pt) {
		// Buffer = screen / scale + start, truncated before start is added. Example: scale 2,
		// startX 100, screen x 50 gives 125.
		int x = (int) (pt.x / this.scaleX) + startX;
		int y = (int) (pt.y / this.scaleY) + startY;

		Point p = new Point(x, y);

		return p;
	}

	/**
	 * Gets the screen coordinates
	 *
	 * @param pt the buffer point
	 * @return screen coordinates
	 */
	public Point getScreenCoordinates(Point pt) {
		// Inverse of getBuffCoordinates: with scale 2 and startX 100, buffer x 125 gives screen x
		// 50.
		int x = (int) ((pt.x - startX) * this.scaleX);
		int y = (int) ((pt.y - startY) * this.scaleY);

		Point p = new Point(x, y);

		return p;
	}

	/**
	 * Gets the screen coordinates, truncated to whole pixels
	 *
	 * @param pt the buffer point
	 * @return screen coordinates
	 */
	public Point2D.Float getScreenCoordinates(Point2D.Float pt) {
		// The cast drops the fraction, so the float result always holds whole pixels.
		float x = (int) ((pt.x - startX) * this.scaleX);
		float y = (int) ((pt.y - startY) * this.scaleY);

		Point2D.Float p = new Point2D.Float(x, y);

		return p;
	}

	/**
	 * Gets the buffer dimensions
	 *
	 * @param d the dimension
	 * @return buffer dimension
	 */
	public Dimension getBufferDimensions(Dimension d) {
		// Size of the buffer region visible in d. Example: 800 screen pixels at scale 2 show 400
		// buffer pixels.
		int w = (int) (d.width / this.scaleX);
		int h = (int) (d.height / this.scaleY);

		return new Dimension(w, h);
	}

	/**
	 * Sets the new buffer region
	 *
	 * @param x1 coordinates of x1
	 * @param y1 coordinates of y1
	 * @param x2 coordinates of x2
	 * @param y2 coordinates of y2
	 * @param d the dimension
	 */
	public void setNewBufferRegion(int x1, int y1, int x2, int y2, Dimension d) {
		Point p1 = getBuffCoordinates(new Point(x1, y1));
		Point p2 = getBuffCoordinates(new Point(x2, y2));

		startX = p1.x;
		startY = p1.y;

		// Scale that makes the selected rectangle fill d, capped at 8 to match MAX_SCALE_X and
		// MAX_SCALE_Y.
		this.scaleY = d.height / (double) (p2.y - p1.y);
		if (this.scaleY > 8) {
			this.scaleY = 8;
		}

		this.scaleX = d.width / (double) (p2.x - p1.x);
		if (this.scaleX > 8) {
			this.scaleX = 8;
		}
		NmsClientLogManager.getLogger().fine("scaleX ="+scaleX+",scaleY ="+scaleY);

		// Both axes take the smaller scale so the whole selection fits without distortion.
		// Example: 4 and 2 both become 2.
		if (this.scaleX < this.scaleY) {
			this.scaleY = this.scaleX;
		} else {
			this.scaleX = this.scaleY;
		}
		saveProperties();
	}

	/**
	 * Constructor
	 * @param inMeshId	represents MeshId
	 */
	public ZoomUtil(int inMeshId) {
		// The id must be set first, since it selects the stored preferences.
		currentMeshId = inMeshId;
		loadProperties();
	}

	/**
	 * Sets the buffer width
	 * @param w the buffer width
	 */
	public void setBufferWidth(int w) {
		this.bufferWidth = w;
	}

	/**
	 * Sets the buffer height
	 * @param h the buffer height
	 */
	public void setBufferHeight(int h) {
		this.bufferHeight = h;
	}

	/**
	 * Checks whether more remains to the right of the visible area
	 * @param d	Dimension
	 * @return	true or false
	 */
	public boolean hasMoreRight(Dimension d) {
		// Maps the far view corner into the buffer. While bufferWidth is still 0 this is always
		// false.
		Point p = getBuffCoordinates(new Point(d.width, d.height));
		if (p.x >= this.bufferWidth) {
			return false;
		}
		return true;
	}

	/**
	 * Checks whether more remains to the left of the visible area
	 * @param d	Dimension
	 * @return	true or false
	 */
	public boolean hasMoreLeft(Dimension d) {
		if (this.startX <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks whether more remains above the visible area
	 * @param d	Dimension
	 * @return	true or false
	 */
	public boolean hasMoreUp(Dimension d) {
		if (this.startY <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks whether more remains below the visible area
	 * @param d	Dimension
	 * @return	true or false
	 */
	public boolean hasMoreDown(Dimension d) {
		Point p = getBuffCoordinates(new Point(d.width, d.height));
		if (p.y >= this.bufferHeight) {
			return false;
		}
		return true;
	}

	/**
	 * Zooms the visible area to the newZoomFactor
	 * @param d	Dimension
	 * @param newZoomFactor	newScaleFactor
	 */
	public void zoom(Dimension d, double newZoomFactor) {
		// Must run before the scale changes, because it compares the visible size at the old and
		// new scale. When recentering is on it also sets the scale itself.
		recenterOnZoom(newZoomFactor, d);

		this.scaleX = (newZoomFactor);
		this.scaleY = (newZoomFactor);

		saveProperties();
	}

	/**
	 * Zooms in the visible area.
	 * 
	 * @param d the dimension
	 */
	public void zoomIn(Dimension d) {
		double newZoomFactor = scaleX * ZOOM_IN_FACTOR;
		zoom(d, newZoomFactor);
		saveProperties();
	}

	/**
	 * Zooms out the visble area 
	 * @param d Dimension
	 */
	public void zoomOut(Dimension d) {
		double newZoomFactor = scaleX * ZOOM_OUT_FACTOR;
		zoom(d, newZoomFactor);
		saveProperties();
	}

	/** 
	 * Can zoom in further if zoom factor less than 4 
	 * @return true or false
	 */
	public boolean canZoomInMore()
	{
		// Integer division, so the limit is 4.
		return scaleX < MAX_SCALE_X/2;
	}

	/** 
	 * Can zoom out further if zoom factor greater than 0.25 
	 * @return true or false
	 */
	public boolean canZoomOutMore()
	{
		return scaleX > 0.25;
	}

	/**
	 * Resets the ZoomFactor to normal : 1.0
	 */
	public void zoomOrig() {
		this.scaleX = 1.0;
		this.scaleY = 1.0;
		this.startX = 0;
		this.startY = 0;
		saveProperties();
	}

	/**
	 * Recenter the zoom 
	 * @param newZoomFactor the new zoom factor
	 * @param origSize represents Dimension origSize
	 */
	public void recenterOnZoom(double newZoomFactor, Dimension origSize)
	{
		if(recenterOnZoom)
		{
			Dimension size1 = getBufferDimensions(origSize);
			this.scaleX = newZoomFactor;
			this.scaleY = newZoomFactor;
			Dimension size2 = getBufferDimensions(origSize);
			// A positive delta means zooming in shrank the view, and moving start by half of it
			// keeps the centre. Example: 800 px from scale 1 to 1.2 gives sizes 800 and 666, so
			// startX grows by 67. Start is shifted only when zooming out or when the old scale was
			// above 1, and never goes below 0.
			int deltaW = size1.width - size2.width;
			int deltaH = size1.height - size2.height;
			if (deltaW < 0 || size1.width < origSize.width)
				startX = Math.max(startX + deltaW / 2, 0);
			if (deltaH < 0 || size1.height < origSize.height)
				startY = Math.max(startY + deltaH / 2, 0);
		}
	}

	/**
	 * Sets the startX,startY to the offset values
	 * @param offset Point	offset
	 * @param displayDimension	size of the frame
	 */
	public void moveTo(Point offset, Dimension displayDimension) {
		// p is the visible size in buffer pixels. Start is kept within 0 to buffer size minus p,
		// and that upper bound never drops below 0.
		Point p = new Point((int) (displayDimension.width / this.scaleX), (int) (displayDimension.height / this.scaleY));
		startX = Math.max((this.startX + (int) (offset.x / this.scaleX)),0);
		startX = Math.min(startX,Math.max(bufferWidth - p.x,0));
		startY = Math.max((this.startY + (int) (offset.y / this.scaleY)),0);
		startY = Math.min(startY,Math.max(bufferHeight - p.y,0));

		saveProperties();
	}

	/**
	 * Moves the startX to the right by 25 pixels.
	 */
	public void moveRight() {
		startX = (startX + 25);
		saveProperties();
	}

	/**
	 * Moves the startX to the left by 25 pixels.
	 *
	 */
	public void moveLeft() {
		startX = (startX - 25);
		saveProperties();
	}

	/**
	 * Moves the startY up by 25 pixels.
	 */
	public void moveUp() {
		startY = (startY - 25);
		saveProperties();
	}

	/**
	 * Moves the startY down by 25 pixels.
	 */
	public void moveDown() {
		startY = (startY + 25);
		saveProperties();
	}

	/**
	 * Skipped for id -1. A stored value that does not parse throws NumberFormatException.
	 */
	private void loadProperties() {
		if(currentMeshId != -1) {
			scaleX = Double.parseDouble(PersistenceManager.getInstance().getPreference("scaleX", currentMeshId, "1.0"));
			scaleY = Double.parseDouble(PersistenceManager.getInstance().getPreference("scaleY", currentMeshId, "1.0"));
			startX = Integer.parseInt(PersistenceManager.getInstance().getPreference("startX", currentMeshId, "0"));
			startY = Integer.parseInt(PersistenceManager.getInstance().getPreference("startY", currentMeshId, "0"));
			aspectRatio = Double.parseDouble(PersistenceManager.getInstance().getPreference("aspectRatio", currentMeshId, "1.0"));
		}
	}

	/**
	 * Writes the same five keys that loadProperties reads, per mesh.
	 */
	private void saveProperties() {
		if(currentMeshId != -1) {
			PersistenceManager.getInstance().setPreference("scaleX", currentMeshId, "" + scaleX);
			PersistenceManager.getInstance().setPreference("scaleY", currentMeshId, "" + scaleY);
			PersistenceManager.getInstance().setPreference("startX", currentMeshId, "" + startX);
			PersistenceManager.getInstance().setPreference("startY", currentMeshId, "" + startY);
			PersistenceManager.getInstance().setPreference("aspectRatio", currentMeshId, ""+aspectRatio);
		}
	}

}
