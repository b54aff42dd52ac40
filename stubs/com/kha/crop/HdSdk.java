// Stand-in for the ad SDK's set-up call made by the splash screen: no ads are served here.
package com.kha.crop;

import android.app.Activity;

public class HdSdk {
    public HdSdk(Activity activity) {
    }
}
