/*
 * Shows saved scan history loaded from DatabaseHelper and opens ActivityScanResult for a tapped
 * entry. The tapped position is kept in mSelectedPos. When the detail screen returns RESULT_OK,
 * that entry is removed from both the list and the recycler, and the empty-state layout is
 * updated. onCreate loads data and finds views before building the recycler, because the adapter
 * callbacks and the empty check read both.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.adapter.ScanHistoryAdapter;
import com.lanteria.qrcodereaderandcreator.database.DatabaseHelper;
import com.lanteria.qrcodereaderandcreator.model.HistoryItem;
import com.lanteria.qrcodereaderandcreator.model.SettingInfo;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.kha.crop.NativeView;

import java.util.List;

public class ActivityScanHistory extends AppCompatActivity {

    LinearLayout layoutNoHistory;
    ScanHistoryAdapter scanHistoryAdapter;
    private List<HistoryItem> mListHistoryItem;
    private SettingInfo mSettingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        changeStatusBarColor();
        initData();
        initView();
        initRecyclerView();

        nv = findViewById(R.id.nv);
    }

    private void initData() {
        DatabaseHelper db = new DatabaseHelper(this);
        // The list is loaded once, in onCreate. After that it changes only when a row is removed
        // in onActivityResult.
        mListHistoryItem = db.getAllScanHistory();
    }

    private void initView() {
        ImageButton btnBackScanHistory = this.findViewById(R.id.btn_back_scan_history);
        btnBackScanHistory.setOnClickListener((v) -> onBackPressed());

        layoutNoHistory = this.findViewById(R.id.ll_no_history);
    }
    private void initRecyclerView() {
        RecyclerView rcScanHistory = findViewById(R.id.rc_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        scanHistoryAdapter = new ScanHistoryAdapter(new ScanHistoryAdapter.IScanHistory() {
            @Override
            public HistoryItem getHistoryItem(int idx) {
                return mListHistoryItem.get(idx);
            }

            @Override
            public int getHistoryCount() {
                return mListHistoryItem.size();
            }

            @Override
            public void onHistoryItemSelected(int selectedPos) {
                // The position is recorded before launching, so onActivityResult knows which row
                // the result refers to.
                mSelectedPos = selectedPos;

                HistoryItem item = mListHistoryItem.get(selectedPos);
                Intent intent = new Intent(ActivityScanHistory.this, ActivityScanResult.class);
                intent.putExtra(Constant.EXTRA_SCAN_RESULT,item.getScanResult());
                // Marks this launch as opened from history and sends the record's id and date
                // along with its scanned text.
                intent.putExtra(Constant.EXTRA_VIEW_HISTORY,true);
                intent.putExtra(Constant.EXTRA_HISTORY_ITEM_ID,item.getId());
                intent.putExtra(Constant.EXTRA_HISTORY_ITEM_DATE,item.getDateTime());
                startActivityForResult(intent,REQUEST_CODE_DETAIL);
            }
        });
        rcScanHistory.setLayoutManager(layoutManager);
        rcScanHistory.setAdapter(scanHistoryAdapter);
        // Adding or removing items does not change the RecyclerView's own size, so it can skip a
        // full relayout when a row is removed.
        rcScanHistory.setHasFixedSize(true);

        if(mListHistoryItem.size() == 0){
            layoutNoHistory.setVisibility(View.VISIBLE);
        }
        else {
            layoutNoHistory.setVisibility(View.GONE);
        }
    }
    private void changeStatusBarColor(){
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.common_bg));

        // Both branches make the same call. On API 23 and up, clearing every flag removes the
        // light-status-bar flag, so the icons are drawn light. Below API 23 the flags are left as
        // they were.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(0);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Links the launch in onHistoryItemSelected to its result in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 22;

    /**
     * A value of -1 means no detail screen is pending. The field is not saved, so a recreated
     * activity starts again at -1.
     */
    int mSelectedPos = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK){
            // With no recorded selection, such as after recreation, the result is ignored and no
            // row is removed.
            if(mSelectedPos < 0) return;
            mListHistoryItem.remove(mSelectedPos);
            scanHistoryAdapter.notifyItemRemoved(mSelectedPos);
            // The reset stops a second RESULT_OK from removing another row at the same index.
            mSelectedPos = -1;

            if(mListHistoryItem.size() == 0){
                layoutNoHistory.setVisibility(View.VISIBLE);
            }
            else {
                layoutNoHistory.setVisibility(View.GONE);
            }
        }
        // Every result, including other request codes, is still passed to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private NativeView nv;
    @Override
    protected void onDestroy() {
        if(nv!=null){
            nv.destroy();
        }
        super.onDestroy();
    }
}
