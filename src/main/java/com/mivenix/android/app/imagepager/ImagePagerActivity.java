/*
 * Full-screen image viewer that pages through a list of ImgUrlsNewBean entries. Callers start it
 * through openUI or openUIStringList, passing either parcelable beans or plain URL strings plus a
 * start index. onCreate copies both extras into the fields and builds imageList, turning strings
 * into beans only when the bean extra is absent. The pager adapter is built later, in
 * onWindowFocusChanged, once layout has given the pager a real size for Picasso to resize to. Each
 * page wraps a PhotoView in an ImageTagView, and the download button saves the current page's
 * larger image on a background thread.
 */
package com.mivenix.android.app.imagepager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.http.beans.TagBean;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImgDownloader;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.BitmapTagView;
import com.mivenix.android.app.widget.ImageTagView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 * 1.从上个页面传过来     image_urls、image_index
 * 数据实体以 extra_data 为传递的key
 */

public class ImagePagerActivity extends FragmentActivity {

    /**
     * Intent extra keys: EXTRA_IMAGE_URLS carries a string list, Extra_Data a parcelable
     * ImgUrlsNewBean list, and EXTRA_IMAGE_INDEX the page to show first.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String Extra_Data = "extra_data";  // 传递实体数据
    private static final String STATE_POSITION= "STATE_POSITION";
    /**
     * Backs the adapter, the indicator count and the download lookup; it is filled only in
     * onCreate, and the adapter holds this same list.
     */
    protected ArrayList<ImgUrlsNewBean> imageList =new ArrayList<ImgUrlsNewBean>();
    protected List<String> imageUrls = new ArrayList<String>();
    /**
     * Pager size in pixels, 0 until onWindowFocusChanged runs; it is passed to Picasso's resize
     * for every page.
     */
    protected int imageWidth = 0;
    protected int imageHeight = 0;

    private HackyViewPager hacky_view_pager;
    private TextView indicator;
    private ImageButton downLoadBtn;
    /**
     * Index of the first page shown: it comes from the intent (default 0) and is overridden by
     * saved state after recreation.
     */
    private int pagerPosition = 0;

    protected final static int msg_get_size=1;

    protected Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==msg_get_size){
                LogUtils.w("== msg_get_size");
                if(hasSize()){
                }
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.w(" ");
        // The decor view is kept so onDestroy can clear it; the title view is added to it before
        // setContentView.
        view = (ViewGroup) this.getWindow().getDecorView();
        initWindowTitle();
        view.addView(windowTitle);
        setContentView(R.layout.activity_image_detail_pager);

        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        LogUtils.w("pagerPosition:"+pagerPosition);
        ArrayList<String> _imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if(_imageUrls != null){
            imageUrls.addAll(_imageUrls);
            LogUtils.w("imageUrls:"+imageUrls.size());
        }

        ArrayList<ImgUrlsNewBean> _imageList=getIntent().getParcelableArrayListExtra(Extra_Data);
        if(_imageList != null){
             imageList.addAll(_imageList);
            for(ImgUrlsNewBean _img : imageList){
                LogUtils.w("imageList tostring:"+_img.toString());
            }
        }

        // Saved state wins over the intent: if the intent said 0 and the user swiped to 3 before a
        // rotation, the viewer reopens at 3.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // When Extra_Data is present, any URL strings are copied into imageUrls but never become
        // pages.
        if(!isExtraBean()){
            string2bean();
        }

        initView();
    }

    public boolean isExtraBean(){
        return getIntent().hasExtra(Extra_Data);
    }


    /**
     * Each bean gets only its URL, so the adapter sees null width, height and tags, which it
     * treats as size 0 and no tags.
     */
    public void string2bean(){
        for(String _s : imageUrls){
            ImgUrlsNewBean _bean =new ImgUrlsNewBean();
            _bean.setImgurl(_s);
            imageList.add(_bean);
        }

    }


    //打开碎片大图 ------------------------
    public static void  openUI(Context context,ArrayList<ImgUrlsNewBean> imageList){
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(Extra_Data, imageList);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also sets the start page.
     */
    public static void  openUI(Context context,ArrayList<ImgUrlsNewBean> imageList,int position){
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra(Extra_Data, imageList);
        intent.putExtra(EXTRA_IMAGE_INDEX,position);
        context.startActivity(intent);
    }

    /**
     * String-list variant; onCreate converts these URLs into beans through string2bean.
     */
    public static void  openUIStringList(Context context,ArrayList<String> imageList,int position){
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS,imageList);
        intent.putExtra(EXTRA_IMAGE_INDEX,position);
        context.startActivity(intent);
    }

    private TextView windowTitle;
    private ViewGroup view;

    /**
     * A transparent (colour 0) strip exactly as tall as the status bar, so the decor view reserves
     * that height above the content.
     */
    public void  initWindowTitle(){
        windowTitle = new TextView(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        windowTitle.setBackgroundColor(0);
        windowTitle.setLayoutParams(lParams);
    }

    /**
     * Reads the internal status_bar_height resource id by reflection; if any step throws, it
     * returns 0 and the strip has no height.
     */
    private int getStatusBarHeight() {
        int x, statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = AppContext.getAppContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * The pager has its real size only after layout, so the sizes used by Picasso's resize are
     * captured here. This runs on every focus change; only the first call builds the adapter, sets
     * the page to pagerPosition and binds the download button.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.w("hacky_view_pager w:"+hacky_view_pager.getWidth()+",hacky_view_pager h:"+hacky_view_pager.getHeight());
        imageWidth = hacky_view_pager.getWidth();
        imageHeight = hacky_view_pager.getHeight();
        // Sizes are refreshed on every focus change, but only pages instantiated afterwards use
        // the new values.
        if (hacky_view_pager.getAdapter() == null) {
            initViewPager();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        // Only logs the pager size; at this point it is usually not yet laid out.
        if(hacky_view_pager != null){
            LogUtils.w("hacky_view_pager w:"+hacky_view_pager.getWidth()+",hacky_view_pager h:"+hacky_view_pager.getHeight());
        }
        super.onAttachedToWindow();
    }

    //显示页面位置
    protected void showPageCode(int currentPage,int countPage) {
        // currentPage is 1-based, e.g. the third page of five is shown through viewpager_indicator
        // with 3 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, currentPage, countPage);
        indicator.setText(text);
    }

    private void initView() {
        hacky_view_pager= (HackyViewPager) findViewById(R.id.hacky_view_pager);
        // Before layout this logs 0 by 0, which is why the adapter waits for onWindowFocusChanged.
        LogUtils.w("hacky_view_pager w:"+hacky_view_pager.getWidth()+",hacky_view_pager h:"+hacky_view_pager.getHeight());
        indicator = (TextView) findViewById(R.id.indicator);
        downLoadBtn=(ImageButton)findViewById(R.id.download_btn);

        // Starts at page 1; the value is replaced when the pager reports a selected page.
        showPageCode(1,imageList.size());
    }

    //初始化图片 ----------------
    protected void initViewPager() {
        final ImageAdapter imageAdapter = new ImageAdapter(this, imageList);
        hacky_view_pager.setAdapter(imageAdapter);
        // The listener is set before setCurrentItem, so jumping to pagerPosition also updates the
        // indicator.
        hacky_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                showPageCode(i+1,imageList.size());
            }

            @Override public void onPageScrollStateChanged(int i) { }
        });
        // ViewPager clamps an out-of-range pagerPosition to the last valid page.
        hacky_view_pager.setCurrentItem(pagerPosition);

        downLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page visible at click time, not the one the viewer opened on.
                ImgUrlsNewBean imgbean=imageList.get(hacky_view_pager.getCurrentItem());
                downloadImage(imgbean.getImgurl());
            }
        });


    }

    protected boolean hasSize() {
        return imageWidth > 0 && imageHeight > 0;
    }

    /**
     * Runs the network download off the UI thread. The "middle." part of the URL is swapped for
     * "big.", e.g. ".../a.middle.jpg" becomes ".../a.big.jpg", and the file is named after that
     * new URL.
     */
    private void downloadImage(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String newUrl = url.replace("middle.", "big.");
                    String filePath = FileUtils.getImageDir() + "/" + FileUtils.getFileName(newUrl);
                    boolean downSatue = ImgDownloader.getInstance().downloadImg(newUrl, filePath);
                    if (downSatue) {
                        showDownloadAlert(1, filePath);
                    } else {
                        showDownloadAlert(2, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is reported to the user as a failed download.
                    showDownloadAlert(2, null);
                }
            }
        }).start();
    }

    private void showDownloadAlert(final int type, final String filePath) {
        // Toasts must be shown on the UI thread, so the download thread posts the result here;
        // type 1 means success with a path, any other value means failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    UIHelper.TostMessage("已保存至:" + filePath);
                } else {
                    UIHelper.TostMessage("下载图片失败!");
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the pager position is stored; the image list is rebuilt from the intent on
        // recreation.
        outState.putInt(STATE_POSITION, hacky_view_pager.getCurrentItem());
    }

    //图片滑动 ----------------------
    private class ImageAdapter extends PagerAdapter {
        private  Context context;
        private ArrayList<ImgUrlsNewBean> dataList ;

        public ImageAdapter(Context context,ArrayList<ImgUrlsNewBean> pagerList) {
            this.context=context;
            this.dataList=pagerList;
        }

        /**
         * A null list gives an empty pager rather than an exception.
         */
        @Override public int getCount() { return dataList==null ? 0 :dataList.size(); }

        @Override public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageTagView itself, so identity comparison is enough and
            // destroyItem can remove it directly.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            LogUtils.w("position:"+position);
            PhotoView imageView=new PhotoView(context);

            final ImageTagView tagView=new ImageTagView(context);
            tagView.addImageView(imageView);
            container.addView(tagView);

            LogUtils.w("http image url:"+dataList.get(position).getImgurl());
            ImgUrlsNewBean _imageBean=dataList.get(position);
            // Width and height arrive as strings; a null or non-numeric value leaves 0, which is
            // what initImageUrl then receives.
            int width=0;
            if(_imageBean.getWidth() != null){
                try{
                    width=Integer.valueOf(_imageBean.getWidth());
                }catch (Exception e){
                }
            }
            int height=0;
            if(_imageBean.getHeight() != null){
                try{
                    height=Integer.valueOf(_imageBean.getHeight());
                }catch (Exception e){
                }
            }
            // Gives the tag container the image's own size so later tags can be positioned against
            // it.
            tagView.initImageUrl(_imageBean.getImgurl(),width,height);

            LogUtils.w("tagView getMeasuredWidth:"+tagView.getMeasuredWidth());
            LogUtils.w("tagView getWidth:"+tagView.getWidth());
            LogUtils.w("imageView getMeasuredWidth:"+imageView.getMeasuredWidth());
            LogUtils.w("imageView getWidth:"+imageView.getWidth());

            // Loads the larger variant, scaled to the pager size; centerInside keeps the aspect
            // ratio within those bounds.
            Picasso.with(context).load(dataList.get(position).getImgurl().replace("middle.", "big."))
                    .placeholder(R.drawable.pl_lagre).error(R.drawable.pl_1)
                    .resize(ImagePagerActivity.this.imageWidth, ImagePagerActivity.this.imageHeight)
                    .centerInside()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.w("onSuccess");

                            //图片加载完成后，再加标签
                            if(AppContext.is_enable_image_tag){
                                // Tags are added only after a successful load and only when the
                                // app-wide flag is on; a failed load shows pl_1 without tags.
                                imageViewAddTag(tagView,dataList.get(position));
                            }
                        }

                        @Override
                        public void onError() {
                            LogUtils.w("onError");
                        }
                    } );

            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    LogUtils.w("getWidth:" + view.getWidth() + ",getHeight:" + view.getHeight());
                    // A tap anywhere on an image closes the viewer.
                    finish();
                }
            });

            return tagView;
        }


        /**
         * 释放指定的ImageView的图片
         *
         * @param imageView 需要释放资源的ImageView
         */
        public void releaseImageViewResouce(PhotoView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                // Only a bitmap inside a BitmapDrawable that is not already recycled is freed;
                // other drawable types are left alone.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bmpDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                System.gc();// 通知系统回收
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the whole decor view, including the status-bar strip and the content.
        view.removeAllViews();
        windowTitle=null;
        hacky_view_pager.removeAllViews();
        super.onDestroy();
    }

    /**
     * top and left are parsed as float percentages and to as an int direction. Null fields keep
     * BitmapTag's defaults, and a non-numeric string throws NumberFormatException because nothing
     * catches it here.
     */
    protected BitmapTag tagBean2BitmapTag(TagBean _tag){
        BitmapTag bitmapTag=null;
        if(_tag == null){
            return  null;
        }

        bitmapTag=new BitmapTag();
        bitmapTag.setTagName(_tag.getTag_name());

        if(_tag.getTop() != null){
            bitmapTag.setTopPercent(Float.valueOf(_tag.getTop()));
        }
        if(_tag.getLeft() != null){
            bitmapTag.setLeftPercent(Float.valueOf(_tag.getLeft()));
        }
        if(_tag.getTo()!= null){
            bitmapTag.setDirection(Integer.valueOf(_tag.getTo()));
        }

        return bitmapTag;
    }


    /**
     * Existing tags are removed first, so a page reloaded by the pager does not end up with
     * duplicate tags.
     */
    protected void imageViewAddTag(ImageTagView _imageView,ImgUrlsNewBean _img){
        if(_imageView == null || _img == null){
            return ;
        }
        //删除影响tag坐标的视图
        _imageView.removeAllTagViews();
        List<TagBean> _tagList=_img.getTag();

        if(_tagList != null && _tagList.size()>0)
        for(TagBean _tag : _tagList){
            // A null TagBean converts to null, and the overload below skips it.
            imageViewAddTag(_imageView,tagBean2BitmapTag(_tag));
        }

    }

    protected void imageViewAddTag(ImageTagView _imageView,BitmapTag _tag){
        if(_imageView == null || _tag == null){
            return ;
        }

        // Each tag view is built with the application context returned by getContext.
        BitmapTagView _tagView=new BitmapTagView(getContext());
        _tagView.initData(_tag);

        _imageView.addTagView(_tagView);

    }



    protected Context getContext(){
        // The application context, not the activity, so tag views hold no reference to this
        // activity.
        return this.getApplicationContext();
    }

    /**
     * Fixed width 720, with height scaled to keep the ratio using integer division, e.g. 1440 by
     * 960 gives 720 × 960 / 1440 = 480.
     */
    protected int[] getBigImageWH(int widht,int height){
        int[] wh=new int[2];
        wh[0]=720;
        wh[1]=wh[0]*height/widht;
        LogUtils.w("width:"+wh[0]+",heigth:"+wh[1]);
        return wh;
    }
}
