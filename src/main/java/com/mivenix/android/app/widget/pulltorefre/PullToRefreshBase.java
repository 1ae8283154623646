/*
 * Builds a vertical LinearLayout of header, wrapped view and footer, with negative top and bottom
 * padding of one loading height so only the wrapped view shows. onInterceptTouchEvent records the
 * DOWN and takes the gesture once a move passes the touch slop in a direction the subclass reports
 * as ready. onTouchEvent then scrolls the container by half the finger travel in pull and decides
 * in release. mPullDownRefreshing and mPullUpLoading stay set until the caller calls the matching
 * complete method, which resets the text and scrolls back to 0.
 */
package com.mivenix.android.app.widget.pulltorefre;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：竖直排列 头部 / 可刷新的视图 / 尾部。
 * 头部和尾部靠负的上下内边距藏在可见区之外，拉动时滚动本容器把它们露出来；
 * 松手时超过头部高度就回调 OnRefreshListener，调用方加载完再调 onPullDown/UpRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉（或滚到底）加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 头部、尾部的高度 (dp) */
	private static final int LOADING_HEIGHT_DP = 60;
	/** 手指移动距离与露出距离之比 */
	private static final float FRICTION = 2.0f;

	/**
	 * Set by createRefreshableView during the base constructor, so a subclass override runs before
	 * that subclass's own fields and constructor body are initialised.
	 */
	protected T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * Pixel height of header and footer, 60 dp times density (e.g. 180 px at density 3.0); a pull
	 * must also pass this height before release triggers loading.
	 */
	private int mLoadingHeight;
	/**
	 * Minimum finger travel in pixels before a drag direction is chosen.
	 */
	private int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;

	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	/**
	 * True from startRefreshing until onPullDownRefreshComplete; while set, a new pull down or a
	 * second startRefreshing does nothing.
	 */
	private boolean mPullDownRefreshing;
	/**
	 * True from startLoading until onPullUpRefreshComplete; it blocks new pull-up drags and
	 * repeated loads.
	 */
	private boolean mPullUpLoading;

	/**
	 * Y of the last DOWN. Pull offsets are measured from here, not from where the slop was passed,
	 * so the first visible offset already includes the slop distance.
	 */
	private float mDownY;
	/** 1 正在下拉，-1 正在上拉，0 没在拉 */
	private int mDragDirection;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLoadingHeight = (int) (LOADING_HEIGHT_DP * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// Height 0 with weight 1 gives the wrapped view whatever space the two fixed-height
		// loading layouts leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
		// 负内边距让可刷新视图正好占满本容器，头在上方、尾在下方不可见
		setPadding(getPaddingLeft(), -mLoadingHeight, getPaddingRight(), -mLoadingHeight);
	}

	/** 创建被包住的可刷新视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶端，可以开始下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容是否已在底端，可以开始上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	protected boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** 头部显示的"最后更新"文字 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/** 没有更多数据时不再触发加载，尾部显示"没有更多数据了" */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// While a load runs the footer keeps REFRESHING; onPullUpRefreshComplete shows the new
		// value later.
		if (!mPullUpLoading) {
			mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	protected boolean hasMoreData() {
		return mHasMoreData;
	}

	/** 下拉刷新结束，收起头部 */
	public void onPullDownRefreshComplete() {
		if (mPullDownRefreshing) {
			mPullDownRefreshing = false;
			mHeaderLayout.setState(ILoadingLayout.State.RESET);
			// Scroll 0 pushes the header back behind the negative top padding.
			scrollTo(0, 0);
		}
	}

	/** 上拉加载结束，收起尾部 */
	public void onPullUpRefreshComplete() {
		if (mPullUpLoading) {
			mPullUpLoading = false;
			mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
			scrollTo(0, 0);
		}
	}

	/**
	 * 由代码触发一次下拉刷新：delayMillis 后露出头部并回调 onPullDownToRefresh。
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Runs startRefreshing on the UI thread after the delay; if a refresh is already running
		// it returns without calling the listener again.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	private void startRefreshing() {
		if (mPullDownRefreshing) {
			return;
		}
		mPullDownRefreshing = true;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		// Scrolling up by exactly one loading height brings the whole header into view and holds
		// it there during the refresh.
		scrollTo(0, -mLoadingHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 开始加载更多（上拉松手或滚到底）；正在加载或没有更多数据时返回 false。
	 */
	protected boolean startLoading() {
		if (mPullUpLoading || !mHasMoreData) {
			return false;
		}
		// No scroll happens here. release scrolls the footer into view before calling this, while
		// the list view's scroll-load path shows its own footer instead.
		mPullUpLoading = true;
		mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev.getY());
			break;
		}
		// True once a direction is chosen, which takes the rest of the gesture away from the child
		// and routes it to onTouchEvent.
		return mDragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// A DOWN reaching here means no child consumed it; returning true keeps the following MOVE
		// events coming.
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev.getY());
			if (mDragDirection != 0) {
				pull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		// Other actions, such as a second pointer going down, fall back to LinearLayout handling.
		return super.onTouchEvent(ev);
	}

	private void checkDragStart(float y) {
		if (mDragDirection != 0) {
			return;
		}
		// Example: with a slop of 24 px, a 30 px move down while the content is at its top sets
		// direction 1; a 20 px move changes nothing yet.
		float dy = y - mDownY;
		if (dy > mTouchSlop && mPullRefreshEnabled && !mPullDownRefreshing && isReadyForPullDown()) {
			mDragDirection = 1;
		} else if (dy < -mTouchSlop && mPullLoadEnabled && !mPullUpLoading && isReadyForPullUp()) {
			mDragDirection = -1;
		}
	}

	private void pull(float y) {
		// Example: a finger 300 px below mDownY gives offset 150, which is under 180 and shows
		// PULL_TO_REFRESH; at 400 px the offset is 200, over 180, and shows RELEASE_TO_REFRESH.
		int offset = (int) ((y - mDownY) / FRICTION);
		if (mDragDirection > 0) {
			// Clamped at 0, so moving back above the DOWN point leaves the header hidden instead
			// of scrolling the other way.
			offset = Math.max(offset, 0);
			scrollTo(0, -offset);
			mHeaderLayout.onPull(offset / (float) mLoadingHeight);
			mHeaderLayout.setState(offset > mLoadingHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
					: ILoadingLayout.State.PULL_TO_REFRESH);
		} else {
			offset = Math.max(-offset, 0);
			scrollTo(0, offset);
			mFooterLayout.onPull(offset / (float) mLoadingHeight);
			// With no more data the footer still follows the finger but keeps its NO_MORE_DATA
			// text, so release never starts a load.
			if (mHasMoreData) {
				mFooterLayout.setState(offset > mLoadingHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
						: ILoadingLayout.State.PULL_TO_REFRESH);
			}
		}
	}

	private void release() {
		if (mDragDirection > 0) {
			// Decides from the state set by the last pull, not from the position at release.
			if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				mHeaderLayout.setState(ILoadingLayout.State.RESET);
				scrollTo(0, 0);
			}
		} else if (mDragDirection < 0) {
			if (mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				// Holds the footer fully in view while loading, as startRefreshing does for the
				// header.
				scrollTo(0, mLoadingHeight);
				startLoading();
			} else {
				mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
				scrollTo(0, 0);
			}
		}
		// Cleared after UP and CANCEL alike, so the next gesture must pass the slop again.
		mDragDirection = 0;
	}

	/**
	 * 头部 / 尾部：一行提示文字，头部另有一行"最后更新"时间。
	 */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {
		private final boolean mHeader;
		private final TextView mHintView;
		private final TextView mTimeView;
		/**
		 * Starts at NONE so the constructor's setState(RESET) is not skipped by the equal-state
		 * check.
		 */
		private State mState = State.NONE;

		LoadingLayout(Context context, boolean header) {
			super(context);
			mHeader = header;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			setMinimumHeight((int) (LOADING_HEIGHT_DP * getResources().getDisplayMetrics().density));
			mHintView = new TextView(context);
			mHintView.setGravity(Gravity.CENTER);
			addView(mHintView);
			mTimeView = new TextView(context);
			mTimeView.setGravity(Gravity.CENTER);
			mTimeView.setTextSize(12);
			mTimeView.setVisibility(GONE);
			addView(mTimeView);
			setState(State.RESET);
		}

		void setLastUpdatedLabel(CharSequence label) {
			mTimeView.setText(label);
			// The time line appears only on the header and only for a non-empty label.
			mTimeView.setVisibility(mHeader && !TextUtils.isEmpty(label) ? VISIBLE : GONE);
		}

		@Override
		public void setState(State state) {
			// Skipping an unchanged state stops text and alpha from being reset on every MOVE.
			if (state == mState) {
				return;
			}
			mState = state;
			switch (state) {
			case RELEASE_TO_REFRESH:
				mHintView.setText(mHeader ? "松开刷新" : "松开加载更多");
				break;
			case REFRESHING:
				mHintView.setText(mHeader ? "正在刷新..." : "正在加载...");
				break;
			case NO_MORE_DATA:
				mHintView.setText("没有更多数据了");
				break;
			// Covers RESET, PULL_TO_REFRESH and NONE. The alpha set here lasts only until the next
			// onPull, because later setState calls with the same state return early.
			default:
				mHintView.setText(mHeader ? "下拉刷新" : "上拉加载更多");
				mHintView.setAlpha(1f);
				break;
			}
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public void onPull(float value) {
			// 拉出一个头部高度之前提示文字逐渐显出
			mHintView.setAlpha(Math.min(1f, value));
		}

		@Override
		public int getContentSize() {
			// Reports the current laid-out height, which is 0 before the first layout pass.
			return getHeight();
		}
	}
}
