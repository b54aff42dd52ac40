// Replacement for the single date-and-time picker dialog: display() shows a dialog with the title
// and a SingleDateAndTimePicker; its OK hands the picked Date to the listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

public class SingleDateAndTimePickerDialog {
    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The framework's DatePicker always shows the year.
         */
        public Builder displayYears(boolean displayYears) {
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(picker);
            dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(scrollView)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) {
                            listener.onDateSelected(picker.getDate());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            if (displayListener != null) {
                displayListener.onDisplayed(picker);
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
