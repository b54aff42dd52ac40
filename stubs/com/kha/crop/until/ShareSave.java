// Stand-in for the ad SDK's purchase store: keeps the "ads removed" flag in SharedPreferences.
// It is false until putRemoveAds(true), which the app calls only after a completed purchase.
package com.kha.crop.until;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareSave {
    private static final String KEY_REMOVE_ADS = "remove_ads";
    private final SharedPreferences preferences;

    public ShareSave(Context context) {
        preferences = context.getSharedPreferences("share_save", Context.MODE_PRIVATE);
    }

    public boolean getRemoveAds() {
        return preferences.getBoolean(KEY_REMOVE_ADS, false);
    }

    public void putRemoveAds(boolean removeAds) {
        preferences.edit().putBoolean(KEY_REMOVE_ADS, removeAds).apply();
    }
}
