/*
 * Shows the app icon fading in on a full-screen, title-less screen, then opens ActivityHomeScan
 * and finishes itself. Without camera permission, or when ShareSave reports getRemoveAds as true,
 * home opens after a fixed 4-second delay. Otherwise an AdFull is built, and whichever comes
 * first, its onLoad callback or a 10-second timeout, decides whether an ad is shown before home.
 * Each path ends in startHome, whose end flag stops a late onLoad from showing the ad, and
 * onDestroy releases the AdFull and any pending posts.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lanteria.qrcodereaderandcreator.R;
import com.kha.crop.AdFull;
import com.kha.crop.HdSdk;
import com.kha.crop.until.ShareSave;

public class SplashActivity extends AppCompatActivity  {
    private AdFull adFull;
    private Handler handler;
    private boolean end;
    /**
     * Held in a field so the ad path can cancel exactly this timeout with removeCallbacks; the
     * 4-second paths post their own anonymous runnables instead.
     */
    private final Runnable runnable = () -> startHome();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        new HdSdk(this);
        ImageView imageView = findViewById(R.id.img_splash_icon);
        YoYo.with(Techniques.FadeInUp).delay(100).duration(1600).playOn(imageView);
        // The camera permission only picks the path here; it is not requested.
        if (!checkPermission(this)) {
            handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startHome();
                }
            }, 4000);
        }else {
            if (!new ShareSave(this).getRemoveAds()){
                adFull = new AdFull(this, new AdFull.AdClose() {
                    @Override
                    public void onAdClose() {
                        startHome();
                    }

                    @Override
                    public void onLoad() {
                        // end is true once startHome has run, so an ad that loads after the
                        // 10-second timeout already opened home is not shown.
                        if (!end){
                            // Cancelling the timeout leaves onAdClose as the only way home on this
                            // path.
                            handler.removeCallbacks(runnable);
                            adFull.showAd();
                        }
                    }
                });
                handler = new Handler();
                handler.postDelayed(runnable,10000);
            }
            else {
                handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startHome();
                    }
                }, 4000);
            }
        }
    }

    private void startHome() {
        // Set before navigating so the onLoad check sees it even if the ad finishes loading while
        // this activity is finishing.
        end = true;
        startActivity(new Intent(this, ActivityHomeScan.class));
        finish();
    }
    public boolean checkPermission(final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        if (adFull!=null)
            adFull.destroy();
        // A splash left before its wait ends must not open home afterwards.
        if (handler!=null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
