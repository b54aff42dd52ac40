// Stand-in for the in-app billing client: no store is reached here, so every purchase answers
// unpaid through onError and onDone is never called.
package com.kha.crop.billing;

import android.app.Activity;

public class BillingHD {
    public interface BillingResult {
        void onDone(String key);

        void onError(String key);

        void onConnectError();

        void onUserCancel(String key);
    }

    private final BillingResult billingResult;

    public BillingHD(Activity activity, BillingResult billingResult) {
        this.billingResult = billingResult;
    }

    public void onPayClick(String key) {
        billingResult.onError(key);
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
