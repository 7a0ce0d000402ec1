/*
 * A Scroller whose scrolls all run for one configurable time, 5000 ms by default. Both startScroll
 * overloads pass the stored duration instead of any duration the caller gives, and setDuration
 * changes it for later scrolls.
 */
package com.dramenex.android.app.lsge.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 控制滑动的时间
 */
public class FixedDurationScroller extends Scroller {

    private int duration = 5000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
