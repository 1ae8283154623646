/*
 * An image carousel: addImage creates an ImageView per URL, stores it in imgs and refreshes the
 * inner PagetAdapter, which hands those same views to the ViewPager. startAutoShow runs a Timer
 * that posts message 123 to showPictureHandler each period, and the handler moves imgIndex and the
 * pager one step. The timer is cancelled on detach and restarted on reattach from the saved
 * period. Clicks on any image go to the listener given to setOnClickListener, with the ImageView
 * as argument so its R.id.image tag can be read.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	public static final boolean SLIDE_LEFT = true;
	public static final boolean SLIDE_RIGHT = false;

	private ViewPager viewPager;
	private LinearLayout pageLinear;
	private List<ImageView> imgs;
	private int imgIndex;
	private boolean direction;
	private Timer timer;
	private int autoShowTime;
	private OnClickListener onClickListener;
	private PagetAdapter pagetAdapter;

	private int scaleW;
	private int scaleH;

	private boolean isOnce = true;

	private final String TAG = "BannerView";

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	private void init() {
		inflate(getContext().getApplicationContext(), R.layout.view_banner,
				this);
		viewPager = (ViewPager) findViewById(R.id.view_banner_viewpager_picture);
		pageLinear = (LinearLayout) findViewById(R.id.view_banner_viewpagerlayout);
		imgs = new ArrayList<ImageView>();
		pagetAdapter = new PagetAdapter();
		viewPager.setAdapter(pagetAdapter);
	}

	public void addImage(String url, String tag) {
		ImageView imageView = new ImageView(getContext().getApplicationContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The caller's tag is kept under key R.id.image so a click handler can tell which banner
		// was tapped.
		imageView.setTag( R.id.image,tag);
		imageView.setOnClickListener(this);
		imgs.add(imageView);

		GlideImgLoadController.loadFromUrlChangelessForFind(getContext().getApplicationContext(), url, imageView,
				R.drawable.pl_1, false);
		pagetAdapter.notifyDataSetChanged();
	}

	public void cleanImage() {
		// The timer keeps running after clearing; the slide methods skip all work while the list
		// is empty.
		imgs.clear();
		pagetAdapter.notifyDataSetChanged();
	}

	/**
	 * Overridden so the listener is only stored, not attached to the banner itself; onClick calls
	 * it for taps on the images.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public int getScaleW() {
		return scaleW;
	}

	public void setScaleW(int scaleW) {
		this.scaleW = scaleW;
	}

	public int getScaleH() {
		return scaleH;
	}

	public void setScaleH(int scaleH) {
		this.scaleH = scaleH;
	}
 
	public boolean startAutoShow(final int time) {
		// Only a call made while no timer exists schedules anything; later calls keep the existing
		// period and still return true. time is both the first delay and the repeat interval in
		// milliseconds.
		if (this.timer == null) {
			this.autoShowTime = time;
			this.timer = new Timer();
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the timer's own thread, so it only posts a message and
					// the pager is moved in the handler.
					showPictureHandler.sendEmptyMessage(123);
				}
			};
			timer.schedule(tt, time, time);
		}
		return true;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructed the view.
	 */
	Handler showPictureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (direction) {
				slideLeft();
			} else {
				slideRight();
			}
		}
	};

	private void slideLeft() {
		if (imgs.size() != 0) {
			setDotOff();
			// The modulo wraps past the end: with 3 images, index 2 goes to 0. The empty check
			// avoids a modulo by zero.
			imgIndex = (imgIndex + 1) % imgs.size();
			viewPager.setCurrentItem(imgIndex);
		}
	}

	private void slideRight() {
		if (imgs.size() != 0) {
			setDotOff();
			// Adding the size first keeps the result non-negative: with 3 images, index 0 gives (0
			// - 1 + 3) % 3 = 2.
			imgIndex = (imgIndex - 1 + imgs.size()) % imgs.size();
			viewPager.setCurrentItem(imgIndex);
		}
	}

	private void setDotOn() {
		TextView childAt = (TextView) pageLinear.getChildAt(imgIndex);

	}

	private void setDotOff() {
		TextView childAt = (TextView) pageLinear.getChildAt(imgIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts auto play after a detach, which nulls the timer but keeps autoShowTime; 0 means
		// auto play was never started.
		if (timer == null && autoShowTime > 0) {
			startAutoShow(autoShowTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops any tick already queued so no slide runs after detach.
		showPictureHandler.removeMessages(123);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		imgIndex = pageIndex;
	}

	@Override
	public void onClick(View v) {
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	class PagetAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the ImageView itself, so identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A View can have only one parent, so an image still attached from an earlier pass is
			// removed first; addView would otherwise throw.
			ViewGroup parent = (ViewGroup) imgs.get(position).getParent();
			if (parent != null) {
				parent.removeView(imgs.get(position));
			}
			((ViewPager) container).addView(imgs.get(position));
			return imgs.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

}
