/*
 * Shows one DynamicBean as a feed card: author line, text, images and forwarded text. setData
 * picks the image mode from the URL count. None hides both image areas, one loads into a single
 * ImageView, and more builds ViewPager pages through initViewPage with one dot per page. The
 * bean's stored page is restored when the pages are built. onPageSelected writes each new page
 * back into the same bean and posts the bean to the Handler given to setData, so the owner can
 * keep the page when the view is rebound.
 */
package com.mivenix.android.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.ViewPageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.List;

public class IntransitView extends LinearLayout implements ViewPager.OnPageChangeListener {
	private LinearLayout.LayoutParams mParams2;
	/**
	 * The dot currently shown as selected. It is null when initViewPage finds no dot at the bean's
	 * page.
	 */
	private ImageView preDot;
	private List<String> images;
	private ViewPageAdapter adapter;
	private LinearLayout.LayoutParams mParams;
	/**
	 * Replaced by the bean passed to setData. The page index is read from and written to this
	 * object.
	 */
	private DynamicBean dynamicBean = new DynamicBean();
	/**
	 * Kept across setData calls: a null argument leaves the earlier handler in place.
	 */
	private Handler handler;
	private int position = 0;
	private AlertDialog dialog; 
	private View dialogView = null;
	private Context context;
	private LinearLayout homeLayout;
	private RelativeLayout top;
	private TextView Time;
	private ImageView headImageView;
	private TextView NickName;
	private ContentTextView content;
	private ViewPager viewPager;
	private LinearLayout dotsContainer;
	private ContentTextView forwardcontent;
	private LinearLayout contenLayout;
	private ImageView itemcardImage;
	private RelativeLayout itemcardViewpage;
	public IntransitView(Context context,AttributeSet attr) { 
		super(context, attr);
		this.context=context; 
		LayoutInflater.from(context).inflate(R.layout.view_intransit, this);
		homeLayout = (LinearLayout)findViewById(R.id.home_alllayout);
		top	= (RelativeLayout)findViewById(R.id.rl_homepageitemcard_top);
		Time	= (TextView)findViewById(R.id.tv_item_time);
		headImageView	= (ImageView)findViewById(R.id.iv_itemhome_head); 
		NickName = (TextView)findViewById(R.id.tv_item_nickname); 
		content = (ContentTextView)findViewById(R.id.et_item_content);
		viewPager = (ViewPager)findViewById(R.id.vp_item_viewpager_picture);
		viewPager.setOnPageChangeListener(this);
		dotsContainer = (LinearLayout) findViewById(R.id.ll_item_viewpagerlayout);
		forwardcontent = (ContentTextView)findViewById(R.id.et_item_forward_content);
		contenLayout = (LinearLayout)findViewById(R.id.ll_item_forward_content);
		itemcardImage = (ImageView)findViewById(R.id.iv_item_card_image);
		itemcardViewpage = (RelativeLayout)findViewById(R.id.iv_item_card_viewpage);
	 }  
	public void setData(DynamicBean dBean,int position,Handler mHandler,boolean lock){
		this.position = position;
		this.dynamicBean = dBean;
		if(mHandler!=null){
			this.handler = mHandler;
		}
		Time.setText(dBean.getTimeString());
		NickName.setText(dBean.getNickName());
		GlideImgLoadController.loadCircleFromUrl(context, dBean.getHeadString(), headImageView, R.drawable.ic_default_head_pic, false); 
		content.setText(dBean.getContent());
		// A null list leaves both image areas as the previous bind left them.
		if(dBean.getImageurl() != null ){
			if(dBean.getImageurl().size()==0){
				// Setting resource 0 clears any earlier image before the view is hidden or
				// reloaded, since this card may be rebound to another bean.
				itemcardImage.setImageResource(0);
				itemcardImage.setVisibility(View.GONE);
				itemcardViewpage.setVisibility(View.GONE);
			}else if(dBean.getImageurl().size()==1){
				itemcardImage.setImageResource(0);
				itemcardImage.setVisibility(View.VISIBLE);
				itemcardViewpage.setVisibility(View.GONE);
				// pl_1 is the placeholder shown while the image loads.
				GlideImgLoadController.loadFromUrl(context, dynamicBean.getImageurl().get(0), itemcardImage, R.drawable.pl_1, false); 
			}else{//viewpage
				itemcardImage.setImageResource(0);
				itemcardImage.setVisibility(View.GONE);
				itemcardViewpage.setVisibility(View.VISIBLE);
				initViewPage(dynamicBean.getImageurl(),lock);
			} 
		}
		// Forwarded items frame the content area and show only the forwarded text, with no
		// nickname prefix. Other items clear the frame and hide that text.
		if(dBean.isForward()){ 
			contenLayout.setBackgroundResource(R.drawable.home_forward_bg); 
			forwardcontent.setVisibility(View.VISIBLE);
			forwardcontent.setText(dBean.getForwardContent());
		}else{ 
			contenLayout.setBackgroundResource(0);
			forwardcontent.setVisibility(View.GONE);
		}
		 
	} 
	private void initViewPage(List<String> image,boolean lock) {
		// Old dots are removed first, so a rebind does not add to the previous set. Pages and the
		// adapter are built again from scratch.
		dotsContainer.removeAllViews();
		this.images = image;
		List<View> views = new ArrayList<View>();
		mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		mParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < image.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(mParams); 
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);  
		    GlideImgLoadController.loadFromUrl(context,images.get(i), imageView,    R.drawable.pl_1, false);  
			views.add(imageView);
			ImageView pointView = new ImageView(context);
			pointView.setLayoutParams(mParams2); 
			// Padding is in pixels and enlarges the area around each dot.
			pointView.setPadding(20, 20, 20, 20);
			pointView.setImageResource(R.drawable.point_normal);
			dotsContainer.addView(pointView);
		}
		
		adapter = new ViewPageAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(dynamicBean.getPage()); 
		// getChildAt returns null when no dot exists at the stored page, for example page 3 with
		// two images. Then no dot is highlighted and onPageSelected skips its work until the next
		// bind.
		preDot = (ImageView) dotsContainer.getChildAt(dynamicBean.getPage());
		if (preDot != null)
			preDot.setImageResource(R.drawable.point_select);

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (preDot != null) { 
			preDot.setImageResource(R.drawable.point_normal); 
			// The newly selected dot becomes preDot, so the next selection can reset it to the
			// normal image.
			preDot = (ImageView) dotsContainer.getChildAt(position);
			preDot.setImageResource(R.drawable.point_select);
			// Saves the page in the bean, then posts the bean as msg.obj with what left at 0.
			dynamicBean.setPage(position);
			Message message = new Message();
			message.obj=dynamicBean;
			if (handler != null) {
				handler.sendMessage(message);
			}

		}

	}

}
