/*
 * A text view that a ViewFlow drives through ViewFlowListener. setViewFlow shows the current
 * page's title at once, and onSwitched replaces it after each finished page change. The
 * TitleProvider must be set before either call reaches a page, because its title is looked up
 * without a null check.
 */
package com.dramenex.android.app.lsge.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 显示ViewFlow当前页标题的指示器，每次翻页时更新。
 */
public class TitleFlowIndicator extends TextView implements ViewFlowListener {

	private TitleProvider titleProvider;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
	}

	@Override
	public void setViewFlow(ViewFlow flowView) {
		onSwitched(flowView.getSelectedView(), flowView.getSelectedItemPosition());
	}

	@Override
	public void onSwitched(View view, int position) {
		// 没有页时不显示标题
		if (view != null) {
			setText(titleProvider.getTitle(position));
		}
	}

	/**
	 * 标题只在翻页时更换，滑动过程中不移动。
	 */
	@Override
	public void onScrollChanged(int h, int v, int oldl, int oldt) {
		super.onScrollChanged(h, v, oldl, oldt);
	}
}
