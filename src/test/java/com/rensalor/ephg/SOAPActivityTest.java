/*
 * Checks that SOAPActivity sends a typed Celsius value over HTTP and logs the converted result.
 * The JVM's http.proxyHost and http.proxyPort properties route plain HTTP through the test
 * backend's port, and the @After method clears them so later tests connect directly.
 */
package com.rensalor.ephg;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SOAPActivityTest extends AppTestCase {

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static boolean logged(String message) {
        // True when any message under the Response log tag equals the text exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Response")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void celsiusGoesToTheServiceAndTheResultIsLogged() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        SOAPActivity activity = Robolectric.buildActivity(SOAPActivity.class).setup().get();
        type(activity, R.id.cel, "100");
        click(activity, R.id.bt);
        waitFor("the result", () -> logged("Result Celsius: 212"));
    }
}
