/*
 * Lays every adapter view out side by side, each as wide as the flow, and shows a page by
 * scrolling the flow itself horizontally. Drags scroll it directly. On release snapToPage picks a
 * neighbouring page or the same one, and a per-frame Runnable animates the scroller there.
 * currentPage changes as soon as a snap starts, while the indicator hears onSwitched only when the
 * animation ends.
 */
package com.dramenex.android.app.lsge.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dramenex.android.app.lsge.view.FixedDurationScroller;

/**
 * 横向分页显示适配器的视图，每页一屏宽；左右滑动翻页。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * 翻页时滑动的时间（毫秒）
	 */
	private static final int SNAP_DURATION = 300;

	private Adapter adapter;
	private int currentPage;
	private FixedDurationScroller scroller;
	private ViewFlowListener indicator;
	private int touchSlop;
	private float downX;
	private float lastX;

	public interface FlowListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FixedDurationScroller(context, new DecelerateInterpolator());
		scroller.setDuration(SNAP_DURATION);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * 设置适配器，并从initialPosition页开始显示（超出范围时取最近的一页）。
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		// Every adapter view is created here with a null convertView and kept as a child, so all
		// pages stay in memory.
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), i,
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		// Clamps to the last page. With an empty adapter, min gives -1 and max raises it to 0, and
		// getSelectedView then returns null.
		currentPage = Math.max(0, Math.min(initialPosition, adapter.getCount() - 1));
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentPage);
	}

	@Override
	public int getSelectedItemPosition() {
		return currentPage;
	}

	@Override
	public void setSelection(int position) {
		snapToPage(Math.max(0, Math.min(position, getChildCount() - 1)));
	}

	/**
	 * 设置标题指示器：滑动和翻页时通知它。
	 */
	public void setFlowIndicator(ViewFlowListener flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans i*width to (i+1)*width; in a 480 px flow, page 2 sits at 960 to 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// Jumping straight to the page only when no snap is running keeps a relayout from cutting
		// an animation short.
		if (scroller.isFinished()) {
			scrollTo(currentPage * width, 0);
		}
	}

	/**
	 * 横向移动超过touchSlop时接管触摸事件，由本视图翻页。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			// Taking the gesture only once it moves further than touchSlop from the down point
			// lets plain taps still reach the page's own buttons.
			return Math.abs(ev.getX() - downX) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downX = ev.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A positive dx means the finger moved left. A swipe from 300 to 50 gives 250, past
			// the slop, so the next page is chosen unless this is the last page; a short drag
			// snaps back to the current page.
			float dx = downX - ev.getX();
			int page = currentPage;
			if (dx > touchSlop && page < getChildCount() - 1) {
				page++;
			} else if (dx < -touchSlop && page > 0) {
				page--;
			}
			snapToPage(page);
			break;
		}
		return true;
	}

	/**
	 * 滑动到指定页，到达后通知指示器。
	 */
	private void snapToPage(int page) {
		currentPage = page;
		scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0);
		// Dropping any queued step first keeps a single frame chain alive, so a new snap replaces
		// one already running.
		removeCallbacks(scrollStep);
		postOnAnimation(scrollStep);
	}

	/**
	 * 每一帧按scroller的位置滑动；滑动结束时通知指示器到达的页。
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (indicator != null) {
				indicator.onSwitched(getSelectedView(), currentPage);
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrollChanged(h, v, oldh, oldv);
		}
	}
}
