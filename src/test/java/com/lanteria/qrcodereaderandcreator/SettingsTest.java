package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.kha.crop.until.ShareSave;
import com.lanteria.qrcodereaderandcreator.activity.ActivityHomeScan;
import com.lanteria.qrcodereaderandcreator.activity.ActivitySetting;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void flip(Activity setting, int switchId) {
        ((SwitchButton) setting.findViewById(switchId)).toggle();
        Screens.idle();
    }

    private static ActivitySetting setting() {
        return Screens.start(ActivitySetting.class, new Intent(Screens.app(), ActivitySetting.class));
    }

    @Test
    public void switchesStoreNegativeFlagsAndBackTurnsHomeVibrationOff() {
        ActivityHomeScan home = Screens.home();
        home.findViewById(R.id.btn_setting).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        ActivitySetting setting = Screens.start(ActivitySetting.class, opened.intent);

        flip(setting, R.id.sw_vibrate);
        flip(setting, R.id.sw_history);
        TinyDB tinyDB = new TinyDB(Screens.app());
        assertTrue(tinyDB.getBoolean("key_vibrate"));
        assertTrue(tinyDB.getBoolean("key_history"));
        assertFalse(((SwitchButton) setting.findViewById(R.id.sw_vibrate)).isChecked());

        setting.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        Intent data = shadowOf(setting).getResultIntent();
        assertTrue(data.getBooleanExtra("new_vibrate_state", false));

        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, data);
        Screens.showToCamera(home, Screens.shownQr(Screens.generate(0, "after settings")));
        assertEquals("after settings", shadowOf(home).getNextStartedActivity().getStringExtra("extra_scan_result"));
        assertFalse(shadowOf(home.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void historyOnlyChangeReturnsCanceled() {
        ActivitySetting setting = setting();
        flip(setting, R.id.sw_history);
        setting.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
    }

    @Test
    public void premiumAnswersUnpaidAndTheCardHidesOnlyOnceAdsAreRemoved() {
        ActivitySetting setting = setting();
        setting.findViewById(R.id.btn_premium).performClick();
        assertFalse(new ShareSave(Screens.app()).getRemoveAds());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.cv_add_widget).getVisibility());

        new ShareSave(Screens.app()).putRemoveAds(true);
        assertEquals(View.GONE, setting().findViewById(R.id.cv_add_widget).getVisibility());
    }

    @Test
    public void ratePolicyAndShareStartTheirIntents() {
        ActivitySetting setting = setting();
        setting.findViewById(R.id.btn_rate_app).performClick();
        assertEquals("market://details?id=com.lanteria.qrcodereaderandcreator",
                shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.btn_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(setting).getNextStartedActivity().getAction());
        setting.findViewById(R.id.btn_share_app).performClick();
        Intent send = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.lanteria.qrcodereaderandcreator",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
