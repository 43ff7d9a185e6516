/*
 * Generates an HTML page that embeds a client applet and stores it in a temporary file on POST,
 * then serves that page once on GET. init creates the SecureRandom and empties the temp directory.
 * doPost writes the page under a random numeric key and returns only the key as plain text. doGet
 * takes the raw query string as that key, streams the matching file and deletes it, so a POST must
 * come before its GET and each key works only once. Both handlers build paths from posterTempDir
 * and posterTempExt.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginSuccessServlet extends HttpServlet {
    protected  String   posterTempDir = "posters";  // Where temporary files are stored
    protected  String   posterTempExt = ".pst";     // Extension for temporary files
    protected  int      postContentLimit = 100 * 1024;  // Conservative limit on posted data. Keeps the disk from filling up.
    protected  int      getContentLimit = 1 * 1024;     // Conservative limit on request data.
    protected  Random   randomizer = null;      // Generates the keys of the temporary files

    /** 
     * Initializes the servlet.
     
      * @param sc The servlet configuration  
      */
    public void init(ServletConfig sc) {
        // A SecureRandom makes the file keys hard to guess, which matters because the key alone
        // unlocks a stored page in doGet.
        randomizer = new SecureRandom();
        clearTempDir();     // Get rid of any old junk when we start...
    }

    /**
     * Creates the temp directory if it is absent, then tries to delete every entry in it. Each
     * failure is logged and the loop moves on, so one undeletable entry does not stop the rest
     * from being removed. A non-empty subdirectory cannot be deleted and is only reported.
     */
    private     void    clearTempDir() {
        File    tempDir = null;
        try {
            // posterTempDir is a relative path, so its location depends on the process working
            // directory; these paths are printed only so that location can be found in the logs.
            File            workingDir = new File(".");
            File            parentDir = new File("..");
            try {
                String  path = workingDir.getCanonicalPath();
                System.out.println("Current dir : " + path);
                path = parentDir.getCanonicalPath();
                System.out.println("Parent  dir : " + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tempDir = new File(posterTempDir);
            if (!tempDir.exists()) {
                // The result of mkdir is not checked here; if creation failed, the isDirectory
                // test below catches it and stops the cleanup.
                tempDir.mkdir();
            }
        } catch (Exception e) {
            System.out.println("LoginSuccessServlet:   Unable to access temp directory :" + posterTempDir + ":  Please check the permissions.");
            return;
        }

        if (!tempDir.isDirectory()) {
            System.out.println("LoginSuccessServlet:  The temp directory :" + posterTempDir + ": is *not* a directory!");
            return;
        }

        String[]    fileNameList = null;
        try {
            fileNameList = tempDir.list();
        } catch (SecurityException se) {
            se.printStackTrace();
            System.out.println("LoginSuccessServlet:   Unable to list temp directory :" + posterTempDir + ":  Please check the permissions.");
            return;
        }

        File    curFile = null;
        String  path = tempDir.getPath();
        for (int i = 0; i < fileNameList.length; i++) {
            // Entries from list are bare names, so each is rebuilt against the directory path
            // before deleting.
            curFile = new File(path, fileNameList[i]);
            try {
                if (!curFile.delete()) {
                    System.out.println("LoginSuccessServlet: Unable to delete :" + curFile.getAbsolutePath());
                }
            } catch (SecurityException e) {
                System.out.println("LoginSuccessServlet:  Not allowd to delete :" + curFile.getAbsolutePath()
                        + ":  Please check the permissions.");
            }
        }
    }
    //  doPost 
    /** 
     * Handles the HTTP <code>POST</code> method.
     
      * @param request servlet request  
      * @param response servlet response 
      * @exception ServletException if a servlet-specific error occurs 
      * @exception IOException if an I/O error occurs 
      */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response)
            throws ServletException, IOException {
        // The response body is a short text reply (the key or "nil" plus a reason), not HTML.
        response.setContentType("text/plain");

        // The check is strict, so a body of exactly 102400 bytes passes and 102401 is rejected.
        // getContentLength returns -1 when the length is unknown, and -1 never exceeds the limit,
        // so such requests are not rejected here.
        if (postContentLimit < request.getContentLength()) {
            sendPostFailure(response, "Exceeded POST data length limit. Go away punk!");
            System.out.println("LoginSuccessServlet:  POST content exceeded limit!");
            return;
        }

        // nextLong covers the full signed 64-bit range, so the key is a decimal string of up to 20
        // characters and may start with '-', e.g. "-42"; doGet's key check accepts that form.
        String      fileName = new Long(randomizer.nextLong()).toString();

        File        file = null;
        PrintWriter output = null;

        try {
            // With the defaults on a Unix-style separator a key of 1234 gives posters/1234.pst,
            // the same path doGet rebuilds from the query string.
            file = new File(posterTempDir + File.separator + fileName + posterTempExt);
        } catch (Exception e) {
            sendPostFailure(response, "Unable to build output file path!");
            System.out.println("LoginSuccessServlet:  Not allowed to access :" + file.getAbsolutePath()
                    + ":  Please check the permissions.");
            return;
        }

        try {
            // FileWriter truncates any existing file with the same name, so a repeated key would
            // overwrite the earlier page.
            output = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        } catch (IOException e) {
            sendPostFailure(response, "Unable to open output file!");
            System.out.println("LoginSuccessServlet:  Unable to open :" + file.getAbsolutePath()
                    + ": for writing. Please check the permissions.");
            return;
        }

        //******************************************   Generate page content   **************************************    
        output.println("<html>");

        output.print("<head><title>HotView Pro Client");

        output.println("</title></head>");
        output.println("<body>");

        // Each value is escaped before being placed inside a quoted attribute below. A missing
        // parameter comes back as the text "null" rather than being left out.
        String user = escapeHtml(request.getParameter("user"));
        String pwd = escapeHtml(request.getParameter("pwd"));

        String ipAddress = escapeHtml(request.getParameter("ipAddress"));
        String accessString = escapeHtml(request.getParameter("access"));
        String clientId = escapeHtml(request.getParameter("clientId"));


      

// Fixed page header: two linked images that open in a new window; nothing here depends on the
// request.
output.println("<h1><a href=\"http://www.vendor.example/index.cfm?section=support\"  target=\"_blank\"><img" );

 output.println("alt=\"Click here to contact Examplecorp Support\"" );

output.println("title=\"Click here to contact Examplecorp Support\" src=\"images/ft_logo.jpg\""  );

output.println("style=\"border: 0px solid ; width: 191px; height: 86px;\"></a> <a" );
output.println("href=\"http://www.vendor.example/index.cfm?section=support\" target=\"_blank\"><img" );
output.println("alt=\"HotView Pro\" title=\"HotView Pro\"" );

output.println("src=\"images/hotview_pro_heading.gif\"" );

  output.println("style=\"border: 0px solid ; width: 110px; height: 19px;\"></a><br>" );
  output.println("</h1>" );

        
        output.println("        <h1>Examplecorp HotView Mesh Management Software</h1>");
        output.println("        Warning: This page needs to be displayed in the browser while HotView software is running. You may minimize this.");
        output.println("        <br> Closing or going to a different page will cause the HotView software to close.");
        output.println("        <br>");
        output.println("        <br>");
        // The object element carries the applet settings as param children; the nested
        // comment/embed block repeats the same code, archive and five request values as
        // attributes, so both forms receive identical data.
        output.println("        <object classid =\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" ");
        output.println("            codebase =\"http://java.sun.com/update/1.5.0/jinstall-1_5-windows-i586.cab#Version=1,5,0,0\" ");
        output.println("            WIDTH=300 HEIGHT=50> ");
        output.println("            <PARAM name=CODE VALUE=\"com.renrator.nms.client.RenratorNMS.class\"> ");
        output.println("            <PARAM name=ARCHIVE VALUE=\"rad_mgr.jar,ft_common.jar,nmscl_common.jar,nmscl.jar,mrm_gui.jar,mrm.jar,nms_client.jar,mail.jar,activation.jar,wizard.jar,ntmgr.jar,ntmgr_common.jar\">     ");
        output.println("            <param name=\"type\" value=\"application/x-java-applet;version=1.5\"> ");
        output.println("            <param name=\"scriptable\" value=\"false\"> ");
        output.println("            <param name=\"user\" value=\"" + user + "\"> ");
        output.println("            <param name=\"pwd\" value=\"" + pwd + "\"> ");
        output.println("            <param name=\"ipAddress\" value=\"" + ipAddress + "\"> ");
        output.println("            <param name=\"access\" value=\"" + accessString + "\"> ");
        output.println("            <param name=\"clientId\" value=\"" + clientId + "\"> ");
        
        output.println("            <comment> ");
        output.println("                <embed ");
        output.println("                    type =\"application/x-java-applet;version=1.5\" ");
        output.println("                    CODE =\"com.renrator.nms.client.RenratorNMS.class\" ");
        output.println("                    archive=\"rad_mgr.jar,ft_common.jar,nmscl_common.jar,nmscl.jar,mrm_gui.jar,mrm.jar,nms_client.jar,mail.jar,activation.jar,wizard.jar,ntmgr.jar,ntmgr_common.jar\" ");
        output.println("                    WIDTH = 300 ");
        output.println("                    HEIGHT = 50 ");
        output.println("                    scriptable = false");
        output.println("                    user = \"" + user + "\"");
        output.println("                    pwd = \"" + pwd + "\"");
        output.println("                    ipAddress = \"" + ipAddress + "\"");
        output.println("                    access = \"" + accessString + "\"");
        output.println("                    clientId = \"" + clientId + "\"");
        
        output.println("                    pluginspage =\" http://java.sun.com/products/plugin/index.html#download\">");
        output.println("                    <noembed>");
        output.println("                        alt=\"Your browser understands the <APPLET> tag but isn't running the applet, for some reason.\" ");
        output.println("                        Your browser is completely ignoring the <APPLET> tag! ");
        output.println("                    </noembed> ");
        output.println("                </embed> ");
        output.println("            </comment> ");
        output.println("        </object> ");
        output.println("</body></html>");
        //******************************************   Send output  ************************************************    


        output.flush();
        // The file is closed before the key is sent, so the page is fully on disk before the
        // client can request it with that key.
        output.close();

        ServletOutputStream     out = response.getOutputStream();
        // The key goes on the first line by itself so the client can read it directly; the
        // explanatory text follows on later lines.
        out.println(fileName);
        out.println("That is the magic value to return as a URL parameter in a showDocument() call to\nget the data generated by this POST call.");
    }

    // Escapes characters that would break out of HTML text or attribute values
    private static String escapeHtml(String value) {
        if (value == null) {
            // String.valueOf on a null String returns the four-character text "null", so the
            // caller never gets null back.
            return String.valueOf(value);
        }
        // The ampersand is replaced first so the entities added afterwards are not escaped again.
        // For example a"<b becomes a&quot;&lt;b; with & handled last it would become
        // a&amp;quot;&amp;lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private void sendPostFailure(HttpServletResponse response, String reason)
            throws IOException {
        ServletOutputStream out = response.getOutputStream();
        // "nil" takes the place of the key on the first line, so the client can tell failure from
        // success by that line alone; the reason follows on the second line.
        out.println("nil");
        out.println(reason);
    }

    //  doGet 
    /** 
     * Handles the HTTP <code>GET</code> method.
     
      * @param request servlet request  
      * @param response servlet response 
      * @exception ServletException if a servlet-specific error occurs 
      * @exception IOException if an I/O error occurs 
      */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response)
            throws ServletException, IOException {
        // GET replies are HTML because the stored page, and any error page, is sent back directly.
        response.setContentType("text/html");


        // A plain GET normally has no body, so getContentLength is -1 and the check passes; only a
        // GET carrying more than 1024 bytes of body is rejected.
        if (getContentLimit < request.getContentLength()) {
            sendGetFailure(response, "Exceeded GET data length limit. Go away punk!");
            System.out.println("LoginSuccessServlet:  GET content exceeded limit!");
            return;
        }

        // The entire query string is the key, so a request like servlet?1234 yields "1234"; no
        // name=value parsing takes place.
        String      fileName = request.getQueryString();
        // The key must name a file inside the temp directory
        if ((null == fileName) || fileName.equals("")
                || fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0 || fileName.indexOf("..") >= 0) {
            // A request such as ?../x or an empty query string ends here, before any file path is
            // built.
            sendGetFailure(response, "Invalid or missing output file key!<br>You must first POST to this servlet to get generate a response file & key");
            return;
        }

        File        file = null;
        BufferedReader    input = null;

        try {
            file = new File(posterTempDir + File.separator + fileName + posterTempExt);
        } catch (Exception e) {
            sendGetFailure(response, "Unable to get data file. Please start over!");
            System.out.println("LoginSuccessServlet:  Not allowed to get input file :" + file.getAbsolutePath()
                    + ":  Please check the permissions.");
            return;
        }

        try {
            // A key that was never issued, or one already served and deleted, ends up here as
            // FileNotFoundException.
            input = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            sendGetFailure(response, "Unable to find data file. Please start over!");
            return;
        }
        
        ServletOutputStream out = response.getOutputStream();

        String  line = null;
        try {
        // readLine strips line terminators and println adds its own, so line endings in the reply
        // may differ from those in the file while the content matches.
        while (null != (line = input.readLine())) {
            out.println(line);
        }
        } catch (IOException e) {
            // Part of the page may already have been sent, so the error note is appended after it
            // rather than replacing it.
            out.println("\n<br><p><b>");
            out.println("Unable to read entire data file contents!");
            out.println("</b></p><br>\n");
        }

        // The file is deleted right after being sent, which makes each key single-use; a second
        // GET with the same key receives the "Unable to find data file" page.
        input.close();
        try {
            if (!file.delete()) {
                System.out.println("LoginSuccessServlet: Unable to delete :" + file.getAbsolutePath() + ":");
            }
        } catch (SecurityException e) {
            System.out.println("LoginSuccessServlet:  Not allowd to delete :" + file.getAbsolutePath()
                    + ":  Please check the permissions.");
        }
    }

    /**
     * Wraps the reason in a minimal HTML page, matching the text/html type doGet sets before
     * calling it.
     */
    private void sendGetFailure(HttpServletResponse response, String reason)
            throws IOException {
        ServletOutputStream out = response.getOutputStream();

        out.println("<html>");

        out.print("<head><title>Poster Servlet Output Error");

        out.println("</title></head><body><br><p><b>");
        out.println(reason);
        out.println("</b></p><br></body></html>");
    }

    //  processRequest 
    /** 
     * Sets the response content type and closes the response writer.
     
      * @param request servlet request  
      * @param response servlet response 
      * @exception ServletException if a servlet-specific error occurs 
      * @exception IOException if an I/O error occurs 
      */
    protected void processRequest(HttpServletRequest request,
            HttpServletResponse response)
            throws ServletException, IOException {
        // Neither doGet nor doPost calls this method; it sets the type and closes the writer, so
        // any response it handles has an empty body.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter     out = response.getWriter();

        out.close();
    } 

}
