/*
 * Feeds a RecyclerView of scan history rows without holding any data itself. The row count, each
 * row's HistoryItem and click handling are all delegated to the IScanHistory passed in, so the
 * host owns the list and must call the adapter's notify methods when it changes. Each row is
 * inflated from recycler_history_item and bound to a title, the scanned text, the date text and an
 * icon chosen by result type.
 */
package com.lanteria.qrcodereaderandcreator.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.model.HistoryItem;
import com.lanteria.qrcodereaderandcreator.ultils.Utility;

public class ScanHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IScanHistory iScanHistory;

    /**
     * Implemented by the host; positions passed in are adapter positions, ranging from 0 to
     * getHistoryCount minus one.
     */
    public interface IScanHistory {
        void onHistoryItemSelected(int position);

        HistoryItem getHistoryItem(int position);

        int getHistoryCount();
    }

    public ScanHistoryAdapter(IScanHistory iScanHistory) {
        this.iScanHistory = iScanHistory;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ScanHistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_history_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((ScanHistoryViewHolder) viewHolder).bindView(iScanHistory.getHistoryItem(position));
    }

    @Override
    public int getItemCount() {
        return iScanHistory.getHistoryCount();
    }

    private class ScanHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemTitle, tvItemContent, tvDateScan;
        private ImageView icon;

        public ScanHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.img_history_item);
            tvItemTitle = itemView.findViewById(R.id.tv_history_item_title);
            tvItemContent = itemView.findViewById(R.id.tv_history_item_content);
            tvDateScan = itemView.findViewById(R.id.tv_history_item_date);

            itemView.setOnClickListener(view -> {
                // getAdapterPosition is read at click time, not at bind time, so the position
                // stays right after rows above it are removed; during a pending layout or removal
                // it can be RecyclerView.NO_POSITION (-1), which is passed on as is.
                iScanHistory.onHistoryItemSelected(getAdapterPosition());
            });
        }

        private void bindView(HistoryItem item) {
            tvItemTitle.setText(item.getResultTitle());
            tvItemContent.setText(item.getScanResult());
            tvDateScan.setText(item.getDateTime());
            int icRes = Utility.getQrTypeIcon(item.getResultType());

            // When Utility.getQrTypeIcon returns -1 for the type, the image view is left as it
            // was.
            if (icRes != -1)
                icon.setImageResource(icRes);
        }
    }
}
