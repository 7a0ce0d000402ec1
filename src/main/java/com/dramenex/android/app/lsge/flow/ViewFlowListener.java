/*
 * Extends the flow listener with scroll-offset callbacks and a hook for attaching the ViewFlow it
 * follows.
 */
package com.dramenex.android.app.lsge.flow;

public interface ViewFlowListener extends ViewFlow.FlowListener {
	void onScrollChanged(int h, int v, int oldl, int oldt);
	void setViewFlow(ViewFlow flowView);
}
