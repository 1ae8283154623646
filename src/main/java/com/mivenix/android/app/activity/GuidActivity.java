/*
 * Full-screen guide shown as a ViewPager of six images. Tapping any page except the last moves to
 * the next page. Tapping the last page stores IsNotFirst=true in the "startInfo" preferences,
 * opens MainActivity with "class" set to -1, and finishes. The adapter builds one ImageView per
 * page in instantiateItem and removes and releases it in destroyItem. onDestroy clears the pager
 * and swaps in an empty layout before the activity is torn down.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.helper.SharedPreferencesHelper;

/**
 * 
 * @ClassName: GuidActivity
 * @Description:新手引导页
 */
public class GuidActivity extends Activity {

	// Tutorials的相关控制器
	private ViewPager mViewPager;
	// Tutorials页面资源数据
	private int[] imagesID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhandguideactivity);

		mViewPager = (ViewPager) findViewById(R.id.newhand_guide_viewpager);

		initData();

		showNewHandGuidePage();
	}

	/**
	 * 
	 * @Title: initData
	 * @Description: 初始化引导页资源数据
	 */
	private void initData() {
		imagesID = new int[] { R.drawable.guide_page1,
				R.drawable.guide_page2, R.drawable.guide_page3,
				R.drawable.guide_page4, R.drawable.first_page,
				R.drawable.second_page };
	}

	/**
	 * 
	 * @Title: showNewHandGuidePage
	 * @Description: 显示引导页
	 */
	private void showNewHandGuidePage() {
		// 实例化PagerAdapter
		MyPagerAdapter adapter = new MyPagerAdapter(this, imagesID);
		mViewPager.setAdapter(adapter);
		// Keeping one page on each side means at most three page views exist at a time; pages
		// further away go through destroyItem.
		mViewPager.setOffscreenPageLimit(1);
	}

	/**
	 * 自定义PagerAdapter
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private Context ctx;
		private int[] dataList;
		ImageView imgVew;
		ViewGroup.LayoutParams params;

		public MyPagerAdapter(Context context, int[] pagerList) {
			this.ctx = context;
			this.dataList = pagerList;
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount() {

			return dataList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			releaseImageViewResouce((ImageView) object);
		}

		public Object instantiateItem(ViewGroup container, final int position) {
			// imgVew is overwritten on every call, so the click listener relies on the captured
			// final position instead of the field.
			imgVew = new ImageView(ctx);
			imgVew.setLayoutParams(params);
			imgVew.setBackgroundResource(imagesID[position]);

			container.addView(imgVew);

			imgVew.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With six pages the last index is 5, and tapping it ends the guide.
					if (position == dataList.length - 1) {
						new SharedPreferencesHelper(GuidActivity.this, "startInfo").putBoolean("IsNotFirst", true);
						Intent main = new Intent(GuidActivity.this,
								MainActivity.class);
						main.putExtra("class", -1);
						startActivity(main);
						finish();
					} else if(position==dataList.length){
						
					}else {
						// Advances from the pager's current item, not from this page's position.
						int nextView = mViewPager.getCurrentItem() + 1;
						mViewPager.setCurrentItem(nextView);
					}
				}
			});
			return imgVew;
		}

		/**
		 * 
		 * @Title: releaseImageViewResouce
		 * @Description: 解决图片的内存泄漏·
		 * @param imageView
		 */
		public void releaseImageViewResouce(ImageView imageView) {
			if (imageView == null)
				return;
			// Only a BitmapDrawable's bitmap is recycled, and only if it has not been recycled
			// already; other drawables are left alone.
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bmpDrawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			System.gc();
		}
	}

	protected void onDestroy() {
		// Page views are removed and the content is replaced before super.onDestroy, which
		// detaches the image views from the window.
		mViewPager.removeAllViews();
		setContentView(R.layout.empty);
		super.onDestroy();

	}

}
