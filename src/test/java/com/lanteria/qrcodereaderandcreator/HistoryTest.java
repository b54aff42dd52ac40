/*
 * Checks the scan history screen. Each Screens.result call leaves an entry, as the later list
 * assertions show. Tapping a row opens ActivityScanResult for a result in history mode. Its remove
 * button finishes that screen, and the history acts on the returned result by deleting the entry
 * from DatabaseHelper and from the list.
 */
package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanteria.qrcodereaderandcreator.activity.ActivityScanHistory;
import com.lanteria.qrcodereaderandcreator.activity.ActivityScanResult;
import com.lanteria.qrcodereaderandcreator.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The history lists saved scans newest first; an entry opens in history mode and can be
 * removed.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static View row(ActivityScanHistory history, int position) {
        RecyclerView list = history.findViewById(R.id.rc_history);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so the positions
        // used here must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(ActivityScanHistory history, int position, int id) {
        return ((TextView) row(history, position).findViewById(id)).getText().toString();
    }

    /**
     * Opens the entry at position, taps remove and hands the result back to the history, which is
     * recreated first when a controller is given.
     */
    private static ActivityScanHistory removeEntry(ActivityScanHistory history, int position,
            ActivityController<ActivityScanHistory> recreate) throws Exception {
        row(history, position).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(history).getNextStartedActivityForResult();
        // The history opens entries with extra_view_history set, and that flag makes the remove
        // button visible.
        assertTrue(opened.intent.getBooleanExtra("extra_view_history", false));
        ActivityScanResult result = Screens.start(ActivityScanResult.class, opened.intent);
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_remove_scan_result).getVisibility());
        // The result screen shows the date passed in history_item_date, not the time it was
        // opened.
        assertEquals(opened.intent.getStringExtra("history_item_date"),
                Screens.text(result, R.id.txv_scan_result__date));

        result.findViewById(R.id.btn_remove_scan_result).performClick();
        assertTrue(result.isFinishing());
        // With a controller, the history is recreated before the result is delivered. This copies
        // a result arriving at a new instance, and callers must continue with the returned
        // activity.
        if (recreate != null) {
            history = recreate.recreate().get();
        }
        // The remove screen's result code and intent are handed back exactly as it set them, and
        // the idle call lets the list refresh.
        shadowOf(history).receiveResult(opened.intent, shadowOf(result).getResultCode(),
                shadowOf(result).getResultIntent());
        Screens.idle();
        return history;
    }

    @Test
    public void listsNewestFirstAndRemovesEntries() throws Exception {
        Screens.result("first scan");
        Screens.result("tel:+4412345");
        ActivityScanHistory history = Screens.start(ActivityScanHistory.class,
                new Intent(Screens.app(), ActivityScanHistory.class));
        assertEquals(View.GONE, history.findViewById(R.id.ll_no_history).getVisibility());

        // Newest first: the later scan is at position 0, titled as a phone entry.
        assertEquals("tel:+4412345", rowText(history, 0, R.id.tv_history_item_content));
        assertEquals(history.getString(R.string.content_phone), rowText(history, 0, R.id.tv_history_item_title));
        assertEquals("first scan", rowText(history, 1, R.id.tv_history_item_content));

        removeEntry(history, 0, null);
        DatabaseHelper db = new DatabaseHelper(Screens.app());
        // Removal also deletes from the database, which is checked through a fresh DatabaseHelper.
        assertEquals(1, db.getAllScanHistory().size());
        assertEquals("first scan", db.getAllScanHistory().get(0).getScanResult());
        RecyclerView list = history.findViewById(R.id.rc_history);
        assertEquals(1, list.getAdapter().getItemCount());

        removeEntry(history, 0, null);
        assertTrue(db.getAllScanHistory().isEmpty());
        // Once the last entry is gone, the empty state shows again.
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_no_history).getVisibility());
    }

    @Test
    public void removalAnsweredAfterTheHistoryWasRecreatedKeepsTheOtherEntries() throws Exception {
        Screens.result("kept");
        Screens.result("removed");
        ActivityController<ActivityScanHistory> controller = Robolectric.buildActivity(ActivityScanHistory.class,
                new Intent(Screens.app(), ActivityScanHistory.class)).setup();
        // Position 0 is the newer entry, so the older one must be the only row left after removal
        // through a recreated history.
        ActivityScanHistory history = removeEntry(controller.get(), 0, controller);
        RecyclerView list = history.findViewById(R.id.rc_history);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("kept", rowText(history, 0, R.id.tv_history_item_content));
    }
}
