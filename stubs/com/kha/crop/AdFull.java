// Stand-in for the full-screen ad: no ad ever loads, so isLoaded() is false and onLoad() is never
// called; callers fall back to their own paths.
package com.kha.crop;

import android.app.Activity;

public class AdFull {
    public interface AdClose {
        void onAdClose();

        void onLoad();
    }

    public AdFull(Activity activity, AdClose adClose) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void destroy() {
    }
}
