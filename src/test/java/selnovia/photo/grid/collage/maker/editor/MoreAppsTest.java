/*
 * Starts a stub HTTP server that serves the more-apps data file, and points the app's API client
 * at it through the JVM's HTTP proxy properties. The test checks the app and banner lists parsed
 * from that file, and that repeated install reports for one package count up from 1. The proxy
 * properties are restored afterwards whatever the outcome.
 */
package selnovia.photo.grid.collage.maker.editor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import moreapps.MoreAppsServer;

import org.junit.Test;

import selnovia.photo.grid.collage.maker.editor.models.MoreAppsModel;
import selnovia.photo.grid.collage.maker.editor.utils.ApiClient;
import selnovia.photo.grid.collage.maker.editor.utils.ApiInterface;

public class MoreAppsTest {

    @Test
    public void listsComeFromTheDataFileAndInstallsAreCounted() throws Exception {
        HttpServer server = MoreAppsServer.start(0, "stubs/moreapps/moreapps.json");
        // Earlier values are kept so the finally block can put them back.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The stub's actual port is read back from its bound address.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // The proxy routes the client's plain-HTTP requests to the stub, whatever host its
            // base URL names.
            ApiInterface api = ApiClient.getSkylightClient().create(ApiInterface.class);
            List<MoreAppsModel> apps = api.getAppList().execute().body();
            assertEquals(2, apps.size());
            assertEquals("Square Fit", apps.get(1).getAppName());
            assertEquals("example.square.fit", apps.get(1).getAppPackage());
            assertEquals("Face Blur", api.getBannerList().execute().body().get(0).getAppName());
            // Each report adds one, so the same package reported twice reads 1 and then 2.
            assertEquals(1, api.postAppInstallCount("example.face.blur", "Face Blur").execute().body().getCount());
            assertEquals(2, api.postAppInstallCount("example.face.blur", "Face Blur").execute().body().getCount());
        } finally {
            server.stop(0);
            // Earlier values are put back, or cleared if they were unset, so later tests run with
            // their usual network setup.
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    private static void restore(String key, String value) {
        if (value == null)
            System.clearProperty(key);
        else
            System.setProperty(key, value);
    }
}
