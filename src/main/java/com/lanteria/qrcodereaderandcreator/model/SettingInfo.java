/*
 * Holds one user setting: whether scans are kept in history.
 */
package com.lanteria.qrcodereaderandcreator.model;

public class SettingInfo {
    private boolean saveScanHistory;

    /**
     * A new instance turns saving on; only the setter turns it off.
     */
    public SettingInfo() {
        this.saveScanHistory = true;
    }

    public boolean isSaveScanHistory() {
        return saveScanHistory;
    }

    public void setSaveScanHistory(boolean saveScanHistory) {
        this.saveScanHistory = saveScanHistory;
    }
}
