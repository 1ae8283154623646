/*
 * Shows one DynamicBean post as a list card. setData fills the header, text, counters, forward
 * block and image pager, and it picks what is visible from the post type ("ask"), from whether the
 * post is the user's own, and from the attention and forward flags. The card listens to its own
 * buttons, pager images and "more" dialog rows, so onClick dispatches by view id. When the praise
 * state or the pager page changes, the bound bean is updated and sent as Message.obj through the
 * Handler from setData, so a handler must have been supplied before either event. loadImages
 * builds one image view per URL and, when there are several images, a row of dots that tracks the
 * current page.
 */
package com.mivenix.android.app.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.MyDynamic;
import com.mivenix.android.app.adapter.ImagePagerAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.helper.LogHelper;
import com.mivenix.android.app.imagepager.ImagePagerActivity;
import com.mivenix.android.app.utils.BitmapAsyncLoad;
import com.mivenix.android.app.utils.HttpUtils;
import com.mivenix.android.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageItemCard extends LinearLayout
		implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout allLayout;
	private RelativeLayout topLayout;
	private LinearLayout bottomLayout;
	private CircleImageView headImage;
	private CircleImageView headImage2;// 问题图片
	private TextView timeText;
	private TextView nicknameText;
	private ContentTextView contentText;
	private ViewPager viewPager;// 选择图片
	private LinearLayout dotLayout;
	/**
	 * The dot for the page being shown. It stays null when the post has one image, because no dots
	 * are added then, and onPageSelected does nothing while it is null.
	 */
	private ImageView currentDot;
	private ContentTextView forwardContent;
	private LinearLayout forwardLayout;// 转发内容的布局
	CheckBox attentionBox;
	private TextView forwardNumber;//转发数量
	private TextView commentNumber;//评论数量
	private CheckBox praiseBox;
	private ImageView moreImage;
	private TextView shareText;
	private RelativeLayout imageLayout1;
	private Context context;
	// 列表参数
	private BitmapAsyncLoad bitmapLoader;
	/**
	 * Stays an empty bean until setData replaces it, so clicks before setData act on this
	 * placeholder.
	 */
	DynamicBean dynamicBean = new DynamicBean();
	private ImagePagerAdapter adapter;
	private List<View> views;
	private List<String> imageUrls;
	private LinearLayout.LayoutParams imageParams, dotParams;
	/**
	 * Recomputed from the bean's praise number on every praise click, so no count carries over
	 * between clicks.
	 */
	private int praiseCount = 0;
	/**
	 * Holds the last non-null handler given to setData. It receives the bound bean after a praise
	 * change or a page change.
	 */
	Handler handler;
	/**
	 * The list position passed to setData. It is passed on to the forward and comment screens.
	 */
	private int position = 0;
	private View moreView = null;
	/**
	 * The "more" dialog currently shown. showMoreDialog sets it, and each dialog row click
	 * dismisses it and sets it back to null.
	 */
	private AlertDialog dialog;

	public HomePageItemCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.homepageitemcard, this);

		// Every clickable child registers this card as its listener, so each of their ids must
		// have a case in onClick. headImage2, the time, nickname and content views get no
		// listener.
		allLayout = (LinearLayout) findViewById(R.id.home_alllayout);
		topLayout = (RelativeLayout) findViewById(R.id.rl_homepageitemcard_top);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_homepageitemcard_bottom);
		headImage = (CircleImageView) findViewById(R.id.iv_itemhome_head);
		headImage.setOnClickListener(this);
		
		headImage2 = (CircleImageView) findViewById(R.id.iv_itemhome_head2);

		timeText = (TextView) findViewById(R.id.tv_item_time);
		nicknameText = (TextView) findViewById(R.id.tv_item_nickname);
		contentText = (ContentTextView) findViewById(R.id.et_item_content);
		viewPager = (ViewPager) findViewById(R.id.vp_item_viewpager_picture);
		viewPager.setOnPageChangeListener(this);
		dotLayout = (LinearLayout) findViewById(R.id.ll_item_viewpagerlayout);
		forwardContent = (ContentTextView) findViewById(R.id.et_item_forward_content);
		forwardLayout = (LinearLayout) findViewById(R.id.ll_item_forward_content);
		attentionBox = (CheckBox) findViewById(R.id.tv_item_attention);
		attentionBox.setOnClickListener(this);
		forwardNumber = (TextView) findViewById(R.id.tv_item_forwardnumber);
		forwardNumber.setOnClickListener(this);
		commentNumber = (TextView) findViewById(R.id.tv_item_commentnumber);
		commentNumber.setOnClickListener(this);
		praiseBox = (CheckBox) findViewById(R.id.tv_item_praiseumber);
		praiseBox.setOnClickListener(this);
		moreImage = (ImageView) findViewById(R.id.iv_item_morepicture);
		moreImage.setOnClickListener(this);
		shareText = (TextView) findViewById(R.id.tv_item_share);
		shareText.setOnClickListener(this);
		imageLayout1 = (RelativeLayout) findViewById(R.id.iv_item_card_viewpage);
	}

	@Override
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case R.id.tv_item_attention:
			// A CheckBox toggles before its click listener runs, so isChecked is the state the
			// user just chose: checked starts FollowTask and unchecked starts UnfollowTask.
			if (attentionBox.isChecked()) {
				new FollowTask(HomePageItemCard.this).execute(AppContext.getInstance()
						.getToken(), dynamicBean.getUserId());
			} else {
				new UnfollowTask(HomePageItemCard.this).execute(AppContext
						.getInstance().getToken(), dynamicBean.getUserId());
			}
			break;
		case R.id.tv_item_forwardnumber:
			LogHelper.showForward(context, position, dynamicBean);
			break;
		case R.id.tv_item_share:
			LogHelper.showToast("分享功能敬请期待");
			break;
		case R.id.tv_item_commentnumber:
			LogHelper.showComments(context, position, dynamicBean);
			break;
		case R.id.tv_item_praiseumber:
			String token = ((AppContext) context.getApplicationContext())
					.getToken();
			// The bean's praise number must be a decimal integer string, otherwise parseInt throws
			// here.
			praiseCount = Integer.parseInt(dynamicBean.getPraiseNumber());
			// Example: the praise number is "5" and the box becomes checked while online, so the
			// label shows 6 and PraiseTask starts. If offline, the check is undone, a toast
			// appears and the count stays 5.
			if (praiseBox.isChecked()) {
				if (HttpUtils.isNetworkConnected()) {
					praiseCount++;
					praiseBox.setText(context.getString(R.string.home_number,
							String.valueOf(praiseCount)));
					new PraiseTask(HomePageItemCard.this).execute(token);
				} else {
					praiseBox.setChecked(false);
					LogHelper.showToast(getResources().getString(
							R.string.network_not_connected));
				}
			} else {
				if (HttpUtils.isNetworkConnected()) {
					praiseCount--;
					praiseBox.setText(context.getString(R.string.home_number,
							String.valueOf(praiseCount)));
					new CancelPraiseTask(HomePageItemCard.this).execute(token);
				} else {
					praiseBox.setChecked(true);
					LogHelper.showToast(getResources().getString(
							R.string.network_not_connected));
				}
			}
			// These lines also run when offline. Because the check was reverted, the bean and the
			// posted message still match what the card shows.
			dynamicBean.setPraise(praiseBox.isChecked());
			dynamicBean.setPraiseNumber(String.valueOf(praiseCount));
			msg = new Message();
			msg.obj = dynamicBean;
			handler.sendMessage(msg);
			break;
		case R.id.iv_item_morepicture:
			// Own posts get a delete confirmation. The negative button's listener is empty, so
			// choosing it only closes the dialog.
			if (dynamicBean.isOwn()) {
				LogHelper.showConfirmDialog("", "确定要删除此条动态吗?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new DeleteDynamicTask(HomePageItemCard.this)
										.execute(AppContext.getInstance().getToken(),
												dynamicBean.getDynamicId());
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
			} else {
				showMoreDialog();
			}
			break;
		// The dialog row cases are reachable only through the views inflated by showMoreDialog, so
		// dialog is set when they run.
		case R.id.rl_dialog_share:
			LogHelper.showToast("分享功能敬请期待");
			dialog.dismiss();
			dialog = null;
			break;

		case R.id.rl_dialog_report:
			dialog.dismiss();
			dialog = null;
			LogHelper.showReport(context, 1, dynamicBean.getDynamicId());
			break;

		case R.id.rl_dialog_collection:
			dialog.dismiss();
			dialog = null;
			// Tasks are chosen by the current flag: true starts RemoveCollectionTask and false starts
			// AddCollectionTask.
			if (dynamicBean.isCollection()) {
				new RemoveCollectionTask(HomePageItemCard.this).execute(
						AppContext.getInstance().getToken(), dynamicBean.getDynamicId());
			} else {
				new AddCollectionTask(HomePageItemCard.this).execute(AppContext
						.getInstance().getToken(), dynamicBean.getDynamicId());
			}
			break;

		case R.id.iv_itemhome_head:
			// Tapping the author's avatar on one's own post opens MyDynamic, unless the card
			// already lives in that activity. For any other author it opens that user's page.
			if (AppContext.getInstance().getUser().getUserId()
					.equals(dynamicBean.getUserId())) {
				if (!(context instanceof MyDynamic)) {
					LogHelper.showMyDynamic(context, dynamicBean.getUserId());
				}
			} else {
				LogHelper.showUserPage(context, dynamicBean.getUserId());
			}
			break;

		// Only the pager image views created in loadImages fall through to here. Their tag is the
		// full URL list and their position is their index.
		default:
			showImagePager(((PositionImageView) v).getPosition(),
					(ArrayList<String>) v.getTag());
			break;
		}
	}

	/**
	 * 显示图片查看器
	 */
	private void showImagePager(int position, ArrayList<String> imageurls) {
		// The viewer receives every URL as a String array together with the index of the tapped
		// image.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", toStringArray(imageurls));
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * ArrayList转String数组
	 */
	private String[] toStringArray(ArrayList<String> list) {
		// An empty list gives an empty array.
		String[] strings = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			strings[i] = list.get(i);
		}
		return strings;
	}

	/**
	 * The comment label must currently hold a plain integer, or parseInt throws. Example: "3"
	 * becomes "4".
	 */
	public void incrementCommentCount() {
		commentNumber.setText(""
				+ (Integer.parseInt(commentNumber.getText().toString()) + 1));
	}

	public void setData(DynamicBean dynamicbean, int position,
			BitmapAsyncLoad bitmapLoader, Handler handler, boolean isPublish) {
		this.position = position;
		this.bitmapLoader = bitmapLoader;
		this.dynamicBean = dynamicbean;
		// A null handler keeps the one stored from an earlier call.
		if (handler != null) {
			this.handler = handler;
		}
		// An empty head string leaves both head views as they were.
		if (!StringUtils.isEmpty(dynamicBean.getHeadString())) {
			// An "ask" post shows the fixed question drawable in place of the avatar. Any other
			// type loads the avatar into headImage.
			if ( dynamicBean.getType()!=null && dynamicBean.getType().equals("ask")) {
				headImage2.setImageResource(R.drawable.find_question);
				headImage.setVisibility(GONE);
				headImage2.setVisibility(VISIBLE);
			}else{
				headImage.setVisibility(VISIBLE);
				headImage2.setVisibility(GONE);
				bitmapLoader.loadBitmap(dynamicBean.getHeadString(), headImage);
			}
		}
		timeText.setText(dynamicbean.getTimeString());
		nicknameText.setText(dynamicbean.getNickName());
		contentText.setText(dynamicbean.getContent());
		forwardNumber.setText(context.getString(R.string.home_number,
				dynamicbean.getForwardNumber()));
		commentNumber.setText(context.getString(R.string.home_number,
				dynamicbean.getCommentNumber()));
		praiseBox.setText(context.getString(R.string.home_number,
				dynamicbean.getPraiseNumber()));
		praiseBox.setChecked(dynamicbean.isPraise());
		// "ask" posts also hide the forward area and the bottom action bar.
		if ( dynamicBean.getType()!=null && dynamicBean.getType().equals("ask")) {
			forwardLayout.setVisibility(GONE);
			bottomLayout.setVisibility(GONE);
		}else{
			forwardLayout.setVisibility(VISIBLE);// 默认显示转发内容
			bottomLayout.setVisibility(VISIBLE);
		}
		
		// When the user already follows the author, the follow box is hidden, but it still takes
		// up space (INVISIBLE, not GONE).
		if (dynamicbean.isAttention()) {
			attentionBox.setVisibility(INVISIBLE);
			attentionBox.setChecked(dynamicbean.isAttention());
			attentionBox.setText(getResources().getString(
					R.string.alreadyattention));
		} else {
			attentionBox.setVisibility(VISIBLE);
			attentionBox.setChecked(false);
			attentionBox.setText("关注");
		}
		// A null URL list leaves the image area's visibility as it was. An empty list hides it.
		if (dynamicbean.getImageurl() != null) {
			if (dynamicbean.getImageurl().size() == 0) {
				imageLayout1.setVisibility(GONE);// 图片显示状态
			} else {
				imageLayout1.setVisibility(VISIBLE);// 图片显示状态
				loadImages(dynamicBean.getImageurl(), isPublish);
			}
		}
		// A forwarded post shows "nickname : content" on the forward background. Otherwise the
		// background is cleared and the text hidden.
		if (dynamicbean.isForward()) {// 是转发的
			forwardLayout.setBackgroundResource(R.drawable.home_forward_bg);
			forwardContent.setVisibility(VISIBLE);
			forwardContent.setText(dynamicbean.getForwardNickName() + " : "
					+ dynamicbean.getForwardContent());// 填入 转发内容
		} else {
			forwardLayout.setBackgroundResource(0);
			forwardContent.setVisibility(GONE);// 设置转发内容字体的可见性
		}

		// This block must come after the attention block. For own posts it overrides the follow
		// box to GONE, shows share and hides the forward counter.
		if (dynamicBean.isOwn()) {
			moreImage.setImageResource(R.drawable.delete);
			shareText.setVisibility(VISIBLE);
			forwardNumber.setVisibility(GONE);
			attentionBox.setVisibility(GONE);
		} else {
			moreImage.setImageResource(R.drawable.dynamic_more);
			shareText.setVisibility(GONE);
			forwardNumber.setVisibility(VISIBLE);
		}
		praiseBox.setChecked(dynamicbean.isPraise());
	}

	/**
	 * 载入图片
	 * 
	 * @param list
	 */
	private void loadImages(List<String> list, boolean isPublish) {
		// Each call throws away the old dots, views and adapter and builds them again for the new
		// list.
		dotLayout.removeAllViews();
		this.imageUrls = list;
		views = new ArrayList<View>();
		adapter = new ImagePagerAdapter(views);
		viewPager.setAdapter(adapter);
		imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dotParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < list.size(); i++) {
			PositionImageView imageView = new PositionImageView(getContext());
			imageView.setLayoutParams(imageParams);// 设置布局
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			views.add(imageView);
			bitmapLoader.loadBitmap(imageUrls.get(i), imageView,isPublish);
			ImageView imageDotView = new ImageView(context);
			imageDotView.setLayoutParams(dotParams);
			imageDotView.setPadding(20, 20, 20, 20);
			imageDotView.setImageResource(R.drawable.point_normal);
			// Dots are added only when there is more than one image. A single image gets an image
			// view but no dot.
			if (list.size() > 1) {
				dotLayout.addView(imageDotView);
			}
			// Every image shares the same URL list as its tag and keeps its own index, which
			// onClick passes to showImagePager.
			imageView.setTag(imageUrls);
			imageView.setPosition(i);
			imageView.setOnClickListener(this);
		}
		adapter.notifyDataSetChanged();
		// Restores the page saved in the bean. Example: with 3 images and saved page 1, the pager
		// opens on the second image and the second dot is highlighted.
		viewPager.setCurrentItem(dynamicBean.getPage());
		currentDot = (ImageView) dotLayout.getChildAt(dynamicBean.getPage());
		if (currentDot != null) {
			currentDot.setImageResource(R.drawable.point_select);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The null check skips all work for single-image posts, which have no dots.
		if (currentDot != null) {
			currentDot.setImageResource(R.drawable.point_normal);// 将之前的点的背景改了
			currentDot = (ImageView) dotLayout.getChildAt(position);// 取得当前的
			currentDot.setImageResource(R.drawable.point_select);// 将当前的点变色
			// The page is stored in the bean and posted, so loadImages can restore it when the
			// card is bound again.
			dynamicBean.setPage(position);// 将集合中对应的图片的Page数改了
			Message msg = new Message();
			msg.obj = dynamicBean;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 设置是否可点击
	 * 
	 * @param share
	 * @param forwardNumber
	 * @param commentNumber
	 * @param praiseNumber
	 * @param more
	 */
	public void setClickables(boolean share, boolean forwardNumber,
			boolean commentNumber, boolean praiseNumber, boolean more) {
		// Each true argument makes its view unclickable. A false argument leaves the view as it
		// is; it does not make it clickable again.
		if (share) {
			shareText.setClickable(false);
		}
		if (forwardNumber) {
			this.forwardNumber.setClickable(false);
		}
		if (commentNumber) {
			this.commentNumber.setClickable(false);
		}
		if (praiseNumber) {
			praiseBox.setClickable(false);
		}
		if (more) {
			moreImage.setClickable(false);
		}
	}

	/**
	 * 显示更多弹出框
	 */
	@SuppressLint("InflateParams")
	private void showMoreDialog() {
		moreView = LayoutInflater.from(context).inflate(
				R.layout.dialog_homeitemcard_more, null);
		// The dialog is kept in a field so the row cases in onClick can dismiss it.
		dialog = LogHelper.createDialogBuilder(context).show();
		dialog.getWindow().setContentView(moreView);
		moreView.findViewById(R.id.rl_dialog_share).setOnClickListener(this);
		moreView.findViewById(R.id.rl_dialog_report).setOnClickListener(this);
		moreView.findViewById(R.id.rl_dialog_collection).setOnClickListener(
				this);
		TextView collectionText = (TextView) moreView
				.findViewById(R.id.tv_dialog_collection);
		// The collection row's label follows the bean's collection flag, matching the task chosen
		// when that row is clicked.
		if (dynamicBean.isCollection()) {
			collectionText.setText(context.getResources().getString(
					R.string.cancle_collection));
		} else {
			collectionText.setText(context.getResources().getString(
					R.string.collection));
		}
	}

}
