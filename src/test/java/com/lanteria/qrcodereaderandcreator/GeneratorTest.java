/*
 * Exercises the generator flow: the list screen's type picker, the form screen
 * ActivityPreGenQrCode with one fragment per type, and the content each form hands to
 * ActivityGenerateQR. Forms are filled by setting text views and submitted through the generate
 * button for their type index. The started intent's extra_qr_type and extra_qr_content extras are
 * then read back, or the toast is read when nothing starts. Contact picking runs against the
 * Contacts provider defined here, which replaces the system contacts provider for the test. Tests
 * that change the default time zone restore it, because that setting is shared by the whole JVM.
 */
package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanteria.qrcodereaderandcreator.activity.ActivityGenerateQR;
import com.lanteria.qrcodereaderandcreator.activity.ActivityPreGenQrCode;
import com.lanteria.qrcodereaderandcreator.activity.ActivityQrListGen;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrBusinessCard;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrEmailFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrEventFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrLocationFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrPhoneFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrSmsFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrTextFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrUrlFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrWifiFragment;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The generator list, the forms and the contact pick.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    /**
     * The form type travels in the extra_content_type extra; its index picks both the fragment and
     * the generate button.
     */
    private static Intent formIntent(int qrType) {
        return new Intent(Screens.app(), ActivityPreGenQrCode.class).putExtra("extra_content_type", qrType);
    }

    /** The form for qrType, opened the way the generator list opens it. */
    private static ActivityPreGenQrCode form(int qrType) {
        return Screens.start(ActivityPreGenQrCode.class, formIntent(qrType));
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Taps the form's generate button and returns the content ActivityGenerateQR was started with. */
    private static String generate(Activity form, int qrType) {
        // The button id is found by indexing this array with qrType, so the ids must stay in type
        // order 0 to 8; for example, qrType 3 clicks ll_gen_qr_type_location.
        form.findViewById(new int[]{R.id.ll_gen_qr_type_text, R.id.ll_gen_qr_type_url, R.id.ll_gen_qr_type_email,
                R.id.ll_gen_qr_type_location, R.id.ll_gen_qr_type_event, R.id.ll_gen_qr_type_wifi,
                R.id.ll_gen_qr_type_sms, R.id.ll_gen_qr_type_phone, R.id.ll_gen_qr_type_vcard}[qrType]).performClick();
        // getNextStartedActivity consumes the recorded intent, so each call sees only what this
        // click started; null means the form refused.
        Intent next = shadowOf(form).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(ActivityGenerateQR.class.getName(), next.getComponent().getClassName());
        // -1 as the default makes a missing type extra fail the comparison instead of matching
        // type 0.
        assertEquals(qrType, next.getIntExtra("extra_qr_type", -1));
        return next.getStringExtra("extra_qr_content");
    }

    /** Generating must start nothing and show the toast. */
    private static void assertRefused(Activity form, int qrType, int toast) {
        assertNull(generate(form, qrType));
        assertEquals(form.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null when no view of that class is in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the event form's picker with the button and picks the date and time in it. */
    private static void pickDate(Activity form, int button, int day, int hour, int minute) {
        // The button opens one dialog that holds both a DatePicker and a TimePicker, so both are
        // found under the same decor view.
        form.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // DatePicker months count from zero, so 11 is shown as month 12 in the form's label.
        find(root, DatePicker.class).updateDate(2026, 11, day);
        find(root, TimePicker.class).setHour(hour);
        find(root, TimePicker.class).setMinute(minute);
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming with the positive button writes the picked moment into the form, and the idle
        // call runs any queued UI work before the next step.
        Screens.idle();
    }

    @Test
    public void listPickerOpensEachTypesForm() {
        ActivityQrListGen list = Screens.start(ActivityQrListGen.class, new Intent(Screens.app(), ActivityQrListGen.class));
        // With no generated codes the empty state shows and the type picker stays hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_qr_gen).getVisibility());
        View picker = list.findViewById(R.id.sc_content_types);
        assertEquals(View.GONE, picker.getVisibility());

        list.findViewById(R.id.btn_create_qr_code).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Back with the picker open only hides the picker and does not finish the list.
        list.onBackPressed();
        assertEquals(View.GONE, picker.getVisibility());
        assertFalse(list.isFinishing());

        int[] rows = {R.id.ll_content_text, R.id.ll_content_web, R.id.ll_content_email, R.id.ll_content_location,
                R.id.ll_content_event, R.id.ll_content_wifi, R.id.ll_content_message, R.id.ll_content_phone,
                R.id.ll_content_contact};
        Class<?>[] forms = {GenQrTextFragment.class, GenQrUrlFragment.class, GenQrEmailFragment.class,
                GenQrLocationFragment.class, GenQrEventFragment.class, GenQrWifiFragment.class,
                GenQrSmsFragment.class, GenQrPhoneFragment.class, GenQrBusinessCard.class};
        // The rows and forms arrays are paired by index, so each row must open the fragment class
        // at the same position in the form container. The create button is pressed before every
        // row so the picker is showing when the row is tapped.
        for (int i = 0; i < rows.length; i++) {
            list.findViewById(R.id.btn_create_qr_code).performClick();
            list.findViewById(rows[i]).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            ActivityPreGenQrCode form = Screens.start(ActivityPreGenQrCode.class, next);
            assertEquals(forms[i], form.getSupportFragmentManager().findFragmentById(R.id.fl_pre_gen_container).getClass());
        }
        list.onBackPressed();
        // The list is finishing after two back presses.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void filledFormsSendTheirEncodedText() {
        ActivityPreGenQrCode text = form(0);
        type(text, R.id.ed_gen_type_text_content, "hello");
        assertEquals("hello", generate(text, 0));

        ActivityPreGenQrCode url = form(1);
        type(url, R.id.edt_gen_type_url, "https://example.org");
        assertEquals("https://example.org", generate(url, 1));

        ActivityPreGenQrCode email = form(2);
        type(email, R.id.edt_gen_type_email, "ann@example.org");
        assertEquals("ann@example.org", generate(email, 2));

        ActivityPreGenQrCode location = form(3);
        type(location, R.id.edt_gen_type_location__latitude, "48.85");
        type(location, R.id.edt_gen_type_location__longtitude, "2.35");
        // Latitude and longitude are joined as geo:lat,lon.
        assertEquals("geo:48.85,2.35", generate(location, 3));
        // A value with only a leading dot, such as -.5, is accepted and sent as typed.
        type(location, R.id.edt_gen_type_location__latitude, "-.5");
        assertEquals("geo:-.5,2.35", generate(location, 3));

        ActivityPreGenQrCode event = form(4);
        type(event, R.id.edt_gen_type_event__name, "Party");
        pickDate(event, R.id.btn_gen_event_pick_startdate, 24, 18, 30);
        pickDate(event, R.id.btn_gen_event_pickEndDate, 24, 22, 0);
        // The start label shows the picked time and date in the form's pattern.
        assertEquals("18:30 | 24.12.2026", Screens.text(event, R.id.txv_generate_type_event__startingDate));
        type(event, R.id.edt_gen_type_event__location, "Hall");
        type(event, R.id.edt_gen_type_event__description, "Carols");
        type(event, R.id.edt_gen_type_event__Organizer, "Ann");
        // The event text must match the fixture ScanResultTest parses, so generating and reading
        // stay in step.
        assertEquals(ScanResultTest.EVENT, generate(event, 4));

        ActivityPreGenQrCode wifi = form(5);
        type(wifi, R.id.edt_generate_type_wifi__ssid, "Home");
        type(wifi, R.id.edt_generate_type_wifi__password, "secret");
        // No encryption button is touched, so the Wi-Fi form's default gives T:WPA.
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", generate(wifi, 5));

        ActivityPreGenQrCode sms = form(6);
        type(sms, R.id.edt_gen_type_sms__phone, "+4412345");
        type(sms, R.id.ed_gen_type_sms_content, "see you");
        // SMS content is sms:, the number, a colon, then the body.
        assertEquals("sms:+4412345:see you", generate(sms, 6));

        ActivityPreGenQrCode phone = form(7);
        type(phone, R.id.edt_gen_type_phone__phone_num, "+4412345");
        assertEquals("tel:+4412345", generate(phone, 7));

        ActivityPreGenQrCode card = form(8);
        type(card, R.id.edt_generate_type_vcard__name, "Ann Lee");
        type(card, R.id.edt_generate_type_vcard__phone, "+4412345");
        type(card, R.id.edt_generate_type_vcard_company, "Acme");
        type(card, R.id.edt_generate_type_vcard__job, "Chief");
        type(card, R.id.edt_gen_type_vcard_url, "https://acme.example");
        type(card, R.id.edt_gen_type_vcard_email, "ann@acme.example");
        type(card, R.id.edt_generate_type_vcard_address, "1 Main St");
        type(card, R.id.edt_gen_type_vcard__description, "Hi");
        assertEquals(ScanResultTest.VCARD, generate(card, 8));
    }

    @Test
    public void emptyOrWrongFieldsShowTheirToasts() {
        assertRefused(form(0), 0, R.string.notify_text_content_empty);
        assertRefused(form(1), 1, R.string.notify_text_content_empty);
        ActivityPreGenQrCode email = form(2);
        assertRefused(email, 2, R.string.notify_text_content_empty);
        // Email is checked for emptiness first and then for format; a text without @ gets the
        // format toast.
        type(email, R.id.edt_gen_type_email, "ann.example.org");
        assertRefused(email, 2, R.string.notify_incorrect_email_format);

        ActivityPreGenQrCode location = form(3);
        // A coordinate without a dot fails the dot check before any range check.
        type(location, R.id.edt_gen_type_location__latitude, "48");
        type(location, R.id.edt_gen_type_location__longtitude, "2.35");
        assertRefused(location, 3, R.string.notify_location_not_dot);
        type(location, R.id.edt_gen_type_location__latitude, "91.0");
        assertRefused(location, 3, R.string.notify_latitude_out_range);
        // A lone dot passes the dot check but still fails the latitude range check.
        type(location, R.id.edt_gen_type_location__latitude, ".");
        assertRefused(location, 3, R.string.notify_latitude_out_range);
        // -90.0 passes as a latitude, which shows the range includes its end; the refusal then
        // comes from the longitude, -181.5.
        type(location, R.id.edt_gen_type_location__latitude, "-90.0");
        type(location, R.id.edt_gen_type_location__longtitude, "-181.5");
        assertRefused(location, 3, R.string.notify_longitude_out_range);

        ActivityPreGenQrCode wifi = form(5);
        // The network name is checked before the password.
        assertRefused(wifi, 5, R.string.notify_wifi_name_empty);
        type(wifi, R.id.edt_generate_type_wifi__ssid, "Home");
        assertRefused(wifi, 5, R.string.notify_password_empty);

        assertRefused(form(6), 6, R.string.notify_phone_num_empty);
        assertRefused(form(7), 7, R.string.notify_phone_num_empty);
    }

    @Test
    public void eventTimesAreEncodedInUtcAndShownInLocalTime() {
        TimeZone zone = TimeZone.getDefault();
        // In December, Berlin is one hour ahead of UTC. The 18:30 picked here must be encoded as
        // 17:30Z, then shown again as 18:30 on the result screen, which reads the time back in the
        // same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            ActivityPreGenQrCode event = form(4);
            pickDate(event, R.id.btn_gen_event_pick_startdate, 24, 18, 30);
            String content = generate(event, 4);
            assertTrue(content.contains("DTSTART:20261224T173000Z"));
            assertEquals("18:30 | 24.12.2026",
                    Screens.text(Screens.result(content), R.id.txv_scan_result_calendar__startDate).trim());
        } finally {
            // Restored in finally so later tests do not run in the changed default zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void openWifiNeedsNoPasswordAndHidesItsField() {
        ActivityPreGenQrCode wifi = form(5);
        type(wifi, R.id.edt_generate_type_wifi__ssid, "Cafe");
        ((RadioButton) wifi.findViewById(R.id.btn_encrypt_free)).performClick();
        assertEquals(View.GONE, wifi.findViewById(R.id.lnl_gen_type_wifi__passwordContainer).getVisibility());
        assertEquals("WIFI:S:Cafe;;", generate(wifi, 5));
    }

    /** The contacts provider's phone rows, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+4499887766"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedContactFillsTheNumberOfSmsPhoneAndCardForms() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Registering under ContactsContract.AUTHORITY sends the forms' contact queries to the
        // Contacts provider defined above.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Each row holds a form type, its pick-contact button and the field the picked number must
        // fill.
        int[][] forms = {{6, R.id.btn_gen_type_sms__pickContact, R.id.edt_gen_type_sms__phone},
                {7, R.id.btn_gen_type_phone__pickContact, R.id.edt_gen_type_phone__phone_num},
                {8, R.id.imb_generate_type_vcard__pickContact, R.id.edt_generate_type_vcard__phone}};
        for (int[] f : forms) {
            ActivityPreGenQrCode form = form(f[0]);
            form.findViewById(f[1]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // The returned data URI only has to match the contacts authority, since the provider
            // ignores the rest.
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
            assertEquals("+4499887766", Screens.text(form, f[2]));
        }

        // After recreation the manager must hold just one fragment, so restoring the form does not
        // add a second copy. The restored form must still route the pick result into its phone
        // field.
        ActivityPreGenQrCode recreated = Robolectric.buildActivity(ActivityPreGenQrCode.class, formIntent(7))
                .setup().recreate().get();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        recreated.findViewById(R.id.btn_gen_type_phone__pickContact).performClick();
        shadowOf(recreated).receiveResult(shadowOf(recreated).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("+4499887766", Screens.text(recreated, R.id.edt_gen_type_phone__phone_num));
    }

    @Test
    public void withoutContactsPermissionThePickerOpensOnceGranted() {
        ActivityPreGenQrCode form = form(7);
        form.findViewById(R.id.btn_gen_type_phone__pickContact).performClick();
        // Without the contacts grant, the pick click only asks for permission with code 200.
        assertEquals(200, shadowOf(form).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent. The null check after it proves the picker itself was not opened yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivity().getAction());
        assertNull(shadowOf(form).getNextStartedActivity());

        form.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant arrives, the picker opens for a result without a second click.
        assertEquals(Intent.ACTION_PICK, shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }
}
