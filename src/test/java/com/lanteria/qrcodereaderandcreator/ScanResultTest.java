package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanteria.qrcodereaderandcreator.activity.ActivityScanResult;
import com.lanteria.qrcodereaderandcreator.database.DatabaseHelper;
import com.lanteria.qrcodereaderandcreator.model.HistoryItem;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The result screen tells the type, shows the parsed fields and saves the scan. Each code
 * is made by ActivityGenerateQR from the text its form sends and scanned back, so a slip between
 * generator and reader shows here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {
    static final String EVENT = "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20261224T183000Z\n"
            + "DTEND:20261224T220000Z\nLOCATION:Hall\nDESCRIPTION:Carols\nORGANIZER:Ann\nEND:VEVENT";
    static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nN:Ann Lee\nTEL:+4412345\nORG:Acme\n"
            + "TITLE:Chief\nURL:https://acme.example\nEMAIL:ann@acme.example\nADR:1 Main St\nNOTE:Hi\nEND:VCARD";

    /** Scans the code made from content and checks the label, icon and each field shown. */
    private static void assertScannedBack(int qrType, String content, int label, int icon, Object... fields)
            throws Exception {
        ActivityScanResult result = Screens.generateAndScan(qrType, content);
        assertEquals(result.getString(label), Screens.text(result, R.id.txv_scan_result__contentType));
        ImageView typeImage = result.findViewById(R.id.imv_scan_result__typeImage);
        assertEquals(icon, shadowOf(typeImage.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i + 1], Screens.text(result, (Integer) fields[i]).trim());
        }
    }

    @Test
    public void eachGeneratedTypeScansBackToItsFieldsAndIsSaved() throws Exception {
        assertScannedBack(0, "just words", R.string.content_text, R.drawable.ic_result_text,
                R.id.tv_result_text, "just words");
        assertScannedBack(1, "https://example.org/qr", R.string.content_link, R.drawable.ic_result_url,
                R.id.txv_scan_result_url__content, "https://example.org/qr");
        assertScannedBack(2, "ann@example.org", R.string.content_email, R.drawable.ic_result_email,
                R.id.txv_scan_result_email__mailto, "ann@example.org");
        assertScannedBack(3, "geo:48.85,2.35", R.string.content_location, R.drawable.ic_result_location,
                R.id.txv_scan_result_location__latitude, "48.85",
                R.id.txv_scan_result_location__laongtitude, "2.35");
        assertScannedBack(4, EVENT, R.string.content_event, R.drawable.ic_result_calendar,
                R.id.txv_scan_result_calendar__eventName, "Party",
                R.id.txv_scan_result_calendar__startDate, "18:30 | 24.12.2026",
                R.id.txv_scan_result_calendar__endDate, "22:00 | 24.12.2026",
                R.id.txv_scan_result_calendar__location, "Hall",
                R.id.txv_scan_result_calendar__description, "Carols",
                R.id.txv_scan_result_calendar__organizer, "Ann");
        assertScannedBack(5, "WIFI:S:Home;T:WPA;P:se\\;cret;;", R.string.content_wifi, R.drawable.ic_result_wifi,
                R.id.txv_scan_result_wifi__ssid, "Home",
                R.id.txv_scan_result_wifi__encryption, "WPA",
                R.id.txv_scan_result_wifi__password, "se;cret");
        assertScannedBack(6, "sms:+4412345:see you", R.string.content_sms, R.drawable.ic_result_sms,
                R.id.txv_scan_result_sms__phone, "+4412345",
                R.id.txv_scan_result_sms_content, "see you");
        assertScannedBack(7, "tel:+4412345", R.string.content_phone, R.drawable.ic_result_phone,
                R.id.txv_scan_result_telephone__number, "+4412345");
        assertScannedBack(8, VCARD, R.string.content_contact, R.drawable.ic_result_contact,
                R.id.txv_scan_result_contact__name, "Ann Lee",
                R.id.txv_scan_result_contact__phone, "+4412345",
                R.id.txv_scan_result_contact__org, "Acme",
                R.id.txv_scan_result_contact__title, "Chief",
                R.id.txv_scan_result_contact__url, "https://acme.example",
                R.id.txv_scan_result_contact__email, "ann@acme.example",
                R.id.txv_scan_result_contact_address, "1 Main St",
                R.id.txv_scan_result_contact__note, "Hi");

        List<HistoryItem> saved = new DatabaseHelper(Screens.app()).getAllScanHistory();
        assertEquals(9, saved.size());
        assertEquals(VCARD, saved.get(0).getScanResult());
        assertEquals(Screens.app().getString(R.string.content_contact), saved.get(0).getResultTitle());
        assertEquals(8, saved.get(0).getResultType());
    }

    @Test
    public void historySavingOffSavesNothing() {
        new TinyDB(Screens.app()).putBoolean("key_history", true);
        Screens.result("not kept");
        assertTrue(new DatabaseHelper(Screens.app()).getAllScanHistory().isEmpty());
    }

    @Test
    public void openWifiHidesPasswordAndBadEventDateShowsRawText() {
        ActivityScanResult wifi = Screens.result("WIFI:S:Cafe;;");
        assertEquals("nopass", Screens.text(wifi, R.id.txv_scan_result_wifi__encryption));
        assertEquals(View.GONE, wifi.findViewById(R.id.lnl_scan_result_wifi__passwordContainer).getVisibility());

        ActivityScanResult event = Screens.result(EVENT.replace("20261224T183000Z", "soon"));
        assertEquals("soon", Screens.text(event, R.id.txv_scan_result_calendar__startDate).trim());
        assertEquals("22:00 | 24.12.2026", Screens.text(event, R.id.txv_scan_result_calendar__endDate).trim());
    }

    @Test
    public void eventValuesMayHoldColons() {
        ActivityScanResult event = Screens.result(EVENT.replace("Hall", "Hall 2: stage").replace("Carols", "Doors 18:00"));
        assertEquals("Hall 2: stage", Screens.text(event, R.id.txv_scan_result_calendar__location).trim());
        assertEquals("Doors 18:00", Screens.text(event, R.id.txv_scan_result_calendar__description).trim());
        assertEquals("Ann", Screens.text(event, R.id.txv_scan_result_calendar__organizer).trim());
    }

    @Test
    public void recreatedResultKeepsOneFragmentAndOneHistoryRow() {
        ActivityScanResult result = Robolectric.buildActivity(ActivityScanResult.class,
                new Intent(Screens.app(), ActivityScanResult.class).putExtra("extra_scan_result", "once"))
                .setup().recreate().get();
        assertEquals(1, result.getSupportFragmentManager().getFragments().size());
        assertEquals(1, new DatabaseHelper(Screens.app()).getAllScanHistory().size());
    }
}
