/*
 * Collects shared codes and keys: request codes for activity results and permissions, intent extra
 * names, preference keys, content-type codes, date patterns and a bitmap size. The class is
 * abstract and has only static members, so it cannot be instantiated directly.
 */
package com.lanteria.qrcodereaderandcreator.ultils;

public abstract class Constant {

    /**
     * Request codes are matched against results, so they must stay distinct from one another. The
     * six values here are all different.
     */
    public static final int REQ_CAMERA = 100;
    public static final int REQ_PERMISSION_READ_CONTACT = 200;
    public static final int REQ_PERMISSION_WRITE_STORAGE = 201;
    public static final int REQ_VIEW_HISTORY = 22;
    public static final int REQ_PICK_CONTACT = 23;
    public static final int REQ_OPEN_SETTING = 24;

    /**
     * These share the values 0 and 1 with QR_TYPE_TEXT and QR_TYPE_URL, so a bare int does not
     * show which set it belongs to.
     */
    public static final int ITEM_TEXT = 0;
    public static final int ITEM_URL = 1;
    public static final int ITEM_PRODUCT = 2;

    public static final String EXTRA_QR_CONTENT = "extra_qr_content";
    public static final String EXTRA_QR_TYPE = "extra_qr_type";
    public static final String EXTRA_QR_TITLE = "extra_qr_title";
    public static final String EXTRA_QR_DATE = "extra_qr_date";
    public static final String EXTRA_HISTORY_ITEM_ID = "history_item_id";
    public static final String EXTRA_HISTORY_ITEM_DATE = "history_item_date";
    public static final String EXTRA_VIEW_HISTORY = "extra_view_history";
    public static final String EXTRA_RESULT_TO_FRAGMENT = "extra_result_to_fragment";
    public static final String EXTRA_CONTENT_TYPE_ID = "extra_content_type";
    public static final String EXTRA_SCAN_RESULT = "extra_scan_result";

    public static final String EXTRA_VIBRATE_STATE = "new_vibrate_state";

    public static final String KEY_SETTINGS = "key_settings";
    public static final String KEY_SAVE_HISTORY = "key_history";
    public static final String KEY_VIBRATE_STATE = "key_vibrate";

    /**
     * Content-type codes run from 0 to 8 with no gaps. Utility switches on them to pick a file
     * prefix and an icon, and any other value falls back to the text case there.
     */
    public static final int QR_TYPE_TEXT = 0;
    public static final int QR_TYPE_URL = 1;
    public static final int QR_TYPE_EMAIL = 2;
    public static final int QR_TYPE_LOCATION = 3;
    public static final int QR_TYPE_EVENT = 4;
    public static final int QR_TYPE_WIFI = 5;
    public static final int QR_TYPE_MESSAGE = 6;
    public static final int QR_TYPE_PHONE = 7;
    public static final int QR_TYPE_BUSINESS_CARD = 8;

    /**
     * 'T' and 'Z' are quoted, so they are literal characters, not a time-zone field. Formatting
     * uses the JVM default zone unless the formatter is given one, as the event form gives UTC.
     */
    public static final String EVENT_DATE_FORMAT = "yyyyMMdd'T'HHmmss'Z'";

    /**
     * The time and date are separated by a pipe. Neither this pattern nor CURRENT_TIME_FORMAT has
     * seconds or a zone, so text parsed back with either has only minute precision and is read in
     * the default zone.
     */
    public static final String EVENT_DATE_FORMAT_2 = "HH:mm | dd.MM.yyyy";

    public static final String CURRENT_TIME_FORMAT = "HH:mm dd.MM.yyyy";

    public static final int BITMAP_QR_SIZE = 868;

    public static final String POLICY_URL = "https://privacy.example/policy";
}
