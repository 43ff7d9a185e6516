/*
 * Shows one large picture in a label, with a toolbar of small buttons below it, and can swap that
 * picture for a table panel. A background SwingWorker loads each image from the class path and
 * scales it to a 32x32 thumbnail. It then hands each one to the Swing event thread, which adds a
 * button to the toolbar; clicking that button puts the full image in the label. initComponents
 * builds the layout and can run several times: from the constructors, setMainPanel and
 * setTablePanel. The < and > buttons scroll the main viewport sideways in 30-pixel steps, sharing
 * the offset fields x, point and totalwidth.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.view.ImageCollectionManager;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class FtImagePanel extends JPanel {

	private JPanel mainPanel = new JPanel();
	private FtFrozenJTablePanel tablePanel;
	private JLabel photographLabel = new JLabel();
	private JToolBar buttonBar = new JToolBar();
	private JScrollPane mainScrollPane = new JScrollPane();
	private JScrollPane buttonScrollPane = new JScrollPane();
	private FtMissingIcon placeholderIcon = new FtMissingIcon();

	private JButton nextButton = new JButton();
	private JButton previousButton = new JButton();
	private JButton viewButton = new JButton();
	private JTextField searchString = new JTextField();

	/**
	 * x is the current horizontal view offset; it changes only by MOVEX or is reset to 0, so it
	 * stays a non-negative multiple of 30. totalwidth is mainPanel's width as last measured by
	 * enableDisableNextPreviousButtons, and is 0 before any measure.
	 */
	private int x, totalwidth;
	private Point point;
	private final int MOVEX = 30;
	
	private boolean thumbnailView = false;
	private boolean tableView = false;
	
	private String[] imageCaptions = new String[0];
	private String[] imageFileNames = new String[0];
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame();
				FtImagePanel app = new FtImagePanel();
				// The constructor already ran initComponents with thumbnailView false, so it is
				// run again here to add the arrows and start the loader.
				app.setThumbnailView(true);
				app.initComponents();
				frame.add(app);
				frame.setVisible(true);
			}
		});
	}

	/**
	 * this() runs initComponents before tableView and tablePanel are set here, so setTablePanel
	 * runs it again to show the table and add the View button.
	 */
	public FtImagePanel(FtFrozenJTablePanel tablePanel) {
		this();
		tableView = true;
		setTablePanel(tablePanel);
		
	}

	public FtImagePanel(String title, String[] imageCaptions, String[] imageFileNames, JPanel mainPanel) {
		
		// If any argument is null, all three are replaced: captions and file names come from
		// ImageCollectionManager and the default empty mainPanel is kept.
		if (imageCaptions == null || imageFileNames == null  || mainPanel == null) {
			ImageCollectionManager.createInstance();
			this.imageCaptions = ImageCollectionManager.imageNameString;
			this.imageFileNames = ImageCollectionManager.imageFileNames;
		} else {
			this.imageCaptions = imageCaptions;
			// The arrays are read in parallel by index, so imageFileNames must be at least as long
			// as imageCaptions.
			this.imageFileNames = imageFileNames;
			this.mainPanel = mainPanel;
		}

		initComponents();
	}

	/**
	 * This is called again by setMainPanel and setTablePanel, and each call adds another set of
	 * glue; listeners are added only once.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		mainPanel.setLayout(new BorderLayout());
		point = new Point(0, 0);
		// create photograph panel
		photographLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		photographLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		photographLabel.setHorizontalAlignment(SwingConstants.CENTER);
		photographLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(photographLabel);
		// tableView is still false while a constructor runs, so the table is shown here only on a
		// later call through setTablePanel.
		if (isTableView()) {
			mainScrollPane.setViewportView(tablePanel);
		} else {
			mainScrollPane.setViewportView(mainPanel);
		}

		// bottom panel
		JPanel searchPanel = new JPanel();
		searchPanel.add(searchString);
		// Thumbnails are inserted before the last toolbar component, so these items and the
		// buttons below fix where they appear.
		buttonBar.add(Box.createGlue());
		buttonBar.add(Box.createGlue());

		buttonScrollPane.setViewportView(buttonBar);
		// previous button
		if (isThumbnailView()) {
			previousButton.setText("<");
			if (previousButton.getActionListeners().length == 0) {
				previousButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						previousButtonActionPerformed(evt);
					}
				});
			}
			buttonBar.add(previousButton, "Before");

			// next button
			nextButton.setText(">");
			if (nextButton.getActionListeners().length == 0) {
				nextButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						nextButtonActionPerformed(evt);
					}
				});
			}
			buttonBar.add(nextButton, "After");
			// With both bars hidden, the arrow buttons are the only way to move the view.
			mainScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			mainScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		}
		// Table View button
		if (mainPanel != null && tablePanel != null) {
			viewButton.setText("View");
			if (viewButton.getActionListeners().length == 0) {
				viewButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						viewButtonActionPerformed(evt);
					}
				});
			}
			buttonBar.add(viewButton, "Before");
		}
		add(buttonScrollPane, BorderLayout.SOUTH);

		add(mainScrollPane, BorderLayout.CENTER);

		setSize(400, 300);
		if (isThumbnailView()) {
			// A SwingWorker runs only once, so later calls to initComponents do not load the
			// thumbnails again.
			loadimages.execute();
		}
	}

	public FtImagePanel() {
		this(null, null, null, null);
	}

	/**
	 * The arrows show only while mainPanel is wider than this panel. Otherwise the scroll offset
	 * is reset to 0.
	 */
	private void enableDisableNextPreviousButtons() {
		totalwidth = getMainPanel().getBounds().width;
		// Example: a 300-pixel-wide panel showing a 500-pixel mainPanel keeps the arrows; at 600
		// pixels wide they hide and the offset goes back to 0.
		if (getBounds().width < totalwidth) {
			nextButton.setVisible(true);
			previousButton.setVisible(true);
		} else {
			nextButton.setVisible(false);
			previousButton.setVisible(false);
			x = 0;
		}

	}

	private void viewButtonActionPerformed(ActionEvent evt) {
		if (isTableView()) {
			setTableView(false);
			// The label names the view that the next click will switch to.
			viewButton.setText("Table View");
			mainScrollPane.setViewportView(mainPanel);
		} else {
			setTableView(true);
			viewButton.setText("Icon View");
			mainScrollPane.setViewportView(tablePanel);
		}
	}

	private void nextButtonActionPerformed(ActionEvent evt) {
		// This scrolls one more MOVEX step only while mainPanel's width is more than the offset
		// plus the visible button strip width.
		if (totalwidth > x + buttonScrollPane.getVisibleRect().width) {
			x += MOVEX;
			point.x = x;
			mainScrollPane.getViewport().setViewPosition(point);
		}
		enableDisableNextPreviousButtons();
	}

	private void previousButtonActionPerformed(ActionEvent evt) {
		// Because x moves only in steps of 30 from 0, this check keeps it from going below 0.
		if (x != 0) {
			x -= MOVEX;
			point.x = x;
			mainScrollPane.getViewport().setViewPosition(point);
		}
		enableDisableNextPreviousButtons();

	}

	private SwingWorker<Void, ThumbnailAction> loadimages = new SwingWorker<Void, ThumbnailAction>() {
		@Override
		protected Void doInBackground() throws Exception {
			for (int i = 0; i < getImageCaptions().length; i++) {
				ThumbnailAction thumbAction = null;
				ImageIcon icon = createImageIcon(imageFileNames[i], getImageCaptions()[i]);

				if (icon != null) {
					ImageIcon thumbnailIcon = new ImageIcon(getScaledImage(icon.getImage(), 32, 32));
					thumbAction = new ThumbnailAction(icon, thumbnailIcon, getImageCaptions()[i]);
				} else {
					// A missing image still gets a button, using the placeholder icon for both the
					// full view and the thumbnail.
					thumbAction = new ThumbnailAction(placeholderIcon, placeholderIcon, getImageCaptions()[i]);
				}
				publish(thumbAction);
			}
			return null;
		}

		protected void process(List<ThumbnailAction> chunks) {

			for (ThumbnailAction thumbAction : chunks) {
				JButton thumbButton = new JButton(thumbAction);
				// Runs on the event thread. Example: a toolbar of [glue, glue, <, >] has 4
				// components, so the thumbnail goes in at index 3, just before >.
				buttonBar.add(thumbButton, buttonBar.getComponentCount() - 1);
			}
		}

	};

	protected ImageIcon createImageIcon(String path, String description) {
		// Class.getResource resolves a path without a leading slash relative to this class's
		// package.
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	private Image getScaledImage(Image srcImg, int w, int h) {
		// TYPE_INT_RGB has no alpha channel, so transparent pixels are drawn over the image's
		// starting black.
		BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = resizedImg.createGraphics();

		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// A null observer is enough here because ImageIcon has already loaded the image before it
		// is passed in.
		g2.drawImage(srcImg, 0, 0, w, h, null);
		g2.dispose();

		return resizedImg;

	}

	/**
	 * JButton uses LARGE_ICON_KEY as the button icon and SHORT_DESCRIPTION as its tooltip, while
	 * the full-size icon is kept for the click.
	 */
	private class ThumbnailAction extends AbstractAction {
		private Icon displayPhoto;

		public ThumbnailAction(Icon photo, Icon thumb, String desc) {
			displayPhoto = photo;
			putValue(SHORT_DESCRIPTION, desc);
			putValue(LARGE_ICON_KEY, thumb);
		}

		public void actionPerformed(ActionEvent e) {
			photographLabel.setIcon(displayPhoto);
		}
	}

	public String[] getImageCaptions() {
		return imageCaptions;
	}

	public void setImageCaptions(String[] imageCaptions) {
		this.imageCaptions = imageCaptions;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public void setMainPanel(JPanel mainPanel) {
		this.mainPanel = mainPanel;
		// Rebuilds the layout around the new panel; the table is shown instead only if tableView
		// is already true.
		initComponents();
	}

	public boolean isThumbnailView() {
		return thumbnailView;
	}

	public void setThumbnailView(boolean thumbnailView) {
		// Only stores the flag; initComponents must run afterwards for the arrows and thumbnails
		// to appear.
		this.thumbnailView = thumbnailView;
	}

	public FtFrozenJTablePanel getTablePanel() {
		return tablePanel;
	}

	public void setTablePanel(FtFrozenJTablePanel tablePanel) {
		this.tablePanel = tablePanel;
		initComponents();
	}

	public boolean isTableView() {
		return tableView;
	}

	public void setTableView(boolean tableView) {
		// Changes only the flag; the viewport is switched by viewButtonActionPerformed or by the
		// next initComponents.
		this.tableView = tableView;
	}
}
