package com.lanteria.qrcodereaderandcreator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.lanteria.qrcodereaderandcreator.activity.ActivityGenerateQR;
import com.lanteria.qrcodereaderandcreator.activity.ActivityHomeScan;
import com.lanteria.qrcodereaderandcreator.activity.ActivityScanResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the app's screens the way the app itself does.
 */
final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity that the intent names, as the app's startActivity would. */
    static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** ActivityGenerateQR started with the extras that ActivityPreGenQrCode sends. */
    static ActivityGenerateQR generate(int qrType, String content) {
        return start(ActivityGenerateQR.class, new Intent(app(), ActivityGenerateQR.class)
                .putExtra("extra_qr_type", qrType)
                .putExtra("extra_qr_content", content)
                .putExtra("extra_qr_title", "title")
                .putExtra("extra_qr_date", "12:00 17.12.2026"));
    }

    static Bitmap shownQr(Activity generateQr) {
        ImageView image = generateQr.findViewById(R.id.img_generate_qr);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The home screen with the camera granted, so its scanner runs. */
    static ActivityHomeScan home() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        return start(ActivityHomeScan.class, new Intent(app(), ActivityHomeScan.class));
    }

    /** Shows the frame to the home screen's camera. */
    static void showToCamera(ActivityHomeScan home, Bitmap frame) {
        ((CodeScannerView) home.findViewById(R.id.scanner_view)).decode(frame);
        idle();
    }

    /** Makes the code with ActivityGenerateQR, scans it and opens the result screen it leads to. */
    static ActivityScanResult generateAndScan(int qrType, String content) throws Exception {
        ActivityHomeScan home = home();
        showToCamera(home, shownQr(generate(qrType, content)));
        return (ActivityScanResult) startNext(home);
    }

    /** The result screen for a scanned text. */
    static ActivityScanResult result(String scanned) {
        return start(ActivityScanResult.class,
                new Intent(app(), ActivityScanResult.class).putExtra("extra_scan_result", scanned));
    }
}
