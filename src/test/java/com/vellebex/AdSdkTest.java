/*
 * Exercises parts of an ad SDK on their own: AdBrowser's web view and toolbar, the boot receiver,
 * the configuration receiver and AdAudioTask. The browser's views are looked up by fixed numeric
 * ids: 100 for the button row, 101 for the web view and 103 for a control that closes it.
 * Anonymous subclasses record each callback. The audio task runs against a local HTTP server, so
 * no outside network is used.
 */
package com.vellebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void adBrowserOpensTheUrlAndItsButtonsWork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowser.class)
                .putExtra(AdBrowser.EXTRA_URL, "http://localhost/ad.html");
        ActivityController<AdBrowser> controller = Robolectric.buildActivity(AdBrowser.class, intent).setup();
        AdBrowser browser = controller.get();
        WebView web = browser.findViewById(101);
        // The shadow records the URL handed to loadUrl; nothing is fetched.
        assertEquals("http://localhost/ad.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        LinearLayout buttons = browser.findViewById(100);
        assertEquals(4, buttons.getChildCount());
        for (int i = 0; i < 4; i++) {
            // With no extras, all four buttons show.
            assertEquals(View.VISIBLE, buttons.getChildAt(i).getVisibility());
        }

        // refresh reloads; back with no history closes, as does the close button
        buttons.getChildAt(2).performClick();
        // Child 2 is refresh: one click, one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        buttons.getChildAt(3).performClick();
        assertTrue(browser.isFinishing());

        // The first browser is finishing, so a new one is built from the same intent.
        AdBrowser second = Robolectric.buildActivity(AdBrowser.class, intent).setup().get();
        second.findViewById(103).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void adBrowserHidesTheButtonsItsExtrasTurnOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowser.class)
                .putExtra(AdBrowser.EXTRA_URL, "http://localhost/ad.html")
                .putExtra(AdBrowser.OPEN_SHOW_BACK_EXTRA, false)
                .putExtra(AdBrowser.OPEN_SHOW_FORWARD_EXTRA, false)
                .putExtra(AdBrowser.OPEN_SHOW_REFRESH_EXTRA, false);
        AdBrowser browser = Robolectric.buildActivity(AdBrowser.class, intent).setup().get();
        LinearLayout buttons = browser.findViewById(100);
        // Children 0, 1 and 2 are back, forward and refresh, each hidden by its extra set to
        // false; child 3 has no such extra here and stays.
        assertEquals(View.GONE, buttons.getChildAt(0).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(1).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, buttons.getChildAt(3).getVisibility());
    }

    @Test
    public void bootReceiverStartsTheServiceWithThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        AdBootReceiver receiver = new AdBootReceiver() {
        };
        // the extra's key is one of the strings the SDK hides; decode hands it back as given
        receiver.onReceive(app, new Intent().putExtra(AdRequest.decode(""), "com.example.game"));
        // The shadow records the started service without running it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AdBootReceiverService.class.getName(), service.getComponent().getClassName());
        // The package name passed in comes out on the service intent.
        assertEquals("com.example.game", service.getStringExtra(AdController.decode("")));
    }

    @Test
    public void configurationReceiverReportsOnlyAChangedOrientation() {
        final List<Integer> reported = new ArrayList<>();
        AdDisplayController display = new AdDisplayController(RuntimeEnvironment.getApplication()) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Records each reported orientation instead of acting on it.
                reported.add(orientation);
            }
        };
        RuntimeEnvironment.setQualifiers("port");
        AdConfigurationBroadcastReceiver receiver = new AdConfigurationBroadcastReceiver(display);
        Intent changed = new Intent(AdRequest.decode(""));
        receiver.onReceive(RuntimeEnvironment.getApplication(), changed);
        // Portrait, the orientation already in force, is not reported.
        assertTrue(reported.isEmpty());
        RuntimeEnvironment.setQualifiers("land");
        receiver.onReceive(RuntimeEnvironment.getApplication(), changed);
        receiver.onReceive(RuntimeEnvironment.getApplication(), changed);
        // Two landscape broadcasts give one report, because the second sees no change.
        assertEquals(List.of(Configuration.ORIENTATION_LANDSCAPE), reported);
        // another action is not a configuration change
        RuntimeEnvironment.setQualifiers("port");
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        // The orientation went back to portrait, but only the configuration action is acted on.
        assertEquals(1, reported.size());
    }

    @Test
    public void audioTaskReportsItsResultCode() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.mp3", exchange -> {
            byte[] body = new byte[300];
            // Sends 300 zero bytes with a matching Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            final List<Integer> results = new ArrayList<>();
            AdController controller = new AdController() {
                @Override
                public void audioAdRetrieved(int result) {
                    results.add(result);
                }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.mp3";
            // get() waits for the background work; the reports are checked only after the main
            // looper is idled below.
            new AdAudioTask(controller, RuntimeEnvironment.getApplication()).execute(url).get();
            // A string that is no URL at all.
            new AdAudioTask(controller, RuntimeEnvironment.getApplication()).execute("no url").get();
            shadowOf(Looper.getMainLooper()).idle();
            // the request method is one of the hidden strings, so the request stops as a time-out (3);
            // a malformed address is an error (2)
            assertEquals(List.of(3, 2), results);
        } finally {
            // Stops with no delay, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
