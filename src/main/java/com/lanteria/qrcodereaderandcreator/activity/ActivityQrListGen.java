/*
 * Shows a list of generated QR codes and a hidden panel of nine content types. Tapping the create
 * button shows the panel and sets isContentTypesVisible. Tapping a type starts
 * ActivityPreGenQrCode with that type's QR_TYPE_* value. The back key and onStop both hide the
 * panel while the flag is set, which keeps the flag and the panel's visibility in step. The
 * recycler reads the list through the adapter's callbacks, and an empty-state layout appears when
 * the list has no items.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.adapter.ScanHistoryAdapter;
import com.lanteria.qrcodereaderandcreator.model.HistoryItem;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.Utility;
import com.kha.crop.NativeView;

import java.util.ArrayList;
import java.util.List;

public class ActivityQrListGen extends AppCompatActivity {

    private NestedScrollView svContentTypes;
    private LinearLayout llNoQrGenerated;
    private List<HistoryItem> mListQrGen;
    /**
     * Mirrors whether svContentTypes is visible. onBackPressed and onStop read it to decide
     * whether to hide the panel.
     */
    boolean isContentTypesVisible = false;
    /**
     * Looked up after the layout is inflated and released in onDestroy.
     */
    private NativeView nv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_list_gen);

        Utility.changeStatusBarColor(this);
        // initView must come before initRecyclerView, which toggles llNoQrGenerated. initData must
        // also come first, so the list exists when its size is checked.
        initView();
        initData();
        initRecyclerView();

        nv=findViewById(R.id.nv);
    }

    private void initView() {
        ImageButton btnBack = this.findViewById(R.id.btn_back_qr_list_gen);
        btnBack.setOnClickListener((v) -> onBackPressed());
        llNoQrGenerated = this.findViewById(R.id.ll_no_qr_gen);

        ImageButton btnCreateQrCode = findViewById(R.id.btn_create_qr_code);
        // svContentTypes is assigned a few lines below. The lambda only runs on a click, after
        // initView has finished, so the field is set by then.
        btnCreateQrCode.setOnClickListener((v) -> {
            svContentTypes.setVisibility(View.VISIBLE);
            isContentTypesVisible = true;
        });

        svContentTypes = findViewById(R.id.sc_content_types);
        LinearLayout llContentText = findViewById(R.id.ll_content_text);
        LinearLayout llContentWeb = findViewById(R.id.ll_content_web);
        LinearLayout llContentEmail = findViewById(R.id.ll_content_email);
        LinearLayout llContentLoc = findViewById(R.id.ll_content_location);
        LinearLayout llContentEvent = findViewById(R.id.ll_content_event);
        LinearLayout llContentWifi = findViewById(R.id.ll_content_wifi);
        LinearLayout llContentSms = findViewById(R.id.ll_content_message);
        LinearLayout llContentPhone = findViewById(R.id.ll_content_phone);
        LinearLayout llContentBusinessCard = findViewById(R.id.ll_content_contact);

        llContentText.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_TEXT));
        llContentWeb.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_URL));
        llContentEmail.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_EMAIL));
        llContentLoc.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_LOCATION));
        llContentEvent.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_EVENT));
        llContentWifi.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_WIFI));
        llContentSms.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_MESSAGE));
        llContentPhone.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_PHONE));
        llContentBusinessCard.setOnClickListener((v) -> launchPrepareQrIntent(Constant.QR_TYPE_BUSINESS_CARD));
    }

    /**
     * ActivityPreGenQrCode reads this value under EXTRA_CONTENT_TYPE_ID and uses it to choose
     * which form to show.
     */
    private void launchPrepareQrIntent(int type){
        Intent intent = new Intent(ActivityQrListGen.this, ActivityPreGenQrCode.class);
        intent.putExtra(Constant.EXTRA_CONTENT_TYPE_ID,type);
        startActivity(intent);
    }
    private void initData() {
        mListQrGen = new ArrayList<>();
    }
    ScanHistoryAdapter qrGenAdapter;
    private void initRecyclerView() {
        RecyclerView rcScanHistory = findViewById(R.id.rc_qr_generate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // The adapter gets items by index and the count from mListQrGen through these callbacks.
        // Selecting an item here does nothing.
        qrGenAdapter = new ScanHistoryAdapter(new ScanHistoryAdapter.IScanHistory() {
            @Override
            public HistoryItem getHistoryItem(int idx) {
                return mListQrGen.get(idx);
            }

            @Override
            public int getHistoryCount() {
                return mListQrGen.size();
            }

            @Override
            public void onHistoryItemSelected(int selectedPos) {

            }
        });
        rcScanHistory.setLayoutManager(layoutManager);
        rcScanHistory.setAdapter(qrGenAdapter);

        // Visibility is decided once, at setup time.
        if(mListQrGen.size() == 0){
            llNoQrGenerated.setVisibility(View.VISIBLE);
        }
        else {
            llNoQrGenerated.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With the panel open, the first back press only closes it. A second press leaves the
        // screen.
        if (isContentTypesVisible){
            isContentTypesVisible = false;
            svContentTypes.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the panel on stop means that coming back from ActivityPreGenQrCode shows the
        // list rather than the type panel.
        if (isContentTypesVisible){
            isContentTypesVisible = false;
            svContentTypes.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // findViewById returns null when the layout has no R.id.nv view, so the check guards that
        // case.
        if(nv!=null){
            nv.destroy();
        }
        super.onDestroy();
    }
}
