/*
 * Shows a swipeable full-screen gallery of the picture paths passed in the launching intent,
 * starting at a given position, with a row of dot indicators and an "n/total" title that follow
 * the current page. Deleting takes the current picture out of the list, records its path with the
 * HTTP+HOST prefix stripped in a second list, and makes the pager rebuild its pages. The back key,
 * the back button and deleting the last picture each put both lists on the launching intent under
 * "data" and "Delete" and finish with result code 2. The index field is the shared current
 * position, set by page selection and by deletion. One ImageView per picture is created up front,
 * and the adapter hands these out by position.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPictureActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Intent extra keys: the ArrayList of picture paths and the starting position.
	 */
	public static final String SHOW_BIG_PICTURES = "pictures",
	SHOW_BIG_INDEX = "index";

	/**
	 * Passed to setResult on every exit path in place of RESULT_OK.
	 */
	public static final int SHOW_BIG_PICTURE_RESULT_CODE = 2;

	private TextView title, delete;
	private ViewPager viewPager;

	private RelativeLayout topbar;
	private LinearLayout point_ly;

	/**
	 * Current page, starting from the intent extra; onPageSelected keeps it equal to the pager's
	 * selected position so delete acts on the visible picture.
	 */
	private int index;
	private List<String> pictures;
	/**
	 * Server-relative paths of pictures removed on this screen, returned to the caller under
	 * "Delete".
	 */
	private List<String> deletePic;

	/**
	 * Built in initData with one view per picture; the adapter returns mImageViews.get(position)
	 * as the page instead of creating views.
	 */
	private List<ImageView> mImageViews;

	private Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_big_picture);

		topbar = (RelativeLayout) findViewById(R.id.activity_showbig_topbar);
		title = (TextView) findViewById(R.id.activity_showbig_title);
		delete = (TextView) findViewById(R.id.activity_showbig_delete);
		viewPager = (ViewPager) findViewById(R.id.activity_show_big_picture_viewpager);
		point_ly = (LinearLayout) findViewById(R.id.point_ly);
		// An alpha of 204 out of 255 makes both bar backgrounds about 80% opaque.
		point_ly.getBackground().setAlpha(204);
		topbar.getBackground().setAlpha(204);
		String mType = getIntent().getStringExtra("type");
		// The "type" extra set to "no_delete" hides the delete action; the isEmpty check keeps
		// equals from running on a missing extra.
		if (!TextUtils.isEmpty(mType) && mType.equals("no_delete")) {
			delete.setVisibility(View.GONE);
		}
		initData();
		initlistener();
	}

	private void initlistener() {
		findViewById(R.id.activity_showbig_back).setOnClickListener(this);
		delete.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	protected void initData() {

		Intent intent = getIntent();

		deletePic = new ArrayList<String>();
		index = intent.getIntExtra(SHOW_BIG_INDEX, 0);
		// Required extra: pictures.size() is called on it with no null check.
		pictures = intent.getStringArrayListExtra(SHOW_BIG_PICTURES);

		mImageViews = new ArrayList<ImageView>();

		// Each picture gets a pager view and a dot; only the dot at index starts enabled. Example:
		// 3 pictures and index 1 give dots off, on, off and the title "2/3".
		for (int i = 0; i < pictures.size(); i++) {
			ImageView imageView = new ImageView(this);
			mImageViews.add(imageView);
			
			ImageView im = new ImageView(ShowBigPictureActivity.this);
			im.setBackgroundResource(R.drawable.bigimage_point_selector);
			im.setEnabled(false);
			point_ly.addView(im);
			if (i == index) {
				im.setEnabled(true);
			}
		}
		
		title.setText((index + 1) + "/" + pictures.size());
		adapter = new Adapter();
		viewPager.setAdapter(adapter);
		// The page listener is registered later in initlistener, so this jump does not reach
		// onPageSelected; the loop and title above set the starting state directly.
		viewPager.setCurrentItem(index);

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returns the same extras and result code as the back button, then finishes.
			getIntent().putStringArrayListExtra("data", (ArrayList<String>) pictures);
			getIntent().putStringArrayListExtra("Delete", (ArrayList<String>) deletePic);
			setResult(SHOW_BIG_PICTURE_RESULT_CODE, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_showbig_back:
			getIntent().putStringArrayListExtra("data", (ArrayList<String>) pictures);
			getIntent().putStringArrayListExtra("Delete", (ArrayList<String>) deletePic);
			setResult(SHOW_BIG_PICTURE_RESULT_CODE, getIntent());
			finish();
			break;

		case R.id.activity_showbig_delete:

			try {
				
				// The path is recorded before it is removed; replace strips the HTTP+HOST prefix
				// from a remote URL and leaves a path without it unchanged.
				deletePic.add(pictures.get(index).replace(URLs.HTTP+URLs.HOST, ""));
				pictures.remove(index);
				point_ly.removeViewAt(index);
				viewPager.removeView(mImageViews.get(index));
				// Deleting the last page steps back one, e.g. 3 pictures at index 2 leave 2
				// pictures at index 1; otherwise the next picture slides into the same index.
				if (index==pictures.size()) {
					index-=1;
				}
				// Because getItemPosition returns POSITION_NONE, this makes the pager drop and
				// re-create every page.
				adapter.notifyDataSetChanged();
				
				// An empty list finishes with the result, but the lines below still run: with one
				// picture at index 0, index becomes -1 and the title reads "0/0".
				if (pictures.size()==0) {
					getIntent().putStringArrayListExtra("data", (ArrayList<String>) pictures);
					getIntent().putStringArrayListExtra("Delete", (ArrayList<String>) deletePic);
					setResult(SHOW_BIG_PICTURE_RESULT_CODE, getIntent());
					finish();
				}
				title.setText((index + 1) + "/" + pictures.size());
				for (int i = 0; i < point_ly.getChildCount(); i++) {
					ImageView imm = (ImageView)point_ly.getChildAt(i);
					if (i==index) {
						imm.setEnabled(true);
					}else{
						imm.setEnabled(false);
					}
				}
				
			} catch (Exception e) {
				// Any exception is printed and the rest of the delete steps are skipped.
				e.printStackTrace();
			}

			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Enables only the dot for the new page, updates the title, and stores the page so a later
		// delete removes it.
		for (int i = 0; i < point_ly.getChildCount(); i++) {
			ImageView imm = (ImageView)point_ly.getChildAt(i);
			if (i==arg0) {
				imm.setEnabled(true);
			}else{
				imm.setEnabled(false);
			}
		}
		title.setText((arg0 + 1) + "/" + pictures.size());
		index = arg0;
	}

	/**
	 * Count comes from pictures; each page object is the prebuilt view itself, so isViewFromObject
	 * compares by identity.
	 */
	class Adapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
				// Both branches make the same call, so remote URLs and other paths load the same
				// way, with ic_default as the placeholder.
				if (pictures.get(position).startsWith(URLs.HTTP)) {
					GlideImgLoadController.loadFromUrl(ShowBigPictureActivity.this, 
							pictures.get(position), mImageViews.get(position),
							 R.drawable.ic_default, false);
				}else{
					GlideImgLoadController.loadFromUrl(ShowBigPictureActivity.this, 
							pictures.get(position), mImageViews.get(position),
							 R.drawable.ic_default, false);
				}
				container.addView(mImageViews.get(position));
				return mImageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager only; it stays in mImageViews and is added back when
			// the page is re-created.
			container.removeView(mImageViews.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
