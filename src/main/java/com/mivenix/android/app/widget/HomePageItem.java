/*
 * Renders one feed entry whose layout depends on the type string of a DynamicBean, and wires the
 * entry's buttons to login, praise, forward, comment, profile, delete, share and a "more" dialog.
 * setDynamic stores the bean in a field that every click handler and server callback reads, so it
 * must run before the user can tap anything. It calls one of the show* methods to switch groups of
 * views on or off, then fills in text, counts and images; Glide callbacks add tag overlays once
 * the first picture has loaded. Praise and collect requests go through DC with this item as the
 * OnDataReturnListener, and onDataReturn updates the bean and the visible counters when the result
 * is accepted. Deletion is handed to an outside listener, together with the position set through
 * setOnClickDeleteLinester.
 */
package com.mivenix.android.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvidex.module.json.GJson;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.MyDynamic;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.http.beans.TagBean;
import com.mivenix.android.app.imagepager.ImagePagerActivity;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.ShareUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * The View.OnClickListener implementation serves only the rows of the "more" dialog; the inline
 * buttons use anonymous listeners. OnDataReturnListener receives the results of the DC requests
 * this item sends.
 */
public class HomePageItem extends LinearLayout implements View.OnClickListener, OnDataReturnListener {
    /**
     * Holds the result of inflating item_home_page into this layout; every child view is looked up
     * from it.
     */
    private View pageItemView = null;

    /**
     * Content view of the "more" dialog, inflated once on the first showDialog call and reused
     * afterwards.
     */
    private View dialogView = null;

    private TextView shareContentText;

    private TextView commentNumText, forwardNumText, nameText, likeNumText, timeText, addressText;

    private ContentTextView contentText;

    private ImageView headImage, forwardImage, forwardIconImage, likeImage;

    protected ImageTagView tag_dynamicImage;

    private ImageView dynamicImage, commentImage, moreImage, shareIconImage;

    private CertificationView dy_certificationView;

    private RelativeLayout contentRelative, dynamicRelative, shareRelative;
    private LinearLayout questionLinear;

    private TextView questionTimeText;

    private ContentTextView questionText;

    private ContentTextView answerText;

    private TextView answerDigText;

    private ImageView answerHeadImage;

    private TextView pictureNumText;

    /**
     * The entry currently bound, replaced by each setDynamic call. All click handlers and
     * onDataReturn read it, and praise and collection changes are written into this same object.
     */
    private DynamicBean dynamicBean;

    /**
     * Created lazily by showDialog and kept for the lifetime of the item, so repeated taps on
     * "more" reuse one dialog.
     */
    private AlertDialog dialog;

    private ImageView deleteImage;

    /**
     * Set together with position through setOnClickDeleteLinester; when it is null, tapping delete
     * does nothing.
     */
    private OnClickDeleteLinester onClickDeleteLinester;

    /**
     * Index reported to the delete listener; it is only as current as the last
     * setOnClickDeleteLinester call.
     */
    private int position;
    private ImageView shareBut;

    private int screenHeight;

    /**
     * Constructor used when the item is declared in XML; it builds the views and listeners the
     * same way as the code constructor.
     */
    public HomePageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Constructor for creating the item in code; passes a null AttributeSet to the two-argument
     * LinearLayout constructor.
     */
    public HomePageItem(Context context) {
        super(context, null);
        screenHeight = WindowUtils.getScreenHeight();
        init();

    }

    /**
     * Views must be bound before listeners are attached, because initListener dereferences the
     * fields that initView fills.
     */
    private void init() {
        initView();
        initListener();
    }

    private void initView() {
        // The null check keeps a second call from inflating the layout into this view again.
        if (pageItemView == null) {
            pageItemView = View.inflate(getContext(), R.layout.item_home_page, this);
        }
        
        // Stops child views from taking focus ahead of this layout; clicks on the individual
        // buttons are still delivered to their listeners.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        contentRelative = (RelativeLayout) pageItemView.findViewById(R.id.item_home_page_relative_content);
        dynamicRelative = (RelativeLayout) pageItemView.findViewById(R.id.item_home_page_relative_dynamic);
        tag_dynamicImage = (ImageTagView) pageItemView.findViewById(R.id.item_home_page_image_dynamic);
        // The ImageView inside the tag container receives clicks, sizing and Glide loads, while
        // tag overlays are added to tag_dynamicImage around it.
        dynamicImage = tag_dynamicImage.getImageView();
        forwardImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_forward);
        pictureNumText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_picture_num);
        shareRelative = (RelativeLayout) pageItemView.findViewById(R.id.item_home_page_relative_share);
        shareIconImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_share_icon);
        shareContentText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_share_content);
        headImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_head);
        nameText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_name);
        timeText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_time);
        contentText = (ContentTextView) pageItemView.findViewById(R.id.item_home_page_text_content);
        commentNumText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_comment_num);
        forwardNumText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_forward_num);
        forwardIconImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_forward_icon);
        likeNumText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_like_num);
        likeImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_like);
        questionLinear = (LinearLayout) pageItemView.findViewById(R.id.item_home_page_image_question);
        commentImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_comment);
        moreImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_more);
        questionText = (ContentTextView) pageItemView.findViewById(R.id.item_question_answer_text_question);
        questionTimeText = (TextView) pageItemView.findViewById(R.id.item_question_answer_text_time);
        answerText = (ContentTextView) pageItemView.findViewById(R.id.item_question_answer_text_answer);
        answerHeadImage = (ImageView) pageItemView.findViewById(R.id.item_question_answer_image_head);
        answerDigText = (TextView) pageItemView.findViewById(R.id.item_question_answer_text_num);
        deleteImage = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_delete);
        shareBut = (ImageView) pageItemView.findViewById(R.id.item_home_page_image_share);
        addressText = (TextView) pageItemView.findViewById(R.id.item_home_page_text_address);

        dy_certificationView = (CertificationView) pageItemView.findViewById(R.id.dy_certificationView);
    }

    private void initListener() {
        dynamicImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only for an entry that is not deleted and has at least one image URL.
                if (!dynamicBean.isDelete() && !dynamicBean.getImageurl().isEmpty() && dynamicBean.getImageurl().size() >= 1) {
                    if(dynamicBean!=null){
                        LogUtils.w("type:"+dynamicBean.getType());
                    }
                    
                    
                    // Entries of type "d2c" open their web address instead of the image pager.
                    if("d2c".equals(dynamicBean.getType())){
                        WebActivity.openUI(getContext(), dynamicBean.getD2cUrl());
                    }else{
                        List<?> _imgNewList=dynamicBean.getImgUrlsNew();
                        if(_imgNewList!=null && _imgNewList.size()>0){

                            // getImgUrlsNew returns a list whose element type is not fixed, so it
                            // is serialised to JSON and parsed back as ImgUrlsNewBean to get the
                            // typed list the pager needs. A null or empty list opens nothing.
                            String _json=GJson.toJsonString(_imgNewList);

                            ArrayList<ImgUrlsNewBean> _list=(ArrayList<ImgUrlsNewBean> )GJson.parseArray(_json,ImgUrlsNewBean.class);
                            ImagePagerActivity.openUI(getContext(), _list);
                            
                        }
                        
                    }
                    
                }
            }
        });
        likeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praising needs a login; without one the login screen opens and no request is
                // sent.
                if (!SharePerferncesUtil.getInstance().isLogin()) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    if (dynamicBean != null) {
                        if (dynamicBean.isDelete()) {
                            Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                        } else {
                            // Which request is sent depends on the current praise flag: a praised
                            // entry sends doUnPraise, otherwise doPraise. The flag, count and icon
                            // change only later, in onDataReturn.
                            if (dynamicBean.isPraise()) {
                                DC.getInstance().doUnPraise(HomePageItem.this, SharePerferncesUtil.getInstance().getToken(),
                                        dynamicBean.getUserId(), dynamicBean.getDynamicId());
                            } else {
                                DC.getInstance().doPraise(HomePageItem.this, SharePerferncesUtil.getInstance().getToken(),
                                        dynamicBean.getUserId(), dynamicBean.getDynamicId());
                            }
                        }

                    }
                }
            }
        });
        forwardIconImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding needs a login, like praising.
                if (!SharePerferncesUtil.getInstance().isLogin()) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // Forwarding is refused with a toast when the entry itself is deleted, or when
                    // isForwardDetel reports that the forwarded original is gone.
                    if (dynamicBean.isDelete()) {
                        Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!dynamicBean.isForwardDetel()) {
                            UIHelper.ShowForwardDynamicPage(getContext(), dynamicBean.getDynamicId());
                        } else {
                            Toast.makeText(getContext(), "原创已被删除不可转发喔", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });
        commentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharePerferncesUtil.getInstance().isLogin()) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // Entries of type address, order and status never open the detail page.
                    // getType() must not be null here, because equals is called on its result.
                    if (!dynamicBean.getType().equals("address") && !dynamicBean.getType().equals("order")
                            && !dynamicBean.getType().equals("status")) {
                        UIHelper.ShowDynamicInfo(getContext(), dynamicBean.getDynamicId());
                    }
                }
            }
        });
        moreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deleted entry shows a toast instead of the "more" dialog.
                if (dynamicBean.isDelete()) {
                    Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }
            }

        });
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this handler and the like handler check the bean for null; the others
                // assume setDynamic has already run.
                if (dynamicBean != null) {
                    if (dynamicBean.isDelete()) {
                        Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                    } else {

                        // When the hosting context is already a PersionPage or MyDynamic screen,
                        // tapping the avatar does nothing, so a profile screen never opens another
                        // profile on top of itself.
                        if (!(getContext() instanceof PersionPage) && !(getContext() instanceof MyDynamic)) {
                            if (dynamicBean.getUserId() != null) {
                                // The user's own entries go to their own dynamic page; anyone
                                // else's go to PersionPage, with the user id under the "UserId"
                                // extra.
                                if (dynamicBean.isOwn()) {
                                    UIHelper.ShowMyDynamic(getContext(), dynamicBean.getUserId());
                                } else {
                                    Intent intent = new Intent(getContext(), PersionPage.class);
                                    intent.putExtra("UserId", dynamicBean.getUserId());
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });

        // 点击删除
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item removes nothing itself. It reports itself and its stored position to
                // the listener and leaves the removal to the caller.
                if (dynamicBean.isDelete()) {
                    Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                } else if (onClickDeleteLinester != null) {
                    onClickDeleteLinester.onDelete(HomePageItem.this, position);
                }
            }
        });

        shareBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicBean.isDelete()) {
                    Toast.makeText(getContext(), "该动态已删除", Toast.LENGTH_SHORT).show();
                } else {
                    // ShareUtils is built from the context cast to Activity, so sharing requires
                    // the item to be hosted with an Activity as its context.
                    new ShareUtils((Activity) getContext()).share(dynamicBean);

                }

            }

        });

    }

    /**
     * Converts a server tag to a BitmapTag. The name is copied; top and left are parsed as floats,
     * for example "0.35" becomes 0.35f, and the direction is parsed as an int. A null field is
     * left at the BitmapTag default, and a null tag gives null. Non-numeric text makes
     * Float.valueOf or Integer.valueOf throw NumberFormatException to the caller.
     */
    protected BitmapTag tagBean2BitmapTag(TagBean _tag){
        BitmapTag bitmapTag=null;
        if(_tag==null){
            bitmapTag=null;
        }else{
            bitmapTag=new BitmapTag();
            bitmapTag.setTagName(_tag.getTag_name());

            if(_tag.getTop()!=null){
                bitmapTag.setTopPercent(Float.valueOf(_tag.getTop()));
            }
            if(_tag.getLeft()!=null){
                bitmapTag.setLeftPercent(Float.valueOf(_tag.getLeft()));
            }
            if(_tag.getTo()!=null){
                bitmapTag.setDirection(Integer.valueOf(_tag.getTo()));
            }
        }

        return bitmapTag;
    }

    /**
     * Replaces the tag overlays on one image with those of one image bean. It returns early when
     * AppContext.is_enable_image_tag turns tags off, or when either argument is null.
     */
    protected void imageViewAddTag(ImageTagView _imageView,ImgUrlsNewBean _img){
        if(!AppContext.is_enable_image_tag){
            //不显示标签
            return;
        }
        if(_imageView==null || _img==null){
            return;
        }
        // Clearing first keeps tags from an earlier entry from piling up when setDynamic binds
        // another entry to the same item.
        _imageView.removeAllTagViews();
        List<TagBean> _tagList=_img.getTag();
        // A null or empty tag list leaves the image with no overlays, because the old ones were
        // already removed.
        if(_tagList!=null && _tagList.size()>0){
            LogUtils.w("_img url:"+_img.getImgurl());

            for(TagBean _tag:_tagList){
                LogUtils.w("_tag getTag_name:"+_tag.getTag_name());
                // Each tag goes through the BitmapTag overload, which skips any tag that converted
                // to null.
                imageViewAddTag(_imageView,tagBean2BitmapTag(_tag));
            }
        }
    }

    /**
     * Adds one overlay view per tag, built from the BitmapTag data; a null view or tag adds
     * nothing.
     */
    protected void imageViewAddTag(ImageTagView _imageView,BitmapTag _tag){
        if(_imageView==null || _tag==null){
            return;
        }

        BitmapTagView _tagView=new BitmapTagView(getContext());
        _tagView.initData(_tag);
        _imageView.addTagView(_tagView);
    }

    /**
     * Binds an entry according to its type: post, repost, ask, address, order, status or service,
     * with everything else, "d2c" included, going to the final branch. Each branch first calls a
     * show* method, because the same item may have shown another type before, and then fills only
     * that type's views.
     */
    public void setDynamic(DynamicBean dynamicBean, boolean lock) {
        this.dynamicBean = dynamicBean;
        // The certification badge is set for every type before the branching.
        dy_certificationView.setData(dynamicBean.getCertificate_status());

        if ("post".equals(dynamicBean.getType())) {

            // showDynamic must run before the image code, since it sets pictureNumText and
            // addressText visible and the lines below hide them again where needed.
            showDynamic();

            if (!dynamicBean.isDelete()) {
                if (dynamicBean.getImageurl() != null && dynamicBean.getImageurl().size() > 0) {
                    // The layout size is taken from the bean before loading, so the row reserves
                    // the picture's space while the pl_1 placeholder is showing.
                    dynamicImage.getLayoutParams().width = dynamicBean.getImgWidth();
                    dynamicImage.getLayoutParams().height = dynamicBean.getImgHeight();
                    LogUtil.d("Image ReSize Width=" + dynamicBean.getImgWidth() + "\t Height=" + dynamicBean.getImgHeight());
                    LogUtil.d("Image URL =" + dynamicBean.getImageurl().get(0));
                    //dynamicImage  图片view
                    GlideImgLoadController.loadFromUrlChangeless(getContext(), dynamicBean.getImageurl().get(0), dynamicImage,
                            R.drawable.pl_1, false, new RequestListener<String, Bitmap>() {
                        // Returning false lets Glide pass the failure on to the target as usual.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Only the first entry of getImgUrlsNew is converted, matching the
                            // first URL that is displayed. Tags are added only after the bitmap is
                            // ready, and returning false lets Glide still set the bitmap into the
                            // view.
                            List<?> _imgNewList=dynamicBean.getImgUrlsNew();
                            if(_imgNewList!=null && _imgNewList.size()>0){
                                String _json= GJson.toJsonString(_imgNewList.get(0));
                                LogUtils.w("json string:"+_json);

                                imageViewAddTag(tag_dynamicImage,GJson.parseObject(_json,ImgUrlsNewBean.class));

                            }

                            return false;
                        }
                    });
                    // Shows the count badge for several images; for example, 3 URLs show "3P",
                    // while a single image hides the badge.
                    if (dynamicBean.getImageurl().size() > 1) {
                        pictureNumText.setVisibility(View.VISIBLE);
                        pictureNumText.setText(dynamicBean.getImageurl().size() + "P");
                    } else {
                        pictureNumText.setVisibility(View.GONE);
                    }
                } else {
                    // A live entry without any image URL shows icon_false.
                    dynamicImage.setImageResource(R.drawable.icon_false);
                    pictureNumText.setVisibility(View.GONE);
                }
            } else {
                // A deleted post shows ic_delete and keeps whatever scale type the view already
                // has.
                dynamicImage.setImageResource(R.drawable.ic_delete);
                pictureNumText.setVisibility(View.GONE);
            }
            // showDynamic already made addressText visible, so only the empty case needs handling
            // here.
            if (StringUtils.isEmpty(dynamicBean.getAddress())) {
                addressText.setVisibility(View.GONE );
            } else {
                addressText.setText(dynamicBean.getAddress());
            }
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));

            contentText.setText(dynamicBean.getContent());

            // The counts stay strings in the bean and are passed straight to setText; this is why
            // onDataReturn has to parse the praise count.
            likeNumText.setText(dynamicBean.getPraiseNumber());
            commentNumText.setText(dynamicBean.getCommentNumber());
            forwardNumText.setText(dynamicBean.getRepost_count());

            likeImage.setVisibility(View.VISIBLE);
            likeNumText.setVisibility(View.VISIBLE);

            // The like icon follows the praise flag; onDataReturn switches it again after a
            // request succeeds.
            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }

        } else if ("repost".equals(dynamicBean.getType())) {
            // Repost entries are bound like posts, except that showForward keeps forwardImage
            // visible.
            showForward();
            if (!dynamicBean.isDelete()) {
                if (dynamicBean.getImageurl() != null && dynamicBean.getImageurl().size() > 0) {
                    dynamicImage.getLayoutParams().width = dynamicBean.getImgWidth();
                    dynamicImage.getLayoutParams().height = dynamicBean.getImgHeight();
                    LogUtil.d("Image ReSize Width=" + dynamicBean.getImgWidth() + "\t Height=" + dynamicBean.getImgHeight());
                    LogUtil.d("Image URL =" + dynamicBean.getImageurl().get(0));
                    GlideImgLoadController.loadFromUrlChangeless(getContext(), dynamicBean.getImageurl().get(0), dynamicImage,
                            R.drawable.pl_1, false, new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            List<?> _imgNewList=dynamicBean.getImgUrlsNew();
                            if(_imgNewList!=null && _imgNewList.size()>0){
                                String _json=GJson.toJsonString(_imgNewList.get(0));
                                imageViewAddTag(tag_dynamicImage,GJson.parseObject(_json,ImgUrlsNewBean.class));

                            }

                            return false;
                        }
                    });



                    if (dynamicBean.getImageurl().size() > 1) {
                        pictureNumText.setVisibility(View.VISIBLE);
                        pictureNumText.setText(dynamicBean.getImageurl().size() + "P");
                    } else {
                        pictureNumText.setVisibility(View.GONE);
                    }
                } else {

                    dynamicImage.setImageResource(R.drawable.icon_false);
                    pictureNumText.setVisibility(View.GONE);
                }
            } else {
                // A deleted repost centres ic_delete_dynamic inside the view with CENTER_INSIDE,
                // rather than using the post's ic_delete.
                dynamicImage.setScaleType(ScaleType.CENTER_INSIDE);
                dynamicImage.setImageResource(R.drawable.ic_delete_dynamic);
                pictureNumText.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(dynamicBean.getAddress())) {

                addressText.setVisibility(View.GONE );
            } else {

                addressText.setText(dynamicBean.getAddress());
            }
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));

            contentText.setText(dynamicBean.getContent());

            likeNumText.setText(dynamicBean.getPraiseNumber());
            commentNumText.setText(dynamicBean.getCommentNumber());
            forwardNumText.setText(dynamicBean.getRepost_count());

            likeImage.setVisibility(View.VISIBLE);
            likeNumText.setVisibility(View.VISIBLE);

            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }

        } else if ("ask".equals(dynamicBean.getType())) { // 问答类型

            // Question entries fill only the question-and-answer panel: question text, time,
            // answer text, the answerer's avatar and the answer count.
            showQuestion();

            questionText.setText(dynamicBean.getContent());
            questionTimeText.setVisibility(View.VISIBLE);
            questionTimeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            answerText.setText(dynamicBean.getAnswerContent());

            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getAnswerHeadUrl(), answerHeadImage,
                    R.drawable.ic_default_head_pic, false);
            answerDigText.setText(dynamicBean.getAnswerDigCnt());

        } else if ("address".equals(dynamicBean.getType())) { // 签到分享类型

            // Check-in entries show the share panel with an address line; the like controls are
            // made visible again after other types may have hidden them.
            showShare();
            likeNumText.setVisibility(View.VISIBLE);
            likeImage.setVisibility(View.VISIBLE);

            String top = "我在";
            String content = top + " " + dynamicBean.getAddress();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF982222);
            // "我在" has length 2, so the colour span runs from index 2 to the end and covers the
            // space and the address. For a 5-character address the content is 8 long and the span
            // is 2 to 8. SPAN_EXCLUSIVE_INCLUSIVE also colours text appended at the end later.
            spannableStringBuilder.setSpan(redSpan, top.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The icon width goes back to WRAP_CONTENT because the status branch fixes it at 88dp,
            // and the same item may have shown a status entry before.
            shareIconImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            shareIconImage.setImageResource(R.drawable.ic_share_address);
            shareContentText.setText(spannableStringBuilder);
            commentNumText.setText(dynamicBean.getCommentNumber());
            likeNumText.setText(dynamicBean.getPraiseNumber());
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }
        } else if ("order".equals(dynamicBean.getType())) { // 时尚顾问订单分享

            showShare();

            // Order entries hide the like controls; the counts are still written, but those views
            // stay hidden here and in showShare.
            likeImage.setVisibility(View.GONE);
            likeNumText.setVisibility(View.GONE);

            shareIconImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            shareIconImage.setImageResource(R.drawable.ic_share_plan);

            String top = "我";
            String content = top + " 刚刚完成了一份时尚顾问订单";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF982222);
            // top is a single character, so everything after "我" is coloured.
            spannableStringBuilder.setSpan(redSpan, top.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            shareContentText.setText(spannableStringBuilder);
            commentNumText.setText(dynamicBean.getCommentNumber());
            likeNumText.setText(dynamicBean.getPraiseNumber());
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }
        } else if ("status".equals(dynamicBean.getType())) { // FeedStatus类型

            showShare();

            likeNumText.setVisibility(View.VISIBLE);
            likeImage.setVisibility(View.VISIBLE);

            // Status entries load their icon from a URL into a fixed 88dp width, converted to
            // pixels by WindowUtils.dip2px.
            shareIconImage.getLayoutParams().width = WindowUtils.dip2px(getContext(), 88);
            GlideImgLoadController.loadFromUrlChangeless(getContext(), dynamicBean.getFeedStatusIcon(), shareIconImage,
                    R.drawable.pl_1, false);

            // The leading space and the span starting at 0 colour the whole content, including the
            // space.
            String content = " " + dynamicBean.getContent();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF982222);
            spannableStringBuilder.setSpan(redSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            shareContentText.setText(spannableStringBuilder);
            commentNumText.setText(dynamicBean.getCommentNumber());
            likeNumText.setText(dynamicBean.getPraiseNumber());
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }
        } else if ("service".equals(dynamicBean.getType())) { // 服务
            // Service entries look like order entries, except that the text includes the service
            // name.
            showShare();

            likeNumText.setVisibility(View.GONE);
            likeImage.setVisibility(View.GONE);

            shareIconImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            shareIconImage.setImageResource(R.drawable.ic_share_plan);
            String top = "我";
            // The name is joined by string concatenation, so a null name appears as the text
            // "null". The span starts at index 1, after "我".
            String content = top + "刚刚发布了时尚顾问" + dynamicBean.getServiceName() + "服务";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF982222);
            spannableStringBuilder.setSpan(redSpan, top.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            shareContentText.setText(spannableStringBuilder);
            commentNumText.setText(dynamicBean.getCommentNumber());
            likeNumText.setText(dynamicBean.getPraiseNumber());
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            if (dynamicBean.isPraise()) {
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else {
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            }
        }else{
            // This branch covers "d2c" and any type not matched above. Only "d2c" gets the layout
            // switch and picture, while every type that reaches here gets the avatar, name, time
            // and content lines that follow.
            if("d2c".equals(dynamicBean.getType())){// D2C
                showShare();
                // After showShare, the share panel is hidden again and the picture, name, time and
                // content are shown, which gives a post-like layout without like, comment or
                // forward controls.
                shareRelative.setVisibility(View.GONE);
                
                likeImage.setVisibility(View.GONE);
                likeNumText.setVisibility(View.GONE);
                
                dynamicImage.setVisibility(View.VISIBLE);
                
                nameText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                
                
                if (!dynamicBean.isDelete()) {
                    // Sizing, loading and tags work as for posts, but no count badge is shown;
                    // pictureNumText stays hidden from showShare.
                    if (dynamicBean.getImageurl() != null && dynamicBean.getImageurl().size() > 0) {
                        dynamicImage.getLayoutParams().width = dynamicBean.getImgWidth();
                        dynamicImage.getLayoutParams().height = dynamicBean.getImgHeight();
                        LogUtil.d("Image ReSize Width=" + dynamicBean.getImgWidth() + "\t Height=" + dynamicBean.getImgHeight());
                        LogUtil.d("Image URL =" + dynamicBean.getImageurl().get(0));
                        //dynamicImage  图片view
                        GlideImgLoadController.loadFromUrlChangeless(getContext(), dynamicBean.getImageurl().get(0), dynamicImage,
                                R.drawable.pl_1, false, new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                List<?> _imgNewList=dynamicBean.getImgUrlsNew();
                                if(_imgNewList!=null && _imgNewList.size()>0){
                                    String _json=GJson.toJsonString(_imgNewList.get(0));
                                    imageViewAddTag(tag_dynamicImage,GJson.parseObject(_json,ImgUrlsNewBean.class));
                                }
                                return false;
                            }
                        });
                    }else {

                        dynamicImage.setImageResource(R.drawable.icon_false);
                        pictureNumText.setVisibility(View.GONE);
                    }
                }else{
                    dynamicImage.setScaleType(ScaleType.CENTER_INSIDE);
                    dynamicImage.setImageResource(R.drawable.ic_delete_dynamic);
                    pictureNumText.setVisibility(View.GONE);
                }
            }
            
            
            GlideImgLoadController.loadCircleFromUrl(getContext(), dynamicBean.getHeadString(), headImage,
                    R.drawable.ic_default_head_pic, false);
            nameText.setText(dynamicBean.getNickName());
            timeText.setText(DataUtils.getDateDiff(dynamicBean.getTimeString()));
            
            // setD2CText is used here instead of the plain setText used by the other types.
            contentText.setD2CText(dynamicBean.getContent());
        
        }
    }

    /**
     * Layout for original posts: picture, content and address visible; share and question panels
     * hidden. The action buttons then depend on whether the entry is the user's own.
     */
    private void showDynamic() {
        addressText.setVisibility(View.VISIBLE);
        dynamicRelative.setVisibility(View.VISIBLE);
        contentRelative.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        dynamicImage.setVisibility(View.VISIBLE);
        pictureNumText.setVisibility(View.VISIBLE);
        forwardIconImage.setVisibility(View.VISIBLE);
        forwardNumText.setVisibility(View.VISIBLE);
        forwardImage.setVisibility(View.GONE);
        shareRelative.setVisibility(View.GONE);
        questionLinear.setVisibility(View.GONE);
        commentNumText.setVisibility(View.VISIBLE);
        commentImage.setVisibility(View.VISIBLE);
        // For the user's own entry, delete and share are visible and more and forward are hidden;
        // for anyone else's entry it is the reverse. This last step overrides the forward
        // visibility set above.
        if (dynamicBean.isOwn()) {
            moreImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.VISIBLE);
            forwardIconImage.setVisibility(View.GONE);
            forwardNumText.setVisibility(View.GONE);
            shareBut.setVisibility(View.VISIBLE);
        } else {
            moreImage.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
            forwardNumText.setVisibility(View.VISIBLE);
            forwardIconImage.setVisibility(View.VISIBLE);
            shareBut.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showDynamic except that forwardImage is visible.
     */
    private void showForward() {
        addressText.setVisibility(View.VISIBLE);
        dynamicRelative.setVisibility(View.VISIBLE);
        contentRelative.setVisibility(View.VISIBLE);
        dynamicImage.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        pictureNumText.setVisibility(View.VISIBLE);
        forwardImage.setVisibility(View.VISIBLE);
        forwardNumText.setVisibility(View.VISIBLE);
        forwardIconImage.setVisibility(View.VISIBLE);
        shareRelative.setVisibility(View.GONE);
        questionLinear.setVisibility(View.GONE);
        commentNumText.setVisibility(View.VISIBLE);
        commentImage.setVisibility(View.VISIBLE);
        if (dynamicBean.isOwn()) {
            moreImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.VISIBLE);
            forwardIconImage.setVisibility(View.GONE);
            forwardNumText.setVisibility(View.GONE);
            shareBut.setVisibility(View.VISIBLE);
        } else {
            moreImage.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
            forwardIconImage.setVisibility(View.VISIBLE);
            forwardNumText.setVisibility(View.VISIBLE);
            shareBut.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the question panel and hides the picture, content, address and share areas. It
     * leaves the like, comment, delete and share buttons as the previous binding left them.
     */
    private void showQuestion() {
        addressText.setVisibility(View.GONE);
        dynamicRelative.setVisibility(View.GONE);
        contentRelative.setVisibility(View.GONE);
        dynamicImage.setVisibility(View.GONE);
        pictureNumText.setVisibility(View.GONE);
        forwardImage.setVisibility(View.GONE);
        shareRelative.setVisibility(View.GONE);
        questionLinear.setVisibility(View.VISIBLE);
    }

    /**
     * Layout shared by the address, order, status, service and d2c types: the share panel is
     * visible, and picture, content, address, forward, comment, more and share controls are
     * hidden. Delete is shown only for the user's own entries.
     */
    private void showShare() {
        dynamicRelative.setVisibility(View.VISIBLE);
        contentRelative.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        dynamicImage.setVisibility(View.GONE);
        pictureNumText.setVisibility(View.GONE);
        forwardIconImage.setVisibility(View.GONE);
        forwardImage.setVisibility(View.GONE);
        forwardNumText.setVisibility(View.GONE);
        shareRelative.setVisibility(View.VISIBLE);
        questionLinear.setVisibility(View.GONE);
        shareBut.setVisibility(View.GONE);
        moreImage.setVisibility(View.GONE);
        commentNumText.setVisibility(View.GONE);
        commentImage.setVisibility(View.GONE);
        if (dynamicBean.isOwn()) {
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built the first time it is needed; later calls reuse it and only refresh the
     * collection label before showing it again.
     */
    private void showDialog() {
        TextView tv;
        if (dialog == null) {
            dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_homeitemcard_more, null);
            // The result of UIHelper.creteDialog(...).show() is kept as the dialog, and its window
            // content is then replaced with the custom layout. The three rows are routed to this
            // class's onClick.
            dialog = UIHelper.creteDialog(getContext()).show();
            dialog.getWindow().setContentView(dialogView);
            dialogView.findViewById(R.id.rl_dialog_share).setOnClickListener(this);
            dialogView.findViewById(R.id.rl_dialog_report).setOnClickListener(this);
            dialogView.findViewById(R.id.rl_dialog_collection).setOnClickListener(this);
        }
        // The label is looked up on every call because onDataReturn can change the collection
        // state between openings.
        tv = (TextView) dialogView.findViewById(R.id.tv_dialog_collection);
        if (dynamicBean.isCollection()) {
            tv.setText(getContext().getResources().getString(R.string.cancle_collection));
        } else {
            tv.setText(getContext().getResources().getString(R.string.collection));
        }

        dialog.show();

    }

    /**
     * Handles the dialog rows. Report and collect need a login; without one the method returns
     * before dismiss, so the dialog stays open behind the login screen. Share, report and collect
     * requests otherwise close it at the end.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_dialog_share:
            new ShareUtils((Activity) getContext()).share(dynamicBean);
            break;
        case R.id.rl_dialog_report:
            if (!SharePerferncesUtil.getInstance().isLogin()) {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            } else {
                // The report screen is opened with type 1 and this entry's id.
                UIHelper.ShowReport(getContext(), 1, dynamicBean.getDynamicId());
            }
            break;
        case R.id.rl_dialog_collection:
            if (!SharePerferncesUtil.getInstance().isLogin()) {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            } else {
                // Toggles collection the same way praise is toggled: the current flag decides
                // between doUnCollect and doCollect, and the flag changes only in onDataReturn.
                if (dynamicBean.isCollection()) {
                    DC.getInstance().doUnCollect(this, SharePerferncesUtil.getInstance().getToken(), dynamicBean.getDynamicId());
                } else {
                    DC.getInstance().doCollect(this, SharePerferncesUtil.getInstance().getToken(), dynamicBean.getDynamicId());
                }
            }
            break;
        default:
            break;
        }
        dialog.dismiss();
    }

    /**
     * Updates state only when ResultUtil.disposeResult accepts the result, then branches on the
     * request id string.
     */
    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        if (ResultUtil.disposeResult(getContext(), result)) {
            if ("doPraise".equals(id)) {
                dynamicBean.setPraise(true);
                // The new count is the stored string plus 1; for example, "12" becomes 13. If
                // parsing fails on a null or non-numeric string, the fallback value 1 is kept. The
                // count is stored back as a string and then displayed.
                int praiseNum = 1;
                try {
                    praiseNum = Integer.parseInt(dynamicBean.getPraiseNumber()) + 1;
                } catch (Exception e) {
                }
                dynamicBean.setPraiseNumber("" + praiseNum);
                likeNumText.setText(dynamicBean.getPraiseNumber());
                likeImage.setImageResource(R.drawable.dynamic_like_select);
            } else if ("doUnPraise".equals(id)) {
                dynamicBean.setPraise(false);
                // The new count is the stored string minus 1; for example, "1" becomes 0. If
                // parsing fails, the fallback value 0 is kept.
                int praiseNum = 0;
                try {
                    praiseNum = Integer.parseInt(dynamicBean.getPraiseNumber()) - 1;
                } catch (Exception e) {
                }
                dynamicBean.setPraiseNumber("" + praiseNum);
                likeNumText.setText(dynamicBean.getPraiseNumber());
                likeImage.setImageResource(R.drawable.dynamic_like_unselect);
            } else if ("doUnCollect".equals(id)) {
                // Collection results only flip the flag and show a toast; the dialog label picks
                // up the change the next time showDialog runs.
                Toast.makeText(getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                dynamicBean.setCollection(false);
            } else if ("doCollect".equals(id)) {
                Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                dynamicBean.setCollection(true);
            }

        }
    }

    /**
     * Cached results are ignored; only onDataReturn changes the item.
     */
    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    /**
     * Sets the listener and position together; position is what onDelete reports, so call this
     * again whenever the item is shown at another index.
     */
    public void setOnClickDeleteLinester(OnClickDeleteLinester onClickDeleteLinester, int position) {
        this.onClickDeleteLinester = onClickDeleteLinester;
        this.position = position;
    }

    /**
     * Callback for the delete button; it receives this item and the position last passed to
     * setOnClickDeleteLinester.
     */
    public interface OnClickDeleteLinester {
        void onDelete(View view, int position);

    }
}
