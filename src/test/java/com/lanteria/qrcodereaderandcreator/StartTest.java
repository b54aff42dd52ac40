package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.kha.crop.until.ShareSave;
import com.lanteria.qrcodereaderandcreator.activity.ActivityHomeScan;
import com.lanteria.qrcodereaderandcreator.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher activity named in the manifest opens the home screen after its wait.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity and returns its controller. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Checks that home opens within half a second after waitMs from the splash's start, not
     * before. Starting the activity already runs the icon's fade-in, which moves the clock.
     */
    private static void assertHomeAfter(long waitMs) throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch().get();
        ShadowLooper.idleMainLooper(start + waitMs - 1 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityHomeScan.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherOpensHomeAfterFourSecondsWithoutCamera() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertHomeAfter(4000);
    }

    @Test
    public void withCameraTheAdPathFallsBackAfterTenSeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertHomeAfter(10000);
    }

    @Test
    public void withCameraAndAdsRemovedHomeOpensAfterFourSeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new ShareSave(RuntimeEnvironment.getApplication()).putRemoveAds(true);
        assertHomeAfter(4000);
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        ActivityController<? extends Activity> splash = launch();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
