/*
 * Binds one DynamicBean into an inflated card with head image, time, nickname, text, optional
 * forwarded text and an image grid, and opens a user page when the head is tapped. The constructor
 * looks up the child views once. onClick reads the dynamicBean stored by setData, so a head tap
 * does nothing until setData has run. setData picks the card's look from the bean's forward and
 * forward-deleted flags. It then chooses how the grid gets its images from the class set through
 * setUseClass.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidex.module.json.GJson;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.MyClDynamic;
import com.mivenix.android.app.activity.MyDynamic;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.StringUtils;

import java.util.List;

/**
 * 转发或者评论View
 */
public class ForwardOrCommentView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private LinearLayout bg;
	private ImageView Head; 
	private TextView Time;
	private TextView NickName;
	private ContentTextView content;
	private MyBigSmall9View bigsmall;
	private ContentTextView forwardcontent;
	private TextView  delet_text;
	private DynamicBean dynamicBean;
	//定义自己的样式在哪个页面使用
	private Class<?> useClass = null;
	/**
	 * The layout is inflated with this view as its root, so the findViewById calls below search
	 * this view's own children.
	 */
	public ForwardOrCommentView(Context context,AttributeSet attr) {
		super(context, attr);
		this.context = context;
		LogUtils.w(" ");
		LayoutInflater.from(context).inflate(R.layout.activity_forward_or_conmment, this);
		bg	= (LinearLayout)findViewById(R.id.bg);
		Head	= (ImageView)findViewById(R.id.iv_itemhome_head);
		// Only the head image has a click listener, so onClick handles only that id.
		Head.setOnClickListener(this);
		Time	= (TextView)findViewById(R.id.tv_item_time); 
		NickName = (TextView)findViewById(R.id.tv_item_nickname); 
		content = (ContentTextView)findViewById(R.id.et_item_content);
		bigsmall = (MyBigSmall9View)findViewById(R.id.vp_item_viewpager_picture);
		forwardcontent = (ContentTextView)findViewById(R.id.et_item_forward_content); 
		delet_text = (TextView)findViewById(R.id.delet_text);
		
	}
	
	/**
	 * Call before setData. CommentDynamic or MyClDynamic make the grid use the bean's ImgUrlsNew
	 * list. Any other non-null class gives the grid no data. Null, the default, passes the plain
	 * image URLs.
	 */
	public void setUseClass(Class<?> _class){
		LogUtils.w(" ");
		this.useClass = _class;
	}
	
	public Class<?> getUseClass(){
		return this.useClass;
	}
	
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.iv_itemhome_head:
			// A tap before setData, or on a bean without a user id, does nothing.
			if(dynamicBean != null && dynamicBean.getUserId() != null){
				// Compares the logged-in user's id with the card author's id: your own card opens
				// the own-dynamic screen, any other card opens that user's page.
				if(SharePerferncesUtil.getInstance().getUserInfo().getUserId().equals(dynamicBean.getUserId())){  
					// When the context is already MyDynamic, tapping your own head does not open
					// it again.
					if(!(context instanceof MyDynamic)){ 
						UIHelper.ShowMyDynamic(context, dynamicBean.getUserId()); 
					}
				}else{  
					UIHelper.ShowPersionPage(context, dynamicBean.getUserId());
				}
			} 
			break;

		default:
			break;
		} 
	}
	
	public void setData(DynamicBean dBean ,boolean lock){
		this.dynamicBean = dBean;
		// An empty head string skips loading, so the view keeps whatever image it already shows.
		if(!StringUtils.isEmpty(dBean.getHeadString())){
			GlideImgLoadController.loadCircleFromUrl(context, dBean.getHeadString(), Head, R.drawable.ic_default_head_pic, false); 
		}
		Time.setText(dBean.getTimeString());
		NickName.setText(dBean.getNickName());
		content.setText(dBean.getContent());
		// Forwarded items get a framed background and an "@nickname : text" line. Plain items
		// clear the background with resource 0 and hide that line, so a rebound view keeps no
		// earlier state.
		if(dBean.isForward()){ 
			bg.setBackgroundResource(R.drawable.home_forward_bg); 
			forwardcontent.setVisibility(View.VISIBLE);
			forwardcontent.setText("@"+dBean.getForwardNickName()+" : "+dBean.getForwardContent());
		}else{ 
			bg.setBackgroundResource(0);
			forwardcontent.setVisibility(View.GONE);
		}
		// When the forwarded source is marked deleted, the content block is hidden and only the
		// deletion notice shows, and the image steps are skipped.
		if(dynamicBean.isForwardDetel()){
			delet_text.setVisibility(View.VISIBLE);
			bg.setVisibility(View.GONE);
		}else{
			delet_text.setVisibility(View.GONE);
			bg.setVisibility(View.VISIBLE);
			// A null image list leaves the grid's visibility and content unchanged. An empty list
			// hides the grid.
			if(dBean.getImageurl()!=null){
				if(dBean.getImageurl().size() == 0){ 
					bigsmall.setVisibility(View.GONE);
				}else{
					bigsmall.setVisibility(View.VISIBLE); 
					LogUtils.w(" ");
					if(this.getUseClass()!=null){
						LogUtils.w("CLASS:"+this.getUseClass().getSimpleName());
					}
					//如果在 CommentDynamic 或者  MyClDynamic 页面需要特殊处理一下
					if(this.getUseClass()!= null ){
						if(this.getUseClass() == CommentDynamic.class || this.getUseClass() == MyClDynamic.class){ 
							//此处执行特殊处理的逻辑
							LogUtils.w("setDataBean");
							
							// The untyped list is turned into a list of ImgUrlsNewBean through a
							// JSON round trip. An empty or null list leaves the grid's previous
							// data in place.
							@SuppressWarnings("rawtypes")
							List _imgNewList = dBean.getImgUrlsNew(); 
							if(_imgNewList != null && _imgNewList.size()>0){
								String _json = GJson.toJsonString(_imgNewList);
								LogUtils.w("setDataBean 222 _json:"+_json);
								bigsmall.setDataBean(GJson.parseArray(_json, ImgUrlsNewBean.class),lock); 
						    }else{
						    	LogUtils.w("setDataBean else");
						    }
						}
					}else{
						LogUtils.w("setData");
						// lock is passed to the grid unchanged.
						bigsmall.setData(dBean.getImageurl(),lock); 
					}  
				}
			}
		}
	}
}
