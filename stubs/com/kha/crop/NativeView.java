// Stand-in for the native ad view: an empty view, since no ad is ever shown here.
package com.kha.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeView extends View {
    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }
}
