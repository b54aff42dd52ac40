// Stand-in for the Audience Network ad SDK: no ad server is reached here, so initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
