/*
 * Runs the camera scanning home screen: once camera permission is held, a CodeScanner on
 * scannerView decodes codes and each decoded text opens the scan result screen. onCreate checks
 * the permission and requests it if missing, and onRequestPermissionsResult calls initScanner on
 * grant. onResume starts the preview and onPause releases the camera, both only once a scanner
 * exists. A vibration preference loaded from TinyDB is replaced by the settings screen's result.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;

public class ActivityHomeScan extends AppCompatActivity {

    CodeScannerView scannerView;
    private CodeScanner mCodeScanner;
    /**
     * True turns off the vibration on a successful scan.
     */
    boolean mShouldNotVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_scan);

        scannerView = findViewById(R.id.scanner_view);

        getUserSetting();
        if (checkPermission(ActivityHomeScan.this)) {
            initScanner();
        } else {
            requestPermission(ActivityHomeScan.this);
        }
    }

    private void getUserSetting() {
        TinyDB tinyDB = new TinyDB(getApplicationContext());
        mShouldNotVibrate = tinyDB.getBoolean(Constant.KEY_VIBRATE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // REQ_CAMERA is the request code used in requestPermission. If the user denies it, no
        // scanner is created, so onResume and onPause skip it through their null checks.
        if (requestCode == Constant.REQ_CAMERA) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initScanner();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.camera_permission_denied), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void initScanner() {
        mCodeScanner = new CodeScanner(this, scannerView);
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The work is handed to the UI thread before it vibrates and starts an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vibrateOnResult();

                        Intent intent = new Intent(ActivityHomeScan.this, ActivityScanResult.class);
                        // Only the decoded text is passed on; the rest of the Result is dropped.
                        intent.putExtra(Constant.EXTRA_SCAN_RESULT, result.getText());
                        startActivity(intent);
                    }
                });

            }
        });
        mCodeScanner.startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCodeScanner != null) {
            mCodeScanner.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCodeScanner != null) {
            // Releases the camera while the screen is not visible; onResume starts the preview
            // again.
            mCodeScanner.releaseResources();
        }
    }

    /**
     * The View parameter only fits the click-handler signature and is not used; the same holds for
     * generateQrCode and goSetting.
     */
    public void showHistory(View v) {
        startActivity(new Intent(ActivityHomeScan.this, ActivityScanHistory.class));
    }

    public void generateQrCode(View view) {
        startActivity(new Intent(ActivityHomeScan.this, ActivityQrListGen.class));
    }

    public boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, Constant.REQ_CAMERA);
    }

    public void goSetting(View view) {
        // Started for a result so that onActivityResult can pick up a changed vibration setting
        // without reading TinyDB again.
        startActivityForResult(new Intent(ActivityHomeScan.this, ActivitySetting.class), Constant.REQ_OPEN_SETTING);
    }

    private void vibrateOnResult() {
        if (mShouldNotVibrate) {
            return;
        }
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for effect vibrate time
        if (Build.VERSION.SDK_INT >= 26) {
            // 200 ms at the default strength; VibrationEffect needs API 26, so older versions use
            // the plain millisecond overload.
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQ_OPEN_SETTING) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra reads as false, which turns vibration on; a cancelled result or
                // one without data keeps the current setting.
                mShouldNotVibrate = data.getBooleanExtra(Constant.EXTRA_VIBRATE_STATE, false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
