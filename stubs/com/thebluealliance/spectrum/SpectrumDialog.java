// Replacement for the Spectrum colour picker dialog, as an androidx DialogFragment: one round
// swatch per colour of the array, the selected one outlined. Picking a swatch with
// dismiss-on-select closes it and calls back (true, that colour); cancelling calls back
// (false, the colour it had).
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class SpectrumDialog extends DialogFragment {
    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, @ColorInt int color);
    }

    private int[] colors = new int[0];
    private int originalColor;
    private int selectedColor;
    private boolean dismissOnColorSelected;
    private int outlineWidth;
    private OnColorSelectedListener listener;
    private LinearLayout swatches;

    public static class Builder {
        private final Context context;
        /**
         * The builder sets fields on one instance, and build() returns it with no arguments
         * bundle, so a copy the system recreates starts with no colours; the library's builder
         * passes its settings as arguments.
         */
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int colorsArrayRes) {
            TypedArray array = context.getResources().obtainTypedArray(colorsArrayRes);
            dialog.colors = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                dialog.colors[i] = array.getColor(i, Color.BLACK);
            }
            array.recycle();
            return this;
        }

        public Builder setSelectedColor(@ColorInt int color) {
            dialog.originalColor = color;
            dialog.selectedColor = color;
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismissOnColorSelected) {
            dialog.dismissOnColorSelected = dismissOnColorSelected;
            return this;
        }

        public Builder setOutlineWidth(int outlineWidth) {
            dialog.outlineWidth = outlineWidth;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        // The swatches sit in a single LinearLayout row that never wraps, unlike the library,
        // which lays them out in rows of a grid.
        swatches = new LinearLayout(context);
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> pickColor(color));
            int size = (int) (40 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatches.addView(swatch, params);
        }
        outlineSelected();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(swatches)
                .setNegativeButton(android.R.string.cancel, (d, which) -> report(false, originalColor));
        if (!dismissOnColorSelected) {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> report(true, selectedColor));
        }
        return builder.create();
    }

    private void outlineSelected() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            int color = (int) swatch.getTag();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            // Only the selected swatch gets the gray stroke here, while the library outlines every
            // swatch and marks the selected one with a check.
            if (color == selectedColor) {
                shape.setStroke((int) (outlineWidth * density), Color.GRAY);
            }
            swatch.setBackground(shape);
        }
    }

    private void pickColor(int color) {
        selectedColor = color;
        if (dismissOnColorSelected) {
            report(true, color);
            dismiss();
        } else {
            outlineSelected();
        }
    }

    private void report(boolean positiveResult, int color) {
        if (listener != null) {
            listener.onColorSelected(positiveResult, color);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        report(false, originalColor);
    }
}
