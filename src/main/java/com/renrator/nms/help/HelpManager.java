/*
 * Resolves where help pages live, maps help topic ids to page names, and opens pages through
 * FTEmbeddedBrowser. The lazily created singleton sets BASE_URL first (a local help directory, or
 * an HTTP folder in applet mode), then loads the id-to-page Properties from that directory or from
 * the server, then has the browser build its help frame on the index page. registerHelp binds F1
 * on a component either to a modal dialog for one topic or to the shared help frame, storing the
 * topic id in the component's input map. owner, set through setOwner, parents the dialogs and
 * error messages.
 */
package com.renrator.nms.help;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class HelpManager {

	private static final String SPACE_URL_CHAR = "%20";
	private static final String HELP_FOLDER = "webhelp";
	
	private static final String MAPPING_FILE = "mapping.txt";
	private static final String DEFAULT_PAGE = "index";
	private static final String FILE_EXTN = ".htm";
	
	/**
	 * Empty until setBaseDir runs; in applet mode with no server address it stays empty, so page
	 * names are used as they are.
	 */
	private static String BASE_URL = "";
	private static HelpManager instance;
	private Frame owner;
	private Properties helpMapping;
	
	/**
	 * Takes the F1 binding of the source component's InputMap as the help id. This relies on
	 * registerHelp having stored the id there.
	 */
	private AbstractAction helpWindowAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			String helpId = null;
	
			if (evt.getSource() instanceof JComponent) {

				Object key = ((JComponent) evt.getSource())
						.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F1"));
				
				if (key != null) {
					helpId = key.toString();
					showHelp(helpId);
				}

			}
		}
	};
	
	private AbstractAction helpFrameAction = new AbstractAction() {
		public void actionPerformed(ActionEvent evt) {
			showHelpFrame();
		}
	};
	
	/**
	 * Order matters: both the mapping file path and the start page are built from BASE_URL. Any
	 * failure is only logged, and the instance is still returned.
	 */
	private HelpManager() {
		try {
			setBaseDir();
			
			loadHelpMapping();
			
			//Initialize help frame and pre-load help html url
			FTEmbeddedBrowser.getInstance().initialize(BASE_URL+DEFAULT_PAGE+FILE_EXTN);

		} catch (Throwable ex) {
			Debug.error(ex);
		}
	}
	
	private void setBaseDir() {
		
		if(RenratorUtil.isModeApplet()){//Applet
			setAppletBaseUrl();
			return;
		}
		
		String mrmInstallDir = RenratorUtil.getMrmInstallDir();
		
		BASE_URL = mrmInstallDir + "/" + HELP_FOLDER + "/";//Check MRM deployed package

		//Replace the url spaces with real spaces
		BASE_URL = BASE_URL.replace(SPACE_URL_CHAR, " ");

		// If the install folder has no help directory, a webhelp resource on the classpath is
		// used; if that resource is missing, the install path is kept.
		if (!new File(BASE_URL).exists()) {//Check within the app class jar file

			URL url = RenratorUtil.class.getResource("/" + HELP_FOLDER);
			if (url != null) {
				
				BASE_URL = url.getPath().replace(SPACE_URL_CHAR, " ");//BASE_URL is the help folder - /webhelp
				
			}
		}
		if (new File(BASE_URL).toURI() != null) {
			
			// toURI makes the path absolute with forward slashes, and adds a trailing slash for an
			// existing directory; getPath decodes escapes, e.g. C:\App\webhelp gives
			// /C:/App/webhelp/.
			BASE_URL = new File(BASE_URL).toURI().getPath();//Take real path based on OS

			if (isWindows()) {
				
				// Turns /C:/App/webhelp/ into C:/App/webhelp/ for use as a plain file path.
				if (BASE_URL.startsWith("/")) {//Remove initial "/" on Windows
					BASE_URL = BASE_URL.substring(1);
				}
			}
		}
		
		NmsLogManager.getLogger().info("Help base directory set: " + BASE_URL);
	}
	
	private void setAppletBaseUrl() {
		String nmsServerIp = PersistenceManager.getInstance().getNmsProperty("MrmIPAddress", null);
		if(nmsServerIp != null && nmsServerIp.length() > 0) {
			BASE_URL = "http://" + nmsServerIp + "/" + HELP_FOLDER + "/";
		}
	}

	private static boolean isWindows() {

		String os = System.getProperty("os.name", "not specified")
				.toLowerCase();

		if (os.contains("windows")) {
			return true;
		} else {
			return false;
		}
	}

	public static HelpManager getInstance() {
		if (instance == null) {
			instance = new HelpManager();
		}
		return instance;
	}

	public void setOwner(Frame populatedFrame) {
		this.owner = populatedFrame;
	}

	public String getHelpFromTopic(String id) {
		String nameOfProject = NmsclGuiUtils.getMrmRebrandingString("FT_HOTVIEW_HELP_SUPPORT");

		// A null rebranding value counts as enabled; any value other than "true" disables lookup
		// and returns null.
		if (nameOfProject != null && !nameOfProject.equals("true")) {
			return null;
		}
		return helpMapping.getProperty(id);
	}
	
	public void registerHelp(JComponent comp, String helpId, boolean isModal) {
		try {
			// Modal registrations are always bound; the others only when the id has a mapping
			// entry, so an unmapped id leaves F1 unbound.
			if(isModal || helpMapping.getProperty(helpId) != null) {
				// Swing resolves F1 through the input map to the key helpId, then through the
				// action map to the action; helpWindowAction later reads this same entry back to
				// get the id.
				comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
						KeyStroke.getKeyStroke("F1"), helpId);
				if(isModal) {
					comp.getActionMap().put(helpId, helpFrameAction);
				} else {
					comp.getActionMap().put(helpId, helpWindowAction);
				}
			}
		} catch (Throwable ex) {
			Debug.error(ex);
		}
	}
	
	public void registerHelp(JComponent comp, String helpId) {
		registerHelp(comp, helpId, false);
	}
	
	/**
	 *  Load the help mapping params file
	 */
	private void loadHelpMapping() {
		if(RenratorUtil.isModeApplet()) {//Applet
			try {
				// Any remote failure gives an empty mapping, so every later lookup returns null.
				helpMapping = NmsRmiUtil.getRmiRemoteObject().getHelpMappingFile();
			} catch (Exception e) {	
				helpMapping = new Properties();
			}	
		} else {//Standalone
			helpMapping = new Properties();
			FileReader inputStream = null;
			try {
				// A missing or unreadable file is only logged, and the mapping stays empty.
				inputStream = new FileReader(BASE_URL + MAPPING_FILE);
				helpMapping.load(inputStream);
			} catch (Throwable t) {
				NmsLogManager.getLogger().severe("Error loading help mapping file: " + BASE_URL + MAPPING_FILE + t);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
					NmsLogManager.getLogger().info("Error closing stream in HelpManager");
				}
			}
		}
	}

	public void showHelp(String helpId) {
		try {		
			String helpFile = BASE_URL;
			String urlFilename = helpMapping.getProperty(helpId);
			
			// The mapped name is appended unless it is a standalone .htm file that is absent from
			// disk. E.g. an id mapped to a.htm gives BASE_URL + a.htm when that file exists, while
			// a missing a.htm or an unmapped id opens BASE_URL itself.
			if(urlFilename != null 
					&& !(urlFilename.endsWith(FILE_EXTN)
							&& !RenratorUtil.isModeApplet()
							&& !new File(BASE_URL + urlFilename).exists())) {	
				//Mapping exists and file exists for standalone mode
				helpFile += urlFilename;
			}
			
			//Show MRM help page in a window
			FTEmbeddedBrowser.getInstance().showHelp(helpFile,owner);
			
         } catch (Throwable t) {
        	 JOptionPane.showMessageDialog(owner, "Help not available", "Help Error", JOptionPane.ERROR_MESSAGE);
         } 
     }
	
	public void showHelpFrame() {
		try {		
			
			//Show MRM help page in a frame
			FTEmbeddedBrowser.getInstance().showHelpFrame(BASE_URL+DEFAULT_PAGE+FILE_EXTN);
			
         } catch (Throwable t) {
        	 JOptionPane.showMessageDialog(owner, "Help not available", "Help Error", JOptionPane.ERROR_MESSAGE);
         } 
     }
}
