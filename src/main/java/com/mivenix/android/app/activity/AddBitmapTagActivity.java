/*
 * Lets the user pin text tags on a set of images shown in a ViewPager. A tap on a page records a
 * pending position, in pixels and as percentages of the displayed bitmap, and focuses the text
 * box. The OK button names the pending tag, adds it to that image's list and draws it. The working
 * map is a per-image copy of the caller's tags, edited in place by adds and by tag-view events. It
 * is returned only when 完成 is pressed, with result code 1.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.widget.BitmapTagView;
import com.mivenix.android.app.widget.ImageTagView;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 给图片加标签：点图片选位置，输入文字后确定，在该点放一个标签（可拖动、可关闭）；
 * “完成”把图片列表（Extra_File）和每张图片的标签（Extra_Map）以结果码1交回发布页
 */
public class AddBitmapTagActivity extends BaseActivity {

	public static final String Extra_File = "Extra_File";
	public static final String Extra_Map = "Extra_Map";
	public static final String Extra_Position = "Extra_Position";
	/**
	 * Request code passed by openUI; the caller matches it in onActivityResult.
	 */
	public static final int RequestCode = 16;

	private ArrayList<String> files;
	/**
	 * Keyed by image path from files. initData gives every path a list, possibly empty, so map.get
	 * on a shown page's path never returns null.
	 */
	private HashMap<String, ArrayList<BitmapTag>> map = new HashMap<String, ArrayList<BitmapTag>>();
	private ViewPager viewPager;
	private EditText editText;
	/** 点下的位置，等输入文字后放到 pendingView 上 */
	private BitmapTag pending;
	/**
	 * The page tapped last. Its image path selects which list the pending tag joins.
	 */
	private ImageTagView pendingView;

	public static void openUI(Activity ui, ArrayList<String> files, int position) {
		openUI(ui, files, position, null);
	}

	/**
	 * map may be null, in which case initData starts every image with no tags.
	 */
	public static void openUI(Activity ui, ArrayList<String> files, int position, HashMap<String, ArrayList<BitmapTag>> map) {
		Intent intent = new Intent(ui, AddBitmapTagActivity.class);
		intent.putStringArrayListExtra(Extra_File, files);
		intent.putExtra(Extra_Position, position);
		intent.putExtra(Extra_Map, map);
		ui.startActivityForResult(intent, RequestCode);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Resize keeps the text box above the soft keyboard. The keyboard starts hidden until a
		// tap focuses the box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_add_bitmap_tag);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("添加标签");
		topBar.setButtonText("完成");
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		findViewById(R.id.activity_add_bitmap_tag_ok).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.activity_add_bitmap_tag_edit);
		viewPager = (ViewPager) findViewById(R.id.activity_add_bitmap_tag_viewpager);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		files = getIntent().getStringArrayListExtra(Extra_File);
		HashMap<String, ArrayList<BitmapTag>> old = (HashMap<String, ArrayList<BitmapTag>>) getIntent().getSerializableExtra(Extra_Map);
		// 每张图片都有一个标签列表（可为空），复制一份，取消时不改动发布页的数据
		for (String file : files) {
			ArrayList<BitmapTag> tags = old == null ? null : old.get(file);
			// Duplicate paths in files share one map entry, because the later put replaces the
			// earlier one.
			map.put(file, tags == null ? new ArrayList<BitmapTag>() : new ArrayList<BitmapTag>(tags));
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return files.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final String file = files.get(position);
				final ImageTagView tagView = new ImageTagView(AddBitmapTagActivity.this);
				tagView.initFlags(ImageTagView.Flag_Editable);
				// The path is stored on the view here and read back through getImageUrl when the
				// OK button picks the tag list.
				tagView.initImageUrl(file, 0, 0);
				Glide.with(AddBitmapTagActivity.this).load(file).dontAnimate().into(tagView.getImageView());
				// The pager recreates pages as they scroll back into range, so tags are redrawn
				// from the map each time rather than kept on the view.
				for (BitmapTag tag : map.get(file)) {
					addTag(tagView, tag);
				}
				tagView.setiImageTagView(new ImageTagView.IImageTagView() {
					@Override
					public void onEvent(BitmapTagView view, int eventId) {
						// Any event from a tag view removes that tag's data from this image's
						// list. Matching uses BitmapTag.equals.
						map.get(file).remove(view.getData());
					}
				});
				tagView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Only the finger-up position is used to place a tag, and the listener
						// reports every event as handled.
						if (event.getAction() == MotionEvent.ACTION_UP) {
							selectPoint(tagView, event.getX(), event.getY());
						}
						return true;
					}
				});
				container.addView(tagView);
				return tagView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(getIntent().getIntExtra(Extra_Position, 0));
	}

	/**
	 * 记下点在图片上的位置：left/top为控件内像素，百分比按图片显示区域（FIT_CENTER）计算
	 */
	private void selectPoint(ImageTagView tagView, float x, float y) {
		Drawable d = tagView.getImageView().getDrawable();
		// With no drawable there is no bitmap size to map the tap against, so the tap is ignored
		// and any earlier pending point stays.
		if (d == null) {
			return;
		}
		float[] m = new float[9];
		tagView.getImageView().getImageMatrix().getValues(m);
		pending = new BitmapTag();
		pending.setLeft((int) x);
		pending.setTop((int) y);
		// Percent of the displayed bitmap is the tap minus the image matrix translation, divided
		// by bitmap size times scale. Example: x=300, translate 50, width 500 at scale 1.0 gives
		// (300-50)*100/500 = 50.
		pending.setLeftPercent((x - m[Matrix.MTRANS_X]) * 100 / (d.getIntrinsicWidth() * m[Matrix.MSCALE_X]));
		pending.setTopPercent((y - m[Matrix.MTRANS_Y]) * 100 / (d.getIntrinsicHeight() * m[Matrix.MSCALE_Y]));
		pendingView = tagView;
		// Focus moves to the text box so the tag name is typed next.
		editText.requestFocus();
	}

	private void addTag(ImageTagView tagView, BitmapTag tag) {
		BitmapTagView view = new BitmapTagView(this);
		view.initData(tag);
		tagView.addTagView(view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_add_bitmap_tag_ok:
			String text = editText.getText().toString().trim();
			// A position must be chosen before the text is checked. Text is trimmed, so spaces
			// alone count as empty.
			if (pending == null) {
				TostMessage("请先点击图片选择标签位置");
			} else if (text.isEmpty()) {
				TostMessage("请输入标签文字");
			} else {
				pending.setTagName(text);
				map.get(pendingView.getImageUrl()).add(pending);
				addTag(pendingView, pending);
				// Clearing pending means each tap yields at most one tag, so the next tag needs a
				// new tap.
				pending = null;
				editText.setText("");
			}
			break;
		case R.id.bt_topbar_rightbutton:
			Intent intent = new Intent();
			intent.putStringArrayListExtra(Extra_File, files);
			intent.putExtra(Extra_Map, map);
			// Uses result code 1, not RESULT_OK, so the caller must check for 1. The back button
			// finishes without a result, and the caller's own tags stay untouched.
			setResult(1, intent);
			finish();
			break;
		}
	}
}
