/*
 * A TextView that always reports itself focused, so text set to marquee keeps scrolling as if it
 * had focus. Focus-loss callbacks for the view and the window are dropped, while focus-gain
 * callbacks still reach TextView.
 */
package com.dramenex.android.app.lsge.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 提供跑马灯效果的textview
 */
public class MarqueeText extends TextView{

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is passed on, so TextView never sees this view lose focus.
        if(focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        if(focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        // Returns true whatever the real focus is, so the marquee runs as it would on a focused
        // view.
        return true;
    }
}
