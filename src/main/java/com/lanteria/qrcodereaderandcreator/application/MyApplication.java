/*
 * Initializes the Facebook Audience Network SDK once, when the app process starts, before any
 * activity runs.
 */
package com.lanteria.qrcodereaderandcreator.application;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {
    private static final String DB_QR_CREATE = "qr_code_create";
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
