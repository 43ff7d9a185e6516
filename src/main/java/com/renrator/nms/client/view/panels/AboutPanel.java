package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Panel showing the about information
 * 
 */
public class AboutPanel extends JPanel {
    /**
     * Passed to the license-string lookup and also gates the licenseDetails link.
     */
    private boolean  useRmi = true;

    /**
     * Base for resolving the page's relative image path and links; getResource gives null when the
     * file is not on the classpath.
     */
    private URL aboutUrl;
    private String dateString;
    private String time;
    private String version;
    private String buildNumber;
    private String computerName;
	private String license;

  
    /**
     * Defaults to useRmi true.
     */
    public AboutPanel() {
    	this(true);
    }

    /** 
     * this constructor has the boolean value to whether it will connected to server or not
     */ 
    public AboutPanel(boolean useRmi)
    {
		this.useRmi = useRmi;
		// Read before the page is built because initComponents embeds it directly into the HTML.
		this.license =  Utils.getLicenseString(useRmi);
    	
    
    	jFreeChartCopyright = "This software incorporates the JFreeChart library, copyright<br>"+
		"&copy; 2000-2004 by Object Refinery Limited and Contributors.";
    	
    	apacheMinaCopyright = "This software incorporates the Apache Mina library, copyright<br>"+
		"&copy; 2003-2010, The Apache Software Foundation.";
    	
    	log4jCopyright="This software incorporates the Apache log4j libraries, Copyright 1999-2012, The Apache Software Foundation.";
    	
    	liteDbCopyright="This software incorporates the Apache Derby libraries, Copyright 1999-2012, The Apache Software Foundation.";
    	
    	quartzCopyright = "This software incorporates the Quartz libraries, Copyright<br> 1999-2012, The Apache Software Foundation.";
    	
   	 aboutUrl = this.getClass().getResource("/html/about.html");
    	// Expected in yyyy-MM-dd form; reformatted below for display.
    	dateString = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.date");
    	
        SimpleDateFormat resourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Fallback year, kept only if the build date fails to parse.
        copyRightYear="2013";
        try {
			Date d = resourceDateFormat.parse(dateString);
			DateFormat displayDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, RenratorUtil.currentLocale);
			dateString = displayDateFormat.format(d);
	    	copyRightYear = new SimpleDateFormat("yyyy").format(d).toString();
		} catch (ParseException pe) {
			// After a bad date, dateString keeps the raw bundle text and the fallback year stays.
			Debug.print("AboutPanel: invalid date "+dateString);
		}

        // Read outside the try below, so a missing build.time key throws MissingResourceException
        // out of the constructor.
        time = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.time");
        
        // Any failure here sets version and build number to unknown, even if the version was
        // already read; computerName is not reset and stays null.
        try{
       	version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
        buildNumber 	= ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
        computerName 	= ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.computer");        

    	}catch(Exception e){
    		version = "unknown";
    		buildNumber = "unknown";
     	}

        // Must run before initComponents, which reads hotviewImage into the img tag.
        if (RenratorUtil.isModeHotviewLite())
        {
        	hotviewImage="../images/hotviewTrimmed.gif";
        }
        initComponents();

        // add the hyper link listener.
        jEditorPane1.addHyperlinkListener(new HyperlinkListener(){
            public void hyperlinkUpdate(HyperlinkEvent hle){
                // if any hyper link is activated on editor pane
                if( HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType()) ){
                    // Other link descriptions are ignored, and this one acts only when the panel
                    // was built with useRmi true.
                    if(hle.getDescription().equals("licenseDetails") && useRmi)
                    {
                        // show the license expiration details
                        RenratorActionListenerCollection.expirationDetailsActionPerformed();
                    }
                }
            }
        });
    }

    private void initComponents() {
                                          
        jEditorPane1 = new JEditorPane();

        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
        setMinimumSize(new Dimension(340, 375));
        setPreferredSize(new Dimension(340, 400));
        setLayout(new BorderLayout());

        jEditorPane1.setEditable(false);
        HTMLEditorKit htmlEdKit = new HTMLEditorKit();
        jEditorPane1.setEditorKit(htmlEdKit);
        // Values are joined without escaping, so any markup in the bundle strings or license is
        // rendered as HTML.
        jEditorPane1.setText("<html>\n"+
							"<head>\n"+
							"<base href=\""+ "/html/about.html" +"\">\n"+
							"</head>\n"+
						  	"<body>\n"+
							"<img src=\""+hotviewImage+"\" border=\"0\" height=\"71\" width=\"196\"><br>\n"+
							"<br>\n"+
							"<font face=\"Lucinda Sans Unicode\" size=\"3\"><b>"+
							Utils.getBundleString("Version")+": " + version +
							" ("+Utils.getBundleString("Build")+" " +buildNumber+")"+"<br>"+
							Utils.getBundleString("Build_Date")+": " + dateString +" " + time +  
							"<br>"+license+"</b></font>\n"+
							"<p><font face=\"Arial\" size=\"2\">\n"+
							Utils.getBundleString("copyright") + " &copy; 2005-" +copyRightYear+ " " + NmsclGuiUtils.getRebrandingString("REBRAND_Company_Full_Name") +
							"</font>\n</p>\n"+
							"<p><font face=\"Arial\" size=\"2\">"+jFreeChartCopyright+
							"<br>"+apacheMinaCopyright+
							"<br>"+log4jCopyright+
							"<br>"+liteDbCopyright+
							"<br>"+quartzCopyright+
							"</font>\n</p>\n"+
							"</body>\n"+
							"</html>");
        jEditorPane1.setMinimumSize(new Dimension(340, 375));
        jEditorPane1.setPreferredSize(new Dimension(340, 375));
        HTMLDocument htmlDocument = (HTMLDocument)jEditorPane1.getDocument();
        // Points the document base at the classpath about page, against which the relative image
        // path resolves.
        htmlDocument.setBase(aboutUrl);

        add(jEditorPane1, BorderLayout.CENTER);
    }

    /**
     * Parses an HTML fragment into the pane's current document at the given offset through the
     * pane's HTML editor kit; the caller handles read and bad-offset exceptions.
     */
    private void insertHTML(String html, int location) throws IOException, BadLocationException
    {
        HTMLEditorKit kit = (HTMLEditorKit)jEditorPane1.getEditorKit();

        Document doc = jEditorPane1.getDocument();
        StringReader reader = new StringReader(html);

        kit.read(reader, doc, location);
    }


    /**
     * Creates the panel and dialog on the Swing event thread, with a panel built with useRmi true.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                StatusDialog d = new StatusDialog(new JFrame(), true, "About", new AboutPanel());
                d.setPanelBackground(Color.white);
                d.setResizable(false);
                d.setVisible(true);
            }
        });
    }

    /**
     * Path relative to the document base; the constructor may swap it before the page is built.
     */
    private String hotviewImage ="../images/hotviewproTrimmed.gif";
    
    // Variables declaration - do not modify                     
    private JEditorPane jEditorPane1;
    private String jFreeChartCopyright;
    private String apacheMinaCopyright;
    private String log4jCopyright;
    private String liteDbCopyright;
    private String quartzCopyright;
    private String copyRightYear;
    // End of variables declaration                   
    
}
