/*
 * Starts a Jetty server on a port the system picks and serves the web application from
 * src/main/webapp. The test then drives LoginSuccessServlet over HTTP: a form POST returns a
 * numeric key on its first line, and a GET with that key returns the applet page with the posted
 * values HTML-escaped. A second GET with the same key finds no data. Keys that are unknown or that
 * hold a path part get error pages, not HTTP errors.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the servlet as web.xml maps it, in a container on a free local port: the login applet
 * POSTs the login and reads the page back once with a GET of the returned key.
 */
public class LoginSuccessServletTest {
    private static Server server;
    private static String url;
    private static boolean madePosters;

    @BeforeClass
    public static void startContainer() throws Exception {
        // Notes whether the posters folder was absent at start, so that only a folder made during
        // the run is removed; File.delete removes a folder only if it is empty.
        madePosters = !new File("posters").exists();
        server = new Server(0);
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setResourceBase("src/main/webapp");
        // The test classpath takes precedence over the web application's own classes.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        // The real port can be read from the first connector only after start, because port 0 asks
        // the system for any free port.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        url = "http://127.0.0.1:" + port + "/LoginSuccessServlet";
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        server.stop();
        if (madePosters) {
            new File("posters").delete();
        }
    }

    private static String request(String method, String target, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Every call must return 200, so the failure cases are recognised by the text of the page.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return bytes.toString("UTF-8");
    }

    @Test
    public void postThenGetReturnsThePageOnce() throws Exception {
        String posted = request("POST", url,
                "user=admin&pwd=%22x%3Cy&ipAddress=127.0.0.1&access=rw&clientId=42");
        // The key may be negative, and anything after the first line is ignored.
        String key = posted.split("\\r?\\n")[0].trim();
        assertTrue(key, key.matches("-?\\d+"));

        String page = request("GET", url + "?" + key, null);
        assertTrue(page, page.contains("<param name=\"user\" value=\"admin\">"));
        // The posted pwd is "x<y preceded by a double quote; the page must show the quote and the
        // less-than sign escaped.
        assertTrue(page, page.contains("<param name=\"pwd\" value=\"&quot;x&lt;y\">"));
        assertTrue(page, page.contains("<param name=\"clientId\" value=\"42\">"));

        String again = request("GET", url + "?" + key, null);
        assertTrue(again, again.contains("Unable to find data file"));
    }

    @Test
    public void getWithUnknownOrPathKeyFails() throws Exception {
        String unknown = request("GET", url + "?12345", null);
        assertTrue(unknown, unknown.contains("Unable to find data file"));
        // A key holding a path part must get a different message than an unknown numeric key.
        String path = request("GET", url + "?..%2Fpom", null);
        assertTrue(path, path.contains("Invalid or missing output file key"));
    }
}
