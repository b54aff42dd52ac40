// Stand-in for the code scanner's camera preview view: there is no camera here, so it shows nothing
// and takes camera frames through decode(Bitmap), for the CodeScanner that runs on it.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    CodeScanner codeScanner;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes one camera frame.
     */
    public void decode(Bitmap frame) {
        if (codeScanner != null) {
            codeScanner.decode(frame);
        }
    }
}
