package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;

import com.lanteria.qrcodereaderandcreator.activity.ActivityHomeScan;
import com.lanteria.qrcodereaderandcreator.activity.ActivityQrListGen;
import com.lanteria.qrcodereaderandcreator.activity.ActivityScanHistory;
import com.lanteria.qrcodereaderandcreator.activity.ActivityScanResult;
import com.lanteria.qrcodereaderandcreator.activity.ActivitySetting;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static boolean vibrated(ActivityHomeScan home) {
        return shadowOf(home.getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void generatedCodeShownToCameraVibratesAndOpensResult() {
        ActivityHomeScan home = Screens.home();
        Screens.showToCamera(home, Screens.shownQr(Screens.generate(0, "hello scanner")));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityScanResult.class.getName(), next.getComponent().getClassName());
        assertEquals("hello scanner", next.getStringExtra("extra_scan_result"));
        assertTrue(vibrated(home));
    }

    @Test
    public void vibrationOffInSettingsScansWithoutVibrating() {
        new TinyDB(Screens.app()).putBoolean("key_vibrate", true);
        ActivityHomeScan home = Screens.home();
        Screens.showToCamera(home, Screens.shownQr(Screens.generate(0, "quiet")));

        assertEquals("quiet", shadowOf(home).getNextStartedActivity().getStringExtra("extra_scan_result"));
        assertFalse(vibrated(home));
    }

    @Test
    public void buttonsOpenHistoryGeneratorListAndSettings() {
        ActivityHomeScan home = Screens.home();
        home.findViewById(R.id.btn_history).performClick();
        assertEquals(ActivityScanHistory.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_generate).performClick();
        assertEquals(ActivityQrListGen.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_setting).performClick();
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void refusedCameraShowsDeniedToast() {
        ActivityHomeScan home = Robolectric.buildActivity(ActivityHomeScan.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(home.getString(R.string.camera_permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
