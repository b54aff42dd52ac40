/*
 * Checks the buttons of ActivityScanResult, each opened through Screens.result for a scanned text.
 * The action button starts an intent that depends on the content's type. Share wraps a per-type
 * text in a chooser, and the copy buttons fill the clipboard. Wi-Fi content can add a configured
 * network, and rate opens the store page.
 */
package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanteria.qrcodereaderandcreator.activity.ActivityScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The result screen's action, share, copy and rate buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest {

    /** Taps the action button of the result for scanned and returns the intent it started. */
    private static Intent action(String scanned) {
        ActivityScanResult result = Screens.result(scanned);
        result.findViewById(R.id.txv_scan_result__action).performClick();
        // Returns the recorded intent, or null when the action started nothing.
        return shadowOf(result).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager clipboard = Screens.app().getSystemService(ClipboardManager.class);
        // Reads the first item of the primary clip, so the clipboard must already hold a clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps share and returns the text handed to the chooser. */
    private static String shared(String scanned) {
        ActivityScanResult result = Screens.result(scanned);
        result.findViewById(R.id.txv_scan_result__share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and its EXTRA_TEXT holds the
        // shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void actionButtonStartsTheTypesIntent() {
        Intent dial = action("tel:+4412345");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4412345", dial.getDataString());

        Intent sms = action("sms:+4412345:see you");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("see you", sms.getStringExtra("sms_body"));
        assertEquals("sms:+4412345", sms.getDataString());
        // Only the colon after the number splits an SMS, so a body that itself has a colon stays
        // whole.
        assertEquals("at 10:30", action("sms:+4412345:at 10:30").getStringExtra("sms_body"));

        Intent mail = action("mailto:ann@example.org");
        // Email opens a chooser around a SENDTO intent whose data is the mailto address.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:ann@example.org", sendTo.getDataString());

        Intent link = action("https://example.org");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org", link.getDataString());
        assertEquals("http://www.example.org", action("www.example.org").getDataString());

        // Text of no other type starts a web search with the text as its query.
        Intent search = action("plain words");
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("plain words", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void mapOrSearchWithoutAnAppToastsAndEventActionCopies() {
        action("geo:48.85,2.35");
        // By default, Robolectric resolves no map app for geo content, so the map-not-found toast
        // shows.
        assertEquals(Screens.app().getString(R.string.google_map_not_found), ShadowToast.getTextOfLatestToast());
        // checkActivities(true) makes starting an intent with no matching activity throw, which
        // produces the no-browser toast for search. It is switched off again after this check.
        shadowOf(Screens.app()).checkActivities(true);
        action("plain words");
        assertEquals(Screens.app().getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        shadowOf(Screens.app()).checkActivities(false);

        // For event content the action copies the whole text to the clipboard and toasts.
        action(ScanResultTest.EVENT);
        assertEquals(ScanResultTest.EVENT, clipboard());
        assertEquals(Screens.app().getString(R.string.copy_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFormatsTheTextPerType() {
        // Wi-Fi shares name and password on two lines, SMS its number after "Sent by" and the body
        // on the next line. Email and phone share the bare address or number without their scheme.
        assertEquals("Network name:Home\nPassword:secret", shared("WIFI:S:Home;T:WPA;P:secret;;"));
        assertEquals("Sent by+4412345\nsee you", shared("sms:+4412345:see you"));
        assertEquals("ann@example.org", shared("mailto:ann@example.org"));
        assertEquals("+4412345", shared("tel:+4412345"));
        assertEquals("plain words", shared("plain words"));
    }

    @Test
    public void copyButtonsOfTextAndWifiFragments() {
        Screens.result("copy me").findViewById(R.id.btn_gen_type_text_copy).performClick();
        assertEquals("copy me", clipboard());

        Screens.result("WIFI:S:Home;T:WPA;P:secret;;")
                .findViewById(R.id.imv_scan_result_wifi__copyPassword).performClick();
        assertEquals("secret", clipboard());
    }

    @Test
    public void connectWifiAddsTheNetworkOrToastsWhenWifiIsOff() {
        WifiManager wifiManager = Screens.app().getSystemService(WifiManager.class);
        // The network is added with its SSID and key wrapped in double quotes, as
        // WifiConfiguration expects.
        action("WIFI:S:Home;T:WPA;P:secret;;");
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"Home\"", networks.get(0).SSID);
        assertEquals("\"secret\"", networks.get(0).preSharedKey);

        // With Wi-Fi disabled, no network is added and a toast shows instead.
        wifiManager.setWifiEnabled(false);
        action("WIFI:S:Other;;");
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertEquals(Screens.app().getString(R.string.wifi_is_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePage() {
        Activity result = Screens.result("plain words");
        result.findViewById(R.id.btn_like_rating).performClick();
        // The store page is addressed by the app's package name through a market: URI.
        assertEquals("market://details?id=com.lanteria.qrcodereaderandcreator",
                shadowOf(result).getNextStartedActivity().getDataString());
    }
}
