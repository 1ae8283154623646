/*
 * Wraps scrollable children in a vertical layout topped by an inflated header that a negative top
 * padding keeps hidden until the user drags down. init builds the header and records its negated
 * height. onLayout then registers this object as the touch listener on each child after the
 * header, and as the scroll listener on any AbsListView among them. onTouch moves the header by
 * half the finger distance, and a release far enough down starts a refresh through
 * OnRefreshListener.onRefresh. The caller ends it with stopRefresh, which hides the header and
 * stamps the time; a list that stops scrolling at its last item triggers onLoadMore.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.WindowUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public  class PullToRefreshList extends LinearLayout implements View.OnTouchListener,
		AbsListView.OnScrollListener {

	/**刷新的动画图标*/
	private ImageView arrowImage;
	/**提示文本*/
	private TextView hintText;
	/**刷新的进度条*/
	private ProgressBar refreshBar;
	/**刷新的时间*/
	private TextView timeText;
	/**文字图像整体的布局*/
	private LinearLayout topLinear;
	
	/**刷新的动画*/
	private RotateAnimation rotateAnimation;
	/**当前的状态图片状态*/
	private int status;
	/**当前正在刷新状态*/
	private boolean isRefresh = false;
	/**布局是否被加载*/
	private boolean loadOnce = true;
	/**头部布局高度的负值，用于隐藏头部*/
	private int topHeight;
	/**手指的初始位置*/
	private float y;
	/**是否是手指下拉刷新操作*/
	private boolean isNormal = true;

	/**刷新的监听器*/
	private OnRefreshListener onRefreshListener;
	/**最后刷新的时间*/
	private long refreshTime = 0;

	
	
	/**
	 * 构造器
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造器 
	 * @param context
	 */
	public PullToRefreshList(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 初始化数据 
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		topLinear = (LinearLayout) View.inflate(getContext(),
				R.layout.view_pull_refresh_list, null);
		// Index 0 keeps the header ahead of children added later, which is why onLayout, onTouch
		// and stopRefresh all start their child loops at index 1.
		addView(topLinear,0);		

		hintText = (TextView) findViewById(R.id.view_pull_refresh_text_hint);
		refreshBar = (ProgressBar) findViewById(R.id.view_pull_refresh_progressbar);
		timeText = (TextView) findViewById(R.id.view_pull_refresh_text_time);
		arrowImage = (ImageView) findViewById(R.id.view_pull_refresh_image_arrow);
		timeText.setText("最后刷新时间：没有刷新");
		// With a header height of 100 px this gives -100, so the padding below pushes the header
		// fully above the view's top edge.
		topHeight = WindowUtils.getViewHeight(topLinear) * -1;
		topLinear.setPadding(0, topHeight, 0, 0);
		status = 0;

		rotateAnimation = new RotateAnimation(0, 180, 50, 25);
		rotateAnimation.setDuration(500);
		rotateAnimation.setFillAfter(true);
	}
	
	/**
	 * 设置刷新监听器 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
	
	
	/**
	 * 布局改变的函数 
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// 只加载一次，为头部以外的子View设置触摸和滚动监听
		if (changed && loadOnce) {
			// Starting at 1 skips the header, and the loadOnce flag stops later layout passes from
			// registering the listeners again.
			for (int i = 1; i < getChildCount(); i++) {
				getChildAt(i).setOnTouchListener(this); 
				if (getChildAt(i) instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) getChildAt(i);
					if (viewGroup instanceof AbsListView) {
						AbsListView gridlist = (AbsListView) viewGroup;
						gridlist.setOnScrollListener(this);
					}
				}
			}
			loadOnce = false;
		}
	}

	/**刷新完成 */
	public void setRefreshFinish() {
		isRefresh = false;
		// This only hides the header; the progress bar, arrow and time text stay as they are, and
		// stopRefresh is the call that restores them.
		topLinear.setPadding(0, topHeight, 0, 0);
	}

	/**
	 * 触摸函数 
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isRet = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving damps the drag: a 200 px finger movement shifts the header by 100 px.
			int move = (int) (event.getRawY() - y) / 2;
			// 正常模式下
			isNormal = true;
			// Each break below leaves the switch with isRet false, so the child handles the move
			// itself and the header stays put.
			if (!isRefresh) {
				if (v instanceof ViewGroup) {
					ViewGroup tmpViewGroup = (ViewGroup) v;
					if (tmpViewGroup.getChildCount() > 0) {
						// The first child's top shows whether the content is scrolled; below zero
						// it sits partly above the edge, so a drag should scroll the content
						// rather than pull the header.
						int viewLoc = tmpViewGroup.getChildAt(0).getTop();
						if (viewLoc < 0) {
							if (topLinear.getPaddingTop() > topHeight) {
								if (move > 0) {
									break;
								}
							} else {
								// The header is already hidden while the content is scrolled, so
								// the gesture is marked as no pull and ACTION_UP leaves the header
								// alone.
								isNormal = false;
								break;
							}
						} else {
							if (move < 0)// 向上推
							{
								break;
							} else if (tmpViewGroup instanceof AdapterView<?>) {
								AdapterView<?> tmpView = (AdapterView<?>) tmpViewGroup;
								// Only when the first item is visible can a downward drag reach
								// the header.
								if (tmpView.getFirstVisiblePosition() != 0) {
									break;
								}
							}
						}
					}
				}
			}
			if (!isRefresh) {
				// The drag is offset from the hidden position; during a refresh the header already
				// rests at 0, so the raw drag is used.
				move = move + topHeight;
			}
			topLinear.setPadding(0, move, 0, 0);

			// Negative padding means part of the header is still hidden, so the hint asks the user
			// to keep pulling; from 0 up it asks them to release. status stops the text being set
			// again on every move.
			if (move < 0) {
				if (status != 0) {
					hintText.setText("下拉可以刷新");
					status = 0;
				}
			} else {
				if (status != 1) {
					status = 1;
					hintText.setText("释放后刷新");
				}
			}
			// Consuming the move keeps the child from scrolling while the header follows the
			// finger.
			isRet = true;
			break;
		case MotionEvent.ACTION_UP:
			if (isNormal) {
				if (isRefresh) {
					topLinear.setPadding(0, 0, 0, 0);
				} else if ((y - event.getRawY()) / 2 <= topHeight) {
					long nowTime = System.currentTimeMillis();
					// A release in the same wall-clock second as the last stopRefresh only hides
					// the header. refreshTime starts at 0, so the first pull is not blocked.
					if (refreshTime / 1000 == nowTime / 1000) {
						setRefreshFinish();
					} else {
						status = 3;
						topLinear.setPadding(0, 0, 0, 0);
						isRefresh = true;
						hintText.setText("正在刷新");
						refreshBar.setVisibility(View.VISIBLE);
						arrowImage.setVisibility(View.GONE);
						y = 0;
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh();
						}
					}
				} else {
					topLinear.setPadding(0, topHeight, 0, 0);
					isRefresh = false;
				}
				if (isRefresh) {
					for (int i = 1; i < getChildCount() - 1; i++) {
						getChildAt(i).setPressed(false);
						getChildAt(i).setFocusable(false);
						getChildAt(i).setFocusableInTouchMode(false);
						getChildAt(i).setScrollbarFadingEnabled(false);
					}
					isRet=true;
				}
			}
			break;
		}

		return isRet;
	}

	/**
	 * 结束刷新数据 
	 */	
	public void stopRefresh() {
		// Nothing happens unless a refresh is running, so repeat calls change nothing.
		if (isRefresh) {
			isRefresh = false;
			// This end time is what onTouch compares against to skip a second refresh within the
			// same second.
			refreshTime = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			timeText.setText("最后刷新时间：" + sdf.format(new Date(refreshTime)));
			refreshBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			topLinear.setPadding(0, topHeight, 0, 0);
			for (int i = 1; i < getChildCount() - 1; i++) {
				getChildAt(i).setPressed(true);
				getChildAt(i).setFocusable(true);
				getChildAt(i).setFocusableInTouchMode(true);
				getChildAt(i).setScrollbarFadingEnabled(true);
			}
		}
	}

	/**
	 * 滚动停止在底部时加载更多 
	 * @param scrollState 
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the last adapter item is visible and scrolling comes to rest; each such
		// idle state repeats the call.
		if(view.getLastVisiblePosition()==view.getCount() - 1){  
	        // 加载更多  
	       if(scrollState==SCROLL_STATE_IDLE&&onRefreshListener!=null){
	    	   onRefreshListener.onLoadMore();
	       }
	    }  
	}

	/**
	 * 滚动 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	
	/**刷新监听器*/
	public interface OnRefreshListener
	{
		public void onRefresh();
		public void onLoadMore();
	}

}
