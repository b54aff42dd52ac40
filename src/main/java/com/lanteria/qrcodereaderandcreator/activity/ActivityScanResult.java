/*
 * Shows one scanned QR payload. It sorts the raw text by prefix, shows a matching result fragment,
 * icon, label and action button, and saves a history row. onCreate runs getDataIntent first,
 * because getContentType sets the content type, action, QR type code and title.
 * attachFragmentResult, bindingViewFromResult and saveHistory all read those fields. The action
 * button goes through handleResultAction to one intent per type, and share formats the text
 * through formatResultToShare. When opened from history, the screen shows the stored date and a
 * remove button, and removing returns RESULT_OK through onBackPressed.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.database.DatabaseHelper;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultEmailFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultEventFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultLocationFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultPhoneFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultSmsFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultTextFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultUrlFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultVCardFragment;
import com.lanteria.qrcodereaderandcreator.fragment.scan_result.ResultWifiFragment;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.TinyDB;
import com.lanteria.qrcodereaderandcreator.ultils.Utility;
import com.kha.crop.NativeView;

import net.glxn.qrgen.core.scheme.Wifi;

/**
 * Serves as both the text fragment's copy callback and the Wi-Fi fragment's password-copy
 * callback, and both end in copyText.
 */
public class ActivityScanResult extends AppCompatActivity
        implements ResultTextFragment.IResultTypeText, ResultWifiFragment.ICopyWifiPassword {

    private static final String URL_TYPE_1 = "http";
    private static final String URL_TYPE_2 = "www.";
    private static final String MAIL_TYPE = "mailto:";
    private static final String LOCATION_TYPE = "geo:";
    private static final String VCARD_TYPE = "BEGIN:VCARD";
    private static final String EVENT_TYPE = "BEGIN:VEVENT";
    private static final String WIFI_TYPE = "WIFI:";
    private static final String SMS_TYPE = "sms:";
    private static final String PHONE_TYPE = "tel:";
    TextView mTvShareContentResult;
    TextView mTvScanResultAction;
    /**
     * Raw scanned text from the intent; every action, share and history write uses it unchanged.
     */
    private String mScanResult;
    /**
     * Date shown on screen: the stored date when viewing history, otherwise the current time
     * formatted in initView.
     */
    private String historyDate;
    private Fragment childFragmentResult;
    /**
     * Set once by getContentType; it picks the fragment, icon and labels.
     */
    private CONTENT_TYPE mContentType;
    /**
     * getContentType replaces the starting UNDEFINE. The remove button overwrites it with
     * REMOVE_HISTORY so that onBackPressed returns RESULT_OK.
     */
    private ACTION mAction = ACTION.UNDEFINE;

    /**
     * Stored with the history row together with contentTitle; both are set in the same branch as
     * mContentType.
     */
    private int qrType;
    private String contentTitle;
    /**
     * Read from KEY_SAVE_HISTORY, where true means scans are not written to history.
     */
    private boolean shouldNotSaveHistory;
    private boolean mIsViewHistory = false;
    /**
     * Row id of the history item being viewed, or -1 when the extra is absent; only removeHistory
     * reads it.
     */
    private long mHistoryItemId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result_layout);

        changeStatusBarColor();
        // Must run before the fragment, views and history write, because all of them read the type
        // fields this sets.
        getDataIntent();
        // A recreated screen already holds its restored fragment and has saved its history row.
        if (savedInstanceState == null) {
            attachFragmentResult();
        }
        initView();
        if (savedInstanceState == null) {
            saveHistory(mScanResult);
        }
        // Kept so that onDestroy can call destroy on it.
        nv=findViewById(R.id.nv);
    }

    /**
     * Sets the status bar color, and on API 23 and above clears all system UI visibility flags.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_bg));
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
            window.getDecorView().setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= 26) {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Reads all launch extras. The scan-result extra must be non-null, because getContentType
     * trims it.
     */
    private void getDataIntent() {
        mScanResult = getIntent().getStringExtra(Constant.EXTRA_SCAN_RESULT);

        TinyDB tinyDB = new TinyDB(getApplicationContext());
        shouldNotSaveHistory = tinyDB.getBoolean(Constant.KEY_SAVE_HISTORY);

        getContentType(mScanResult);
        mIsViewHistory = getIntent().getBooleanExtra(Constant.EXTRA_VIEW_HISTORY, false);
        mHistoryItemId = getIntent().getLongExtra(Constant.EXTRA_HISTORY_ITEM_ID, -1);
        historyDate = getIntent().getStringExtra(Constant.EXTRA_HISTORY_ITEM_DATE);

    }

    /**
     * Builds the fragment for the current type and adds it to the content container, passing the
     * raw text under EXTRA_RESULT_TO_FRAGMENT.
     */
    private void attachFragmentResult() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_RESULT_TO_FRAGMENT, mScanResult);

        // getContentType always assigns one of the nine types, and each has a case, so
        // childFragmentResult is non-null before setArguments.
        getFragment();
        childFragmentResult.setArguments(bundle);
        fragmentTransaction.add(R.id.frl_scan_result__contentContainer, childFragmentResult);
        fragmentTransaction.commit();
    }

    private void getFragment() {
        switch (mContentType) {
            case TEXT:
                childFragmentResult = new ResultTextFragment();
                break;
            case URL:
                childFragmentResult = new ResultUrlFragment();
                break;
            case EMAIL:
                childFragmentResult = new ResultEmailFragment();
                break;
            case LOCATION:
                childFragmentResult = new ResultLocationFragment();
                break;
            case EVENT:
                childFragmentResult = new ResultEventFragment();
                break;
            case WIFI:
                childFragmentResult = new ResultWifiFragment();
                break;
            case SMS:
                childFragmentResult = new ResultSmsFragment();
                break;
            case PHONE:
                childFragmentResult = new ResultPhoneFragment();
                break;
            case V_CARD:
                childFragmentResult = new ResultVCardFragment();
                break;
        }
    }

    private void getContentType(String mScanResult) {
        String tempString = mScanResult.trim().toLowerCase();
        if (tempString.startsWith(URL_TYPE_1) || tempString.startsWith(URL_TYPE_2)) {
            mContentType = CONTENT_TYPE.URL;
            mAction = ACTION.OPEN_LINK;
            qrType = Constant.QR_TYPE_URL;
            contentTitle = getResources().getString(R.string.content_link);
        } else if (tempString.startsWith(MAIL_TYPE)) {
            mContentType = CONTENT_TYPE.EMAIL;
            mAction = ACTION.SEND_EMAIL;
            qrType = Constant.QR_TYPE_EMAIL;
            contentTitle = getResources().getString(R.string.content_email);
        } else if (tempString.startsWith(LOCATION_TYPE)) {
            mContentType = CONTENT_TYPE.LOCATION;
            mAction = ACTION.OPEN_MAP;
            qrType = Constant.QR_TYPE_LOCATION;
            contentTitle = getResources().getString(R.string.content_location);
        } else if (mScanResult.trim().startsWith(EVENT_TYPE)) {
            mContentType = CONTENT_TYPE.EVENT;
            mAction = ACTION.COPY;
            qrType = Constant.QR_TYPE_EVENT;
            contentTitle = getResources().getString(R.string.content_event);
        } else if (mScanResult.trim().startsWith(WIFI_TYPE)) {
            mContentType = CONTENT_TYPE.WIFI;
            mAction = ACTION.CONNECT_WIFI;
            qrType = Constant.QR_TYPE_WIFI;
            contentTitle = getResources().getString(R.string.content_wifi);
        } else if (tempString.startsWith(SMS_TYPE)) {
            mContentType = CONTENT_TYPE.SMS;
            mAction = ACTION.SEND_SMS;
            qrType = Constant.QR_TYPE_MESSAGE;
            contentTitle = getResources().getString(R.string.content_sms);
        } else if (tempString.startsWith(PHONE_TYPE)) {
            mContentType = CONTENT_TYPE.PHONE;
            mAction = ACTION.CALL;
            qrType = Constant.QR_TYPE_PHONE;
            contentTitle = getResources().getString(R.string.content_phone);
        } else if (mScanResult.trim().startsWith(VCARD_TYPE)) {
            mContentType = CONTENT_TYPE.V_CARD;
            mAction = ACTION.COPY;
            qrType = Constant.QR_TYPE_BUSINESS_CARD;
            contentTitle = getResources().getString(R.string.content_contact);
        } else {
            mContentType = CONTENT_TYPE.TEXT;
            mAction = ACTION.SEARCH;
            qrType = Constant.QR_TYPE_TEXT;
            contentTitle = getResources().getString(R.string.content_text);
        }
    }

    /**
     * Needs mContentType already set, because bindingViewFromResult switches on it.
     */
    private void initView() {
        ImageButton mImbBack = findViewById(R.id.imb_scan_result__back);
        mTvShareContentResult = findViewById(R.id.txv_scan_result__share);
        mTvScanResultAction = findViewById(R.id.txv_scan_result__action);

        // Must follow the lookup of mTvScanResultAction, because binding sets that view's label.
        bindingViewFromResult();

        mImbBack.setOnClickListener(view -> onBackPressed());

        TextView txvDate = findViewById(R.id.txv_scan_result__date);

        ImageButton btnRemoveHistory = findViewById(R.id.btn_remove_scan_result);
        // The action is marked before removing, so the onBackPressed inside removeHistory finishes
        // with RESULT_OK.
        btnRemoveHistory.setOnClickListener(view -> {
            mAction = ACTION.REMOVE_HISTORY;
            removeHistory();
        });

        ImageButton btnRatingApp = findViewById(R.id.btn_like_rating);
        btnRatingApp.setOnClickListener(view -> ratingApp());

        // A history view shows the saved date and the remove button. A fresh scan shows the rating
        // button and the current time instead.
        if (mIsViewHistory) {
            btnRemoveHistory.setVisibility(View.VISIBLE);
            btnRatingApp.setVisibility(View.GONE);
            txvDate.setText(historyDate);
        } else {
            btnRemoveHistory.setVisibility(View.GONE);
            btnRatingApp.setVisibility(View.VISIBLE);
            // This is only the on-screen date; saveHistory formats its own timestamp.
            historyDate = Utility.toDateStr(System.currentTimeMillis(), Constant.CURRENT_TIME_FORMAT);
            txvDate.setText(historyDate);
        }


        mTvScanResultAction.setOnClickListener(view -> handleResultAction());
        mTvShareContentResult.setOnClickListener(view -> {
            shareResult(mScanResult);
        });

    }

    /**
     * Sets the icon, type label and action label for each of the nine types. EVENT and V_CARD both
     * get the copy label because their action is COPY.
     */
    private void bindingViewFromResult() {
        ImageView imv = findViewById(R.id.imv_scan_result__typeImage);
        TextView txv = findViewById(R.id.txv_scan_result__contentType);
        switch (mContentType) {
            case TEXT:
                imv.setImageResource(R.drawable.ic_result_text);
                txv.setText(getResources().getString(R.string.content_text));
                mTvScanResultAction.setText(getResources().getString(R.string.action_search));
                break;
            case URL:
                imv.setImageResource(R.drawable.ic_result_url);
                txv.setText(getResources().getString(R.string.content_link));
                mTvScanResultAction.setText(getResources().getString(R.string.action_open_url));
                break;
            case EMAIL:
                imv.setImageResource(R.drawable.ic_result_email);
                txv.setText(getResources().getString(R.string.content_email));
                mTvScanResultAction.setText(getResources().getString(R.string.action_send_email));
                break;
            case EVENT:
                imv.setImageResource(R.drawable.ic_result_calendar);
                txv.setText(getResources().getString(R.string.content_event));
                mTvScanResultAction.setText(getResources().getString(R.string.action_copy));
                break;
            case WIFI:
                imv.setImageResource(R.drawable.ic_result_wifi);
                txv.setText(getResources().getString(R.string.content_wifi));
                mTvScanResultAction.setText(getResources().getString(R.string.action_connect_wifi));
                break;
            case LOCATION:
                imv.setImageResource(R.drawable.ic_result_location);
                txv.setText(getResources().getString(R.string.content_location));
                mTvScanResultAction.setText(getResources().getString(R.string.action_open_map));
                break;
            case SMS:
                imv.setImageResource(R.drawable.ic_result_sms);
                txv.setText(getResources().getString(R.string.content_sms));
                mTvScanResultAction.setText(getResources().getString(R.string.action_send_message));
                break;
            case PHONE:
                imv.setImageResource(R.drawable.ic_result_phone);
                txv.setText(getResources().getString(R.string.content_phone));
                mTvScanResultAction.setText(getResources().getString(R.string.action_call));
                break;
            case V_CARD:
                imv.setImageResource(R.drawable.ic_result_contact);
                txv.setText(getResources().getString(R.string.content_contact));
                mTvScanResultAction.setText(getResources().getString(R.string.action_copy));
                break;
        }
    }

    /**
     * REMOVE_HISTORY and UNDEFINE have no case here, so a tap on the action button does nothing in
     * those states.
     */
    private void handleResultAction() {
        switch (mAction) {
            case OPEN_LINK:
                openLink(mScanResult);
                break;
            case COPY:
                copyText(mScanResult);
                break;
            case SEARCH:
                searchProduct(mScanResult);
                break;
            case CALL:
                makeCall();
                break;
            case SEND_SMS:
                sendSms();
                break;
            case SEND_EMAIL:
                sendEmail();
                break;
            case OPEN_MAP:
                openMap();
                break;
            case CONNECT_WIFI:
                connectWifi();
                break;
        }
    }

    private void openLink(String url) {
        try {
            // A missing browser produces a toast instead of an uncaught exception.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A link that starts with "www." has no scheme, which no browser resolves.
            if (url.trim().toLowerCase().startsWith(URL_TYPE_2)) url = "http://" + url.trim();
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the whole raw text as a web-search query; if no handler exists, the no-browser toast
     * appears.
     */
    private void searchProduct(String content) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, content);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the tel: URI, such as "tel:+123", already filled in; it
     * does not place the call.
     */
    private void makeCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mScanResult));
        startActivity(intent);
    }

    /**
     * Everything after the number's colon is the body, and only the number is the recipient. For
     * example, "sms:+123:hi" sends body "hi" to "sms:+123". "sms:+123" gets no body.
     */
    private void sendSms() {
        // The full URI stays the target when the text has no body part.
        Uri smsUri = Uri.parse(mScanResult);
        Intent smsToIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // The limit of 3 keeps later colons inside the body: "sms:+1:a:b" splits into "sms", "+1"
        // and "a:b".
        String[] splits = mScanResult.split(":", 3);
        if (splits.length == 3) {
            smsToIntent.setData(Uri.parse(splits[0] + ":" + splits[1]));
            smsToIntent.putExtra("sms_body", splits[2]);
        }
        startActivity(smsToIntent);
    }

    /**
     * Hands the mailto: URI to a chooser so the user picks the mail app.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mScanResult));
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.action_send_email)));
    }

    /**
     * Limits the view intent to one fixed map app package, and shows a toast when that app cannot
     * resolve the geo: URI.
     */
    private void openMap() {
        Uri gmmIntentUri = Uri.parse(mScanResult);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.google_map_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the scanned network and switches to it. If Wi-Fi is disabled, it stops at the toast.
     */
    private void connectWifi() {
        WifiConfiguration conf = new WifiConfiguration();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wifi_is_disable), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A parse failure throws IllegalArgumentException, which the catch below absorbs, so
            // no network is added.
            Wifi wifi = Wifi.parse(mScanResult);
            // WifiConfiguration reads an unquoted SSID or key as hex, so both values are wrapped
            // in double quotes.
            conf.SSID = String.format("\"%s\"", wifi.getSsid());
            String auth = wifi.getAuthentication();
            // A missing or "nopass" authentication value means an open network, so no key is set.
            if (auth != null && !auth.equals("nopass")) {
                conf.preSharedKey = String.format("\"%s\"", wifi.getPsk());
            }
            int netId = wm.addNetwork(conf);
            wm.disconnect();
            // Passing true asks the system to disable the other configured networks, so reconnect
            // joins the new one.
            wm.enableNetwork(netId, true);
            wm.reconnect();
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Shares the formatted text, not the raw payload, through a plain-text chooser.
     */
    private void shareResult(String shareContent) {
        String formatContent = formatResultToShare(shareContent);
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Chooser title")
                .setText(formatContent)
                .startChooser();
    }

    /**
     * Used by the COPY action and both fragment callbacks; it always ends with a confirmation
     * toast.
     */
    private void copyText(String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
    }


    public String formatResultToShare(String shareContent) {
        if (shareContent == null) {
            return "";
        }
        if (mContentType == CONTENT_TYPE.EMAIL) {
            return shareContent.replace("mailto:", "");
        }
        if (mContentType == CONTENT_TYPE.WIFI) {
            try {
                // Builds network-name and password lines; if parsing fails, the raw text is shared
                // instead.
                Wifi wifi = Wifi.parse(shareContent);
                return getResources().getString(R.string.network_name) + ":" + wifi.getSsid() + "\n" + getResources().getString(R.string.password) + ":" + wifi.getPsk();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return shareContent;
            }
        }
        if (mContentType == CONTENT_TYPE.EVENT) {
            return shareContent;

        }
        if (mContentType == CONTENT_TYPE.PHONE) {
            return shareContent.replace("tel:", "");

        }
        // The sms: prefix becomes the sent-by label, then each remaining colon becomes a newline.
        // So "sms:+123:hi" gives the label, "+123", a newline and "hi".
        if (mContentType == CONTENT_TYPE.SMS) {
            return shareContent
                    .replace("sms:", getResources().getString(R.string.sent_by))
                    .replace(":", "\n");
        }
        return shareContent;
    }

    /**
     * Writes a row only for a fresh scan with history saving on, using qrType and contentTitle
     * from getContentType.
     */
    private void saveHistory(String scanResult) {
        if (!mIsViewHistory && !shouldNotSaveHistory) {
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            String scannedTime = Utility.toDateStr(System.currentTimeMillis(), Constant.CURRENT_TIME_FORMAT);
            databaseHelper.createScanHistoryItem(qrType, contentTitle, scannedTime, scanResult);
        }
    }

    /**
     * Deletes the row with mHistoryItemId, then leaves through onBackPressed, which sees
     * REMOVE_HISTORY.
     */
    private void removeHistory() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.removeHistoryItem(mHistoryItemId);
        onBackPressed();
    }

    @Override
    public void onCopyText(String txt) {
        copyText(txt);
    }

    @Override
    public void onCopyPassWord(String txt) {
        copyText(txt);
    }

    enum CONTENT_TYPE {
        TEXT, URL, EMAIL, LOCATION, EVENT, WIFI, SMS, PHONE, V_CARD
    }

    /**
     * One action per content type, plus REMOVE_HISTORY set by the remove button and UNDEFINE as
     * the starting value.
     */
    enum ACTION {
        SEARCH, OPEN_LINK, SEND_EMAIL, SEND_SMS, CALL, OPEN_MAP, CONNECT_WIFI, REMOVE_HISTORY, COPY, UNDEFINE
    }

    /**
     * Opens this app's store page through a market: URI; if no store app handles it, the exception
     * is only logged.
     */
    public void ratingApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (mAction == ACTION.REMOVE_HISTORY) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Found in onCreate and destroyed in onDestroy before the superclass call.
     */
    private NativeView nv;
    @Override
    protected void onDestroy() {
        if (nv!=null)
            nv.destroy();
        super.onDestroy();
    }
}
