/*
 * A settings screen that toggles two stored preferences, history saving and vibration, and offers
 * purchase, rating, policy and share actions. onCreate reads the preferences before initView so
 * the switches start in the right state. Each switch listener flips its stored flag and mirrors it
 * back onto the switch. Both flags are stored negated: true means history is not saved or the
 * device does not vibrate. On back, a changed vibration flag is returned with RESULT_OK; otherwise
 * the result is RESULT_CANCELED.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;
import com.kha.crop.billing.BillingHD;
import com.kha.crop.until.ShareSave;
import com.suke.widget.SwitchButton;

public class ActivitySetting extends AppCompatActivity {

    SwitchButton btnChangeHistory;
    SwitchButton btnVibrateState;
    TinyDB tinyDB;
    /**
     * Negated stored flags: true turns the feature off, so each switch shows the opposite value.
     */
    boolean mShouldNotSaveHistory;
    boolean mShouldNotVibrate;
    /**
     * Set only by changeVibrate; onBackPressed uses it to choose the result.
     */
    boolean isSettingChanged = false;
    private BillingHD billingHD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        changeStatusBarColor();
        getUserSetting();
        initView();
        // A completed purchase stores the remove-ads flag, which initView reads on a later launch
        // to hide the cv_add_widget card. The other callbacks do nothing.
        billingHD = new BillingHD(this, new BillingHD.BillingResult() {
            @Override
            public void onDone(String key) {
                new ShareSave(ActivitySetting.this).putRemoveAds(true);
            }

            @Override
            public void onError(String key) {
            }

            @Override
            public void onConnectError() {
            }

            @Override
            public void onUserCancel(String key) {
            }
        });
    }

    private void getUserSetting() {
        tinyDB = new TinyDB(this);
        mShouldNotSaveHistory = tinyDB.getBoolean(Constant.KEY_SAVE_HISTORY);
        mShouldNotVibrate = tinyDB.getBoolean(Constant.KEY_VIBRATE_STATE);
    }

    private void initView() {
        btnChangeHistory = findViewById(R.id.sw_history);
        btnVibrateState = findViewById(R.id.sw_vibrate);
        btnChangeHistory.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                ActivitySetting.this.changeHistoryOpt();
            }
        });
        btnVibrateState.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                ActivitySetting.this.changeVibrate();
            }
        });
        // A switch shows as on when its negated flag is false.
        btnVibrateState.setChecked(!mShouldNotVibrate);
        btnChangeHistory.setChecked(!mShouldNotSaveHistory);

        // Hides the card once a purchase has saved the remove-ads flag.
        if (new ShareSave(this).getRemoveAds()){
            findViewById(R.id.cv_add_widget).setVisibility(View.GONE);
        }
    }

    /**
     * Starts a purchase for the key in the first entry of the arr_key array.
     */
    public void goPremium(View v) {
        String[] list_arr=getResources().getStringArray(R.array.arr_key);
        billingHD.onPayClick(list_arr[0]);
    }
    public void rateApp(View v) {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the fixed privacy policy page; a toast appears when no browser handles it.
     */
    public void goPolicy(View mView) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://policy.example/privacy"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No browser available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Flips the flag, saves it, keeps the switch in step, and marks the setting as changed for
     * onBackPressed.
     */
    public void changeVibrate() {
        mShouldNotVibrate = !mShouldNotVibrate;
        tinyDB.putBoolean(Constant.KEY_VIBRATE_STATE, mShouldNotVibrate);
        btnVibrateState.setChecked(!mShouldNotVibrate);
        isSettingChanged = true;
    }

    /**
     * The same flip and save for history. It does not set isSettingChanged, so changing only this
     * switch leaves the back result RESULT_CANCELED.
     */
    public void changeHistoryOpt() {
        mShouldNotSaveHistory = !mShouldNotSaveHistory;
        tinyDB.putBoolean(Constant.KEY_SAVE_HISTORY, mShouldNotSaveHistory);
        btnChangeHistory.setChecked(!mShouldNotSaveHistory);
    }

    /**
     * Shares a store listing link built from this app's package name.
     */
    public void shareApp(View view) {
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Chooser title")
                .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                .startChooser();
    }

    private void changeStatusBarColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_061058));
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
            window.getDecorView().setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= 26) {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        if (isSettingChanged) {
            // The caller receives the negated vibration flag under EXTRA_VIBRATE_STATE.
            data.putExtra(Constant.EXTRA_VIBRATE_STATE, mShouldNotVibrate);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Forwards resume to billingHD when it exists; onDestroy below forwards destroy the same
        // way.
        if (billingHD!=null)
            billingHD.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (billingHD!=null)
            billingHD.onDestroy();
        super.onDestroy();
    }
}
