/*
 * Shows a picture in a FrameLayout with text tags laid over it, and keeps each tag's position both
 * as pixels and as percentages of the area the picture is shown in. Child 0 is a FIT_CENTER
 * ImageView, and tags are added after it and also kept in tagViewList. In editable mode, touching
 * a tag starts a platform drag that MyDragListener receives. When the drag ends, the listener
 * centres the tag on the last drag point, turns that point into percentages with point2Percent,
 * and lays the tag out there. In show-only mode, each onLayout runs resetLayoutTagView, which
 * turns the stored percentages back into pixels through percent2Point2 and point2Coordinate. Both
 * conversions need the picture's real size from getWidthHeightFromUrl and the ImageView's current
 * size.
 */
package com.mivenix.android.app.widget;

import android.content.ClipData;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Deprecation warnings are silenced for calls such as View.startDrag in onTouch.
 */
@SuppressWarnings("deprecation")
public class ImageTagView extends FrameLayout implements View.OnTouchListener {
	
	/**
	 * 标签编辑类型：1只能展示，2可以编辑
	 */
	public static final int Flag_Show_Only = 1;
	/**
	 * Flag_Editable is 2. addTagView and resetLayoutTagView test flags with ==, so a value with
	 * both bits set matches neither mode.
	 */
	public static final int Flag_Editable = 1 << 1;	
	
	/**
	 * @see msg_long_click
	 * @see msg_refreshTag_view
	 */
	protected final static int msg_long_click = 1;
	/**
	 * These are the two message codes mHandler tells apart; it only logs either one.
	 */
	protected final static int msg_refreshTag_view = 2;
	
	/**
	 * 图片地址
	 */
	protected String imageUrl;
	
	/**
	 * Tags are kept in the order they were added. CopyOnWriteArrayList iterates over a snapshot,
	 * so removeAllTagViews can remove entries while it loops without a
	 * ConcurrentModificationException.
	 */
	protected CopyOnWriteArrayList<BitmapTagView> tagViewList = new CopyOnWriteArrayList<BitmapTagView>();
	
	/**
	 * X and Y hold the last drag position in this container's coordinates. They are updated on
	 * drag start, location and drop, and drag end reads them because the end event carries no
	 * usable position.
	 */
	protected float X = 0;
	protected float Y = 0;
	/**
	 * This is where the drag began, recorded at ACTION_DRAG_STARTED.
	 */
	protected float startX = 0;
	protected float startY = 0;
	protected int left = 0;
	protected int top = 0;
	/**
	 * 事件
	 */
	protected IImageTagView iImageTagView = null;
	/**
	 * 显示类型：1只能展示，2可以编辑
	 *@see Flag_Editable
	 *@see Flag_Show_Only
	 */
	protected int flags = Flag_Show_Only;
	/**
	 * 偏移像素位置
	 */
	protected int[] offset = new int[2];
	/**
	 *长按时选中的view
	 *当startDrag时赋值
	 */
	protected BitmapTagView currentTagView = null;
	/**
	 * 提示，当超出图片范围，方便用户提示
	 */
	@Deprecated
	protected boolean prompt = false;
	/**
	 * 按下抬起完成一次点击
	 * 传递数据
	 */
	protected long startClick = 0;
	/**
	 * startClick is set when a drag starts and endClick when isClick runs; the gap between them
	 * decides whether the gesture was a tap.
	 */
	protected long endClick = 0;
	/**
	 * 图片宽，高
	 * 网络图片时由getWidthHeightFromRemote()返回
	 */
	protected int imageWidth = 0;
	/**
	 * This is the picture size passed to initImageUrl. It is the only size source for http, https
	 * and ftp urls, so for remote images the conversions see 0 until it is set.
	 */
	protected int imageHeight = 0;
	
	/**
	 * 目前只打印收到的消息
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is made with the no-argument constructor, so it runs on the looper of
			// the thread that builds the view.
			if (msg.what == msg_long_click) {
				LogUtils.w("== msg_long_click");
			} else if (msg.what == msg_refreshTag_view) {
				LogUtils.w("== msg_refreshTag_view");
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Every constructor ends in __init__, so each way of creating the view gets the same offset,
	 * clickability and image child.
	 */
	public ImageTagView(Context context) {
		super(context);
		__init__(context, null, -1, -1);
	}
	
	public ImageTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		__init__(context, attrs, -1, -1);
	}
	
	public ImageTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		__init__(context, attrs, defStyleAttr, -1);
	}
	
	public ImageTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		__init__(context, attrs, defStyleAttr, defStyleRes);
	}
    
    /**
     * 初始化方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    private void __init__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	// This sets the default pixel distance between a tag's corner and the point it marks: 10
    	// across and 19 down. coordinate2Point and point2Coordinate both use it.
    	setOffset(10, 19);
    	super.setClickable(true);
    	// The image is added first, so it sits at index 0 beneath any tag added later.
    	addImageView(createImageView(context));
    }
    
    /**
     * 初始化参数
     * @param flags	初始化flags
     */
    public void initFlags(int flags){
    	// Run this before addTagView, because addTagView reads flags once to decide which controls
    	// and listeners a tag gets.
    	setFlags(flags);
    }
    
    /**
     * 图片初始化url
     * @param imageUrl	图片url，无前缀时，默认file路径
     * @param width		图片宽，网络图片
     * @param height	图片高，网络图片
     */
    public void initImageUrl(String imageUrl, int width, int height){
    	LogUtils.w("imageUrl:"+ imageUrl + ",width:" + width + ",height:" + height);
    	// The size is stored before the url, so a layout pass that reads the url already sees the
    	// matching remote size.
    	imageWidth = width;
    	imageHeight = height;
    	setImageUrl(imageUrl);
    }
    
    /**
     * 没协议信息时，添加file前缀
     * @param imageUrl	图片地址
     * @return
     */
    protected String fixUrl(String imageUrl){
    	String _fixUrl = imageUrl;
    	
    	if( imageUrl != null && imageUrl.indexOf("://") < 0 ){
    		_fixUrl = "file://" + _fixUrl;
    	}
    	
    	return _fixUrl;
    }
    
    public String getImageUrl(){
    	return imageUrl;
    }
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public void setOffset(int xOffsetPixel, int yOffsetPixel){
		offset[0] = xOffsetPixel;	//x偏移量，像素
		offset[1] = yOffsetPixel;	//y偏移量，像素
	}

	public IImageTagView getiImageTagView() {
		return iImageTagView;
	}

	public void setiImageTagView(IImageTagView iImageTagView) {
		this.iImageTagView = iImageTagView;
	}
	
	protected View createImageView(Context context) {
		ImageView image = new ImageView(context);
		// -1 is MATCH_PARENT on both axes. The ImageView therefore fills the container, and its
		// size is the box that FIT_CENTER fits the picture into.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
		image.setLayoutParams(lp);
		return image;
	}
	
	public void addImageView(View _view){
		if(_view != null){
			//image只有一个，当存在第一个时，删除
			if(super.getChildCount() > 0) super.removeViewAt(0);
			if( _view instanceof ImageView ){
				//处理宽高比例为fit_center
				ImageView imageView = (ImageView) _view;
				// FIT_CENTER scales the picture uniformly and centres it, which leaves equal gaps
				// on one axis. The percentage conversions below rebuild exactly this gap layout.
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// Inserting at index 0 keeps the image under the tags, because FrameLayout draws later
			// children on top.
			super.addView(_view, 0);
			super.invalidate();
		}
	}
	/**
	 * 获取第一个image
	 * @return
	 */
	public ImageView getImageView(){
		// The cast assumes child 0 is the ImageView put there by addImageView.
		return (ImageView) super.getChildAt(0);
	}
	/**
	 * 获取image相关，空间大小，
	 * @param _file
	 * @return
	 * @see PictureSpace
	 */
	@Deprecated
	public PictureSpace getPictureSpace(String _file){
		PictureSpace _PictureSpace = PictureSpace.Equal_Picture;
		
		int[] _fileWH = getWidthHeightFromUrl(_file);
		int[] _imageViewWH = getWidthHeightFromImageView();
		float _width = getScale(_imageViewWH[0], _fileWH[0]);
		float _height = getScale(_imageViewWH[1], _fileWH[1]);
		
		// The ratios are view size over picture size. Both above 1 gives Small_Picture and both
		// exactly 1 gives Equal_Picture. Anything else, including mixed ratios or a ratio of 0
		// from an unknown size, gives Large_Picture.
		if( _width > 1 && _height > 1){
			/*width 和 height都有空间*/
			LogUtils.w("宽度和高度都有空间，即，imageView可以容纳下全部bitmap");
			_PictureSpace = PictureSpace.Small_Picture;
		}else if( _width == 1 && _height == 1){
			/*width 和 height刚刚好*/
			LogUtils.w("宽度和高度都刚好满格");
			_PictureSpace = PictureSpace.Equal_Picture;
		}else{
			_PictureSpace = PictureSpace.Large_Picture;
		}
		
		return _PictureSpace;
	}	
	/**
	 * 不从imageView取宽高，因为有的图片过大，imageview无法缩略全部图片
	 * 	http://
	 * 	https:
	 * 	ftp:
	 * 	file://
	 * 没有协议前缀的，视为file
	 * eg:/../path
	 * @param _url
	 * @return int[]，int[0]为宽度，int[1]为高度
	 */
	public int[] getWidthHeightFromUrl(String _url){
		int[] _wh ;
		LogUtils.w("_url:" + _url);
		
		if(_url != null ){
			// The url is lowercased only for the scheme check. The original path is what
			// reaches getWidthHeightFromLocalFile.
			String _path = _url;
			_url = _url.toLowerCase();
			
			// For http, https and ftp, no network read happens here; the size comes from
			// initImageUrl.
			if(_url.startsWith("http://")){
				
				_wh = getWidthHeightFromRemote();
				
			}else if(_url.startsWith("https://")){
				
				_wh = getWidthHeightFromRemote();
				
			}else if(_url.startsWith("ftp://")){
				
				_wh = getWidthHeightFromRemote();
				
			}else if(_url.startsWith("file://")){
				
				_wh = getWidthHeightFromLocalFile(_path.substring("file://".length()));
				
			}else {
				_wh = getWidthHeightFromLocalFile(_path);
			}
		}else{
			// A null url gives {0, 0}, which getScale later turns into a ratio of 0.
			_wh = new int[]{ 0, 0 };
		}
		
		return _wh;
	}
	/**
	 * 本地文件获取宽高
	 * @param _file
	 * @return
	 */
	public int[] getWidthHeightFromLocalFile(String _file){
		LogUtils.w("_file:" + _file);
		int[] _wh = new int[2];
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile reads only the image header and returns no
		// bitmap. It fills outWidth and outHeight without allocating pixel memory.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(_file, options);

		// If the file is missing or cannot be decoded, these fields do not hold a real size.
		_wh[0] = options.outWidth;
		_wh[1] = options.outHeight;

		LogUtils.w("width:" + _wh[0] + ",heigth:" + _wh[1]);
		
		return _wh;
	}
	/**
	 * 远程图片获取宽高，取initImageUrl传入的值
	 * @return
	 */
	public int[] getWidthHeightFromRemote(){
		// This returns whatever initImageUrl stored, which is 0 by default.
		int[] _wh = new int[]{ imageWidth , imageHeight };
		
		LogUtils.w("width:" + _wh[0] + ",heigth:" + _wh[1]);
		
		return _wh;
	}
	/**
	 * 从ImageView获取宽高
	 * @return
	 */
	public int[] getWidthHeightFromImageView(){
		// The ImageView reports 0 until it has been laid out. Callers therefore get useful sizes
		// only after layout, as resetLayoutTagView does when it runs from onLayout.
		int[] _wh = new int[]{
				getImageView().getWidth(),
				getImageView().getHeight()
		};
		
		LogUtils.w("width:" + _wh[0] + ",heigth:" + _wh[1]);
		
		return _wh;
	}
	/**
	 * 比例，
	 * @param width
	 * @param height
	 * @return
	 * 	   1 十分匹配
	 *     >1 width比较大，height有不紧凑的地方
	 *     <1 width比较小，width不能完全容纳
	 *     任一值为0时返回0
	 */
	public float getScale(int width, int height){
		// Widening to float keeps the division from being an integer one. For example, 1000 over
		// 2000 gives 0.5 rather than 0.
		return getScale((float)width, (float)height);
	}
	/**
	 * 比例
	 * @param width
	 * @param height
	 * @return
	 * @see getScale
	 */
	public float getScale(float width, float height){
		LogUtils.w("width:" + width + ",height:" + height);
		float _scale = 0;
		
		// A zero on either side returns 0 instead of Infinity or NaN. A ratio of 0 then fails
		// every "> 1" and "== 1" test made by the callers.
		if(width != 0 && height != 0){
			_scale = ( width / height);
		}
		
		LogUtils.w("scale:" + _scale);
		
		return _scale;
	}
	/**
	 * 把标签左上角坐标转成标签所指的点
	 * @param _tagView
	 * @return	{x,y}
	 */
	protected int[] coordinate2Point(BitmapTagView _tagView){
		int[] _point = new int[2];
		
		if(_tagView != null){
			
			BitmapTag _tag = _tagView.getData();
			
			LogUtils.w("_tag toString:" + _tag.toString());
			LogUtils.w("_tagView getWidth:" + _tagView.getWidth() + ",getHeight:" + _tagView.getHeight());
			
			// Direction 1 marks a point near the left edge and direction 2 a point near the right
			// edge. With left 100, width 120 and offset 10, x becomes 110 or 210. Any other
			// direction leaves x at 0.
			if (_tag.getDirection() == 1) {
				_point[0] = _tag.getLeft() + offset[0];
			} else if (_tag.getDirection() == 2) {
				_point[0] = _tag.getLeft() + _tagView.getWidth() - offset[0];
			}
			// The marked point sits at mid-height plus the y offset. With top 180, height 40 and
			// offset 19, y is 219.
			_point[1] = _tag.getTop() + offset[1] + (_tagView.getHeight() / 2 );
			
			LogUtils.w("result _point[0]:" + _point[0] + ",_point[1]:" + _point[1]);
		}
		
		
		return _point;
	}
	/**
	 * 把坐标点转成百分比存储
	 * @param _tagView
	 */
	@SuppressWarnings({ "PointlessArithmeticExpression" })
	protected void point2Percent( final String _url , final BitmapTagView _tagView ){
		if(_tagView != null ){
			
			BitmapTag _tag = _tagView.getData();
			
			LogUtils.w("_tag toString:" +_tag.toString());
			
			/*取图片*/
			int[] fileWH = getWidthHeightFromUrl(_url);
			LogUtils.w("fileWH[0]:"+fileWH[0]+",fileWH[1]:"+fileWH[1]);
			/*取imageview*/
			int[] imageViewWH = getWidthHeightFromImageView();
			LogUtils.w("imageViewWH[0]:"+imageViewWH[0]+",imageViewWH[1]:"+imageViewWH[1]);
			
			// Each ratio is ImageView size over picture size on one axis. A 1000x800 view and a
			// 2000x1000 picture give 0.5 and 0.8.
			float imageViewFileScaleWidth = getScale(imageViewWH[0], fileWH[0]);
			float imageViewFileScaleHeight = getScale(imageViewWH[1], fileWH[1]);
			LogUtils.w("imageViewFileScaleWidth:"+imageViewFileScaleWidth+",imageViewFileScaleHeight:"+imageViewFileScaleHeight);
			
			
			/*初始偏移值*/
			int showWidth = 0;	//显示bitmap宽度
			int showHeight = 0;	//显示bitmap的高度
			float scale = 1;
			int spaceSize = 0;	//上下空隙，左右空隙
			int spaceHalfSize = 0;//空隙的一半
			int fixLeft = 0;	//修正left值
			int fixTop = 0;
			
			// The work starts from the marked point in view coordinates. The branches below
			// subtract half the letterbox gap on whichever axis has one, giving a position inside
			// the shown picture.
			int[] _point = coordinate2Point(_tagView);
			fixLeft = _point[0];
			fixTop = _point[1];
			
			LogUtils.w("fixLeft:" + fixLeft + ",fixTop:" + fixTop);
			
			// The branches copy FIT_CENTER: the smaller ratio becomes the scale, its axis fills
			// the view, and the other axis gets a centred gap.
			if( imageViewFileScaleWidth > 1 && imageViewFileScaleHeight > 1 ){
				LogUtils.w("宽度和高度都有空间，即，imageView可以容纳下全部bitmap");
				/* 宽度和高度都有空间，即，imageView可以容纳下全部bitmap（原样显示）
				 *     上下空间，左右空间
				 *   或左右空间，上下空间，这两种中，只有其中一种被填充
				 *即，完全填充的越小，那么另外一个不填充的方向就越则多。
				 */
				if( imageViewFileScaleWidth < imageViewFileScaleHeight ){
					/* 对齐宽度，缩小高度
					 *       左右被填充，上下有空隙
					 */
					scale = imageViewFileScaleWidth;
					LogUtils.w("图片的宽度比较接近imageView的宽度，缩放值为:" + scale);
					
					showWidth = imageViewWH[0];
					showHeight = (int) (fileWH[1] * scale);
					spaceSize = imageViewWH[1] - showHeight;
					spaceHalfSize = ( spaceSize / 2 );
					fixTop = _point[1] - spaceHalfSize;
					
				}else{
					/* 对齐高度，缩小宽度
					 * 			左右空隙，上下被填充
					 */
					scale = imageViewFileScaleHeight;
					LogUtils.w("图片的高度比较接近imageView的高度，缩放值为:" + scale);
					
					showWidth = (int) (fileWH[0] * scale);
					showHeight = imageViewWH[1];				
					spaceSize = (imageViewWH[0] - showWidth);
					spaceHalfSize = ( spaceSize / 2 );
					fixLeft = _point[0] - spaceHalfSize;
				}
				
			}else if( imageViewFileScaleWidth == 1 && imageViewFileScaleHeight == 1 ){
				/*刚好满格
				 *上下空隙，左右空隙，不用计算
				 */
				scale = imageViewFileScaleWidth ;
				LogUtils.w("宽度和高度都刚好满格，缩放值为:" + scale);
				
				showWidth = imageViewWH[0];
				showHeight = imageViewWH[1];
				spaceSize = 0;
				spaceHalfSize = ( spaceSize / 2);
				fixLeft = _point[0];
				fixTop = _point[1];
				
			}else if( imageViewFileScaleWidth > imageViewFileScaleHeight ){
				/* 
				 * 缩小宽度，高度已撑满
				 * 		左右空隙，上下无空隙	
				 */
				scale = imageViewFileScaleHeight;
				LogUtils.w("宽度有空间，高度满格，缩放值为:" + scale);	
				
				showWidth = (int) (fileWH[0] * scale);
				showHeight = imageViewWH[1];
				spaceSize = imageViewWH[0] - showWidth;
				spaceHalfSize = ( spaceSize / 2 );
				fixLeft = _point[0] - spaceHalfSize;
			}else{
				/* 宽度已满，高度缩小 
				 * 		上下空隙，左右无空隙	
				 */
				scale = imageViewFileScaleWidth;
				LogUtils.w("宽度满格，高度有空间，缩放值为:" + scale);	
				
				showWidth = imageViewWH[0];
				showHeight = (int) (fileWH[1] * scale);
				spaceSize = imageViewWH[1] - showHeight;
				spaceHalfSize = ( spaceSize / 2 );
				// Example: a 1000x800 view with a 2000x1000 picture gives ratios 0.5 and 0.8 and
				// lands here. The scale is 0.5, the shown height 500, the gap 300 and half of it
				// 150. A marked point (500, 400) becomes fixLeft 500 and fixTop 250.
				fixTop = _point[1] - spaceHalfSize;
			}
			
			LogUtils.w("计算百分比");
			LogUtils.w("scale:" + scale);
			
			LogUtils.w("showWidth:" + showWidth + ",showHeight:" + showHeight);
			LogUtils.w("spaceSize:" + spaceSize + ",spaceHalfSize:" + spaceHalfSize);
			LogUtils.w("fixLeft:" + fixLeft + ",fixTop:" + fixTop);
			
			// The percentages are of the shown picture, not of the view; the example above gives
			// 500/1000 and 250/500, both 50. If a file dimension is 0, its ratio 0 becomes the
			// scale and makes one shown size 0. The float division then yields a non-finite
			// percentage instead of throwing.
			_tag.setLeftPercent( ( fixLeft / ( float )showWidth ) * ( float )100 );
			_tag.setTopPercent( ( fixTop / ( float )showHeight ) * ( float )100 );
			
			LogUtils.w("result _tag.tostring:" + _tag.toString());
		}
	}
	/**
	 * 把百分比按ImageView宽高转成实际位置
	 * @param _tagView
	 */
	@Deprecated
	protected void percent2Point(BitmapTagView _tagView){
		if(_tagView != null){
			
			BitmapTag _tag = _tagView.getData();
			
			LogUtils.w("_tag toString:" + _tag.toString());
			
			int height = getImageView().getHeight();
			int width = getImageView().getWidth();
			
			LogUtils.w("getImageView getWidth:" + width + ",getHeight:" + height);
			
			// This scales against the whole ImageView and ignores the FIT_CENTER gap that
			// percent2Point2 adds back.
			_tag.setLeft((int) (width * ( _tag.getLeftPercent() * 0.01f )));
			_tag.setTop((int) (height * ( _tag.getTopPercent() * 0.01f )));
			
			LogUtils.w("result _tag.toString():" + _tag.toString());
		}
	}
	/**
	 * 把百分比按图片在ImageView中的显示区域转成实际位置
	 * @param _url
	 * @param _tagView
	 */
	protected void percent2Point2(String _url , BitmapTagView _tagView){
		if(_tagView != null){
			
			BitmapTag _tag = _tagView.getData();
			
			LogUtils.w("_tag toString:" + _tag.toString());
			
			/*取图片*/
			int[] fileWH = getWidthHeightFromUrl(_url);
			LogUtils.w("fileWH[0]:"+fileWH[0]+",fileWH[1]:"+fileWH[1]);
			/*取imageview*/
			int[] imageViewWH = getWidthHeightFromImageView();
			LogUtils.w("imageViewWH[0]:"+imageViewWH[0]+",imageViewWH[1]:"+imageViewWH[1]);
			
			float imageViewFileScaleWidth = getScale(imageViewWH[0], fileWH[0]);
			float imageViewFileScaleHeight = getScale(imageViewWH[1], fileWH[1]);
			LogUtils.w("imageViewFileScaleWidth:"+imageViewFileScaleWidth+",imageViewFileScaleHeight:"+imageViewFileScaleHeight);
			
			/*初始偏移值*/
			int showWidth = 0;	//显示bitmap宽度
			int showHeight = 0;	//显示bitmap的高度
			float scale = 1;
			int spaceSize = 0;	//上下空隙，左右空隙
			int spaceHalfSize = 0;//空隙的一半
			int fixLeft = 0;	//修正left值
			int fixTop = 0;
			
			// This is the inverse of point2Percent. The gap half is added back on the axis that
			// has a gap, choosing the axis the same way point2Percent does.
			if( imageViewFileScaleWidth > 1 && imageViewFileScaleHeight > 1 ){
				LogUtils.w("宽度和高度都有空间，即，imageView可以容纳下全部bitmap");
				/* 宽度和高度都有空间，即，imageView可以容纳下全部bitmap
				 * 		上下空隙，左右空隙
				 *   或	左右空隙，上下空隙，这两种中，只有其中一种被填充
				 */
				if( imageViewFileScaleWidth > imageViewFileScaleHeight ){
					/* 左右空隙，上下被填充————————表面宽高比一致，对齐高度，缩小宽度
					 * 					               缩放值一致为，高比例值
					 *     old:
					 *     new：同高度，按比例缩小
					 *               缩放比例一致时，
					 *               	     宽度x = old_x * scale
					 *               显示宽度 scale_width = old_width * scale
					 *               _________
					 *                        ||
					 *                     1  ||
					 *                     2*_||   新横坐标   x/scale_width = old_x/old_width
					 *                        ||
					 *                        ||
					 *               _________||
					 *                   old_width
					 */
					scale = imageViewFileScaleHeight;
					LogUtils.w("宽度有空间，高度满格，缩放值为:" + scale);	
					
					showWidth = (int) (fileWH[0] * scale);
					showHeight = imageViewWH[1];				
					spaceSize = ( imageViewWH[0] - showWidth );
					spaceHalfSize = ( spaceSize / 2 );
					
					fixLeft = ( int )( showWidth * ( _tag.getLeftPercent() * 0.01f ) + spaceHalfSize );
					fixTop = (int) (showHeight * (_tag.getTopPercent() * 0.01f ));
				}else{
					/* 上下空隙，左右被填充—————————表面宽高比一致，对齐宽度，缩小高度
					 * 					             缩放值一致为，宽比例值
					 * old：
					 * new:同宽度，按比例缩小
					 *             缩放比例一致时，
					 *             	     高度y = old_y * scale
					 *             显示高度 scale_height = old_height * scale
					 *             
					 *                   old_width
					 *             _________
					 *                 	  |
					 *               1    |
					 *               2*___|   新纵坐标   y/scale_height = old_y/old_height
					 *                  	  |
					 *                  	  |
					 *             _________|
					 */
					scale = imageViewFileScaleWidth;
					LogUtils.w("宽度满格，高度有空间，缩放值为:" + scale);	
					
					showWidth = imageViewWH[0];
					showHeight = (int) (fileWH[1] * scale);
					spaceSize = ( imageViewWH[1] - showHeight );
					spaceHalfSize = ( spaceSize / 2 );
					
					fixLeft = ( int ) ( showWidth * ( _tag.getLeftPercent() * 0.01f ));
					fixTop =  ( int ) ( showHeight * ( _tag.getTopPercent() * 0.01f ) + spaceHalfSize );
				}
			}else if( imageViewFileScaleWidth == 1 && imageViewFileScaleHeight == 1 ){
				/*刚好满格
				 * <p>上下空隙，左右空隙，不用计算
				 */
				scale = imageViewFileScaleWidth ;
				LogUtils.w("宽度和高度都刚好满格，缩放值为:" + scale);
				
				showWidth = imageViewWH[0];
				showHeight = imageViewWH[1];
				spaceSize = 0;
				spaceHalfSize = ( spaceSize / 2);
				
				fixLeft = ( int ) ( showWidth * ( _tag.getLeftPercent() * 0.01f ));
				fixTop =  ( int ) ( showHeight * ( _tag.getTopPercent() * 0.01f ));
			}else if( imageViewFileScaleWidth > imageViewFileScaleHeight ){
				/*左右空隙，上下无空隙
				 */
				scale = imageViewFileScaleHeight;
				LogUtils.w("其他的，缩放值为:" + scale);	
				
				showWidth = (int) (fileWH[0] * scale);
				showHeight = imageViewWH[1];
				spaceSize = imageViewWH[0] - showWidth;
				spaceHalfSize = ( spaceSize / 2);
				
				fixLeft = ( int ) ( showWidth * ( _tag.getLeftPercent() * 0.01f ) + spaceHalfSize );
				fixTop =  ( int ) ( showHeight * ( _tag.getTopPercent() * 0.01f ));
			}else{
				/*上下空隙，左右无空隙
				 */
				scale = imageViewFileScaleWidth;
				LogUtils.w("其他的，缩放值为:" + scale);	
				
				showWidth = imageViewWH[0];
				showHeight = (int) (fileWH[1] * scale);
				spaceSize = imageViewWH[1] - showHeight;
				spaceHalfSize = ( spaceSize / 2);
				
				fixLeft = ( int ) ( showWidth * ( _tag.getLeftPercent() * 0.01f ));
				// With the 1000x800 view, the 2000x1000 picture and 50%/50%, the shown height is
				// 500 and the half gap 150. That gives fixTop = 250 + 150 = 400 and fixLeft = 500,
				// the point point2Percent started from. The int casts can lose up to a pixel.
				fixTop =  ( int ) ( showHeight * ( _tag.getTopPercent() * 0.01f ) + spaceHalfSize );
			}
			
			LogUtils.w("计算百分比");
			LogUtils.w("scale:" + scale);
			
			LogUtils.w("showWidth:" + showWidth + ",showHeight:" + showHeight);
			LogUtils.w("spaceSize:" + spaceSize + ",spaceHalfSize:" + spaceHalfSize);
			LogUtils.w("fixLeft:" + fixLeft + ",fixTop:" + fixTop);
			
			// The result is the marked point in view coordinates, not the tag's corner.
			// resetLayoutTagView turns it into a top-left position with point2Coordinate.
			_tag.setLeft( fixLeft );
			_tag.setTop( fixTop );
			
			LogUtils.w("result _tag.tostring:" + _tag.toString());
		}
	}
	/**
	 * 把标签所指的点转成标签左上角坐标
	 * @param _tagView
	 * @return	{x,y}
	 */
	protected int[] point2Coordinate(BitmapTagView _tagView){
		int[] _coordinate = new int[2];
		
		if(_tagView != null){
			BitmapTag _tag = _tagView.getData();
			
			LogUtils.w("_tagView getWidth:" + _tagView.getWidth() + ",getHeight:" + _tagView.getHeight());
			LogUtils.w("_tag toString:" + _tag.toString());
			
			// This undoes coordinate2Point. For direction 2, x 210, width 120 and offset 10 give
			// left 100. As there, other directions leave 0.
			if (_tag.getDirection() == 1) {
				_coordinate[0] = _tag.getLeft() - offset[0] ;
			} else if (_tag.getDirection() == 2) {
				_coordinate[0] = _tag.getLeft() - _tagView.getWidth() + offset[0] ;
			}
			// With y 219, height 40 and offset 19, top is 219 - 20 - 19 = 180. height / 2
			// truncates the same way in both directions, so the round trip is exact.
			_coordinate[1] = _tag.getTop() - ( _tagView.getHeight() / 2 ) - offset[1] ;	
			
			LogUtils.w("result _coordinate[0]:" + _coordinate[0] + ",_coordinate[1]:" + _coordinate[1]);
		}
		
		return _coordinate;
	}
	
	private class MyDragShadowBuilder extends DragShadowBuilder {
		/**
		 * Only a weak reference to the view is kept, so the builder does not keep it alive.
		 */
		private final WeakReference<View> mView ;
		
		public MyDragShadowBuilder(View view) {
			super(view);
			mView =  new WeakReference<View>(view);
		}
		
		public void show(){
			// get() returns null once the view has been collected, so show() needs the tag to
			// still be reachable. The cast also requires the view to be a BitmapTagView.
			View view = mView.get();
			BitmapTagView v = (BitmapTagView) view;
			v.setTagDirection(2);
			view.invalidate();
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			LogUtils.w("onDrawShadow");
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
			LogUtils.w("onProvideShadowMetrics");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean _return = false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.w("MotionEvent.ACTION_DOWN");
			
			
			// The ClipData is left empty because the tag itself travels as the local state (the
			// third startDrag argument). MyDragListener reads it back with getLocalState.
			ClipData data = ClipData.newPlainText("", "");
			
			DragShadowBuilder shadowBuilder = new DragShadowBuilder(v);
			v.startDrag(data, shadowBuilder, v, 0);
			// The tag is hidden so that only the drag shadow moves. moveView makes it visible
			// again when the drag ends.
			v.setVisibility(View.INVISIBLE); 
			
			// Only ACTION_DOWN reports the touch as consumed.
			_return = true;
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.w("MotionEvent.ACTION_UP");
			v.setVisibility(View.VISIBLE); 
			break;
		case MotionEvent.ACTION_MOVE:
			// ACTION_MOVE falls through to default and is only logged.
			LogUtils.w("MotionEvent.ACTION_MOVE");
		default:
			break;
		}
		
		return _return;
	}

	/**
	 * 是否超出ImageView范围，目前总是返回false
	 * @return
	 */
	@Deprecated
	protected boolean isOutOfRange(){
		return false;
	}
	/**
	 * @see isPrompt
	 */
	@Deprecated
	protected boolean isPrompt(){
		return prompt;
	}
	/**
	 * @see isOutOfRange
	 * @param prompt	若true,做提示
	 * 				否则，不做提示
	 */
	@Deprecated
	protected void setPrompt(boolean prompt){
		this.prompt = prompt;
	}

	/**
	 * 是否为点击单击事件
	 * @return
	 */
	public boolean isClick(){
		boolean _isClick = false;
		
		endClick = System.currentTimeMillis();
		
		// A gesture counts as a tap when drag end follows drag start by 80 ms or less. An end 50
		// ms after the start is a tap; an end 200 ms after is a move.
		if( ( endClick - startClick ) <= ( 80 ) ){
			_isClick = true;
		}
		
		// startClick moves up to this call's time, so a second call without a new drag start
		// measures from here.
		startClick = endClick;
		
		LogUtils.w("_isClick:" + _isClick);
		
		return _isClick;
	}
	
	/**
	 * 添加一个标签
	 * @param bitmapTagView
	 */
	public void addTagView(final BitmapTagView bitmapTagView) {
		LogUtils.w(" ");
		LogUtils.w("tag toString:" + bitmapTagView.getData().toString());
		
		// Wrap-content lets the tag measure itself. Its position is set later by layout() calls,
		// not by these params.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		bitmapTagView.setLayoutParams(lp);
		
		//显示
		if( getFlags() == Flag_Show_Only ){
			//隐藏关闭按钮
			bitmapTagView.hideClose();
			//设置不可点击
			bitmapTagView.setClickable(false);
			//设置标签不可点击
			bitmapTagView.getTextView().setClickable(false);
		}else if( getFlags() == Flag_Editable ){
			//设置标签不可点击
			bitmapTagView.getTextView().setClickable(false);
			//显示关闭按钮
			bitmapTagView.showClose();
			
			bitmapTagView.setClickable(true);
			bitmapTagView.setOnTouchListener(this);
			// The drag listener goes on this container, not on the tag, so drag positions arrive
			// in container coordinates. Each editable tag that is added replaces it with an
			// equivalent listener.
			setOnDragListener(new MyDragListener());
			
			bitmapTagView.getCloseView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.w("event_close");
		            // The callback runs before removal, so the listener still sees the tag
		            // attached and in tagViewList.
		            if( getiImageTagView() != null){
		            	getiImageTagView().onEvent(bitmapTagView, IImageTagView.event_close);
		            }
					removeTagView(bitmapTagView);
				}
			});
			
		}

		// The tag joins the list before addView. addView requests a layout, and resetLayoutTagView
		// then positions the tag during that pass.
		tagViewList.add(bitmapTagView);
		
		int index = getChildCount();
		LogUtils.w("index:" + index);
        super.addView(bitmapTagView);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * The view is placed directly with layout(), bypassing its LayoutParams, and made visible.
	 * This is what shows a tag again after it was hidden at drag start. The placement lasts until
	 * the next onLayout applies the stored data again.
	 */
	protected void moveView(View  view, int left, int top, int right, int bottom){
		view.layout(left, top, right, bottom);		
		view.setVisibility(View.VISIBLE);
		view.invalidate();
	}
	
	/**
	 * 按标签数据重新布局view位置
	 */
	public void resetLayoutTagView() {
		LogUtils.w(" ");
		for (BitmapTagView _tagView : tagViewList) {
			// Show-only tags have their pixel position rebuilt from percentages on every pass.
			// Editable tags keep the left and top stored at the last drop.
			if( getFlags() == Flag_Show_Only ){
				/*只展示时，由百分比计算位置*/
				percent2Point2(getImageUrl() , _tagView);
				
				int[] _coordinate = point2Coordinate(_tagView);
				
				_tagView.getData().setLeft(_coordinate[0]);
				_tagView.getData().setTop(_coordinate[1]);
			}
			
			BitmapTag _tag = _tagView.getData();
			
			int left = _tag.getLeft(); 
			int top = _tag.getTop(); 
			// Right and bottom come from the tag's current laid-out size, so the tag keeps its
			// measured dimensions.
			int right = _tag.getLeft()+ _tagView.getWidth(); 
			int bottom = _tag.getTop()+ _tagView.getHeight(); 
			
			LogUtils.w("left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
			moveView(_tagView, left, top, right, bottom);
		}
		super.invalidate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		LogUtils.w("changed:" + changed + ",left:" + left + ",top:" + top + ",right:" + right + "bottom:" + bottom);
		// super.onLayout runs first so FrameLayout places every child. The loop that follows then
		// overrides where the tags go.
		super.onLayout(changed, left, top, right, bottom);
		
		resetLayoutTagView();
	}

	private class MyDragListener implements OnDragListener{
		@Override
		public boolean onDrag(View v, DragEvent event) {
			
			// The local state is read on every event. The cast assumes the drag was started by
			// onTouch with a BitmapTagView.
			currentTagView = (BitmapTagView) event.getLocalState();
			
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				LogUtils.w("DragEvent.ACTION_DRAG_STARTED");
				X = event.getX();
				Y = event.getY();	
				
				startX = X;
				startY = Y;
				
				// This is the start time that isClick compares against at drag end.
				startClick = System.currentTimeMillis();
				
				setPrompt(false);
				
				
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				X = event.getX();
				Y = event.getY();
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				LogUtils.w("DragEvent.ACTION_DRAG_ENTERED");
				break;
				
			case DragEvent.ACTION_DRAG_EXITED:
				LogUtils.w("DragEvent.ACTION_DRAG_EXITED");
				break;
				
			case DragEvent.ACTION_DROP:	
				LogUtils.w("DragEvent.ACTION_DROP");
				
				X = event.getX();
				Y = event.getY();	
				break;
				
			// The end event carries no usable position, so the X and Y saved from the last
			// location or drop event are used.
			case DragEvent.ACTION_DRAG_ENDED:
				LogUtils.w("DragEvent.ACTION_DRAG_ENDED");
				/*如果是点击单击事件，切换标签方向*/
				setPrompt(false);
				// The direction flips before point2Percent, so the percentage is worked out from
				// the marked point of the new direction.
				if (isClick()) {
					currentTagView.switchDirectionData();
				}
				
				// The tag is centred on the drop point. With X 300, Y 200 and a 120x40 tag, the
				// box is 240, 180, 360, 220.
				int left = (int) X - currentTagView.getWidth()/2; 
				int top = (int) Y - currentTagView.getHeight()/2; 
				int right = (int) X + currentTagView.getWidth()/2; 
				int bottom = (int) Y + currentTagView.getHeight()/2;
				LogUtils.w("left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
				
				currentTagView.getData().setLeft(left);
				currentTagView.getData().setTop(top);
				
				// This must follow setLeft and setTop, since point2Percent starts from the stored
				// top-left.
				point2Percent(getImageUrl(), currentTagView);
				
				moveView(currentTagView, left, top, right, bottom);
				currentTagView.refreshView();
				break;
			}
			
			// Returning true from every event, ACTION_DRAG_STARTED included, keeps this listener
			// receiving the rest of the drag.
			return true;
		}
	}
	
	/**
	 * 移除tag
	 * @param view
	 */
	public void removeTagView(final BitmapTagView view) {
		LogUtils.w(" ");
		LogUtils.w("tag toString:" + view.getData().toString());
		// The touch listener is cleared so the detached tag can no longer start a drag.
		view.setOnTouchListener(null);
		tagViewList.remove(view);
		// removeViewInLayout does not request a layout, so invalidate is what repaints the
		// container without the tag.
		super.removeViewInLayout(view);
		super.invalidate();
	}
	
	/**
	 * 移除全部tag
	 */
	public void removeAllTagViews() {
		// The loop walks a snapshot of the list, so every tag present at the start is removed even
		// though removeTagView shrinks the list.
		for (BitmapTagView _tagView : tagViewList) {
			removeTagView(_tagView);
		}
	}
	
	/**
	 * 标签事件回调，event_close为关闭
	 */
	public interface IImageTagView {
		/**
		 * event_close is the id that addTagView's close button passes to onEvent.
		 */
		public int event_close = 1;
		public void onEvent(BitmapTagView view, int eventId);
	}
	
	/**
	 * 显示空间大小类型，便于转换坐标值
	 * @see getPictureSpace
	 * @param Small_Picture
	 * 		 * eg1:
	 * 			_	 	_
	 *  		[1] [	 2	]
	 *  		_ 		_
	 * @param Equal_Picture
	 * 		 * eg2:
	 * 			 _____
	 *  		[ 1&2 ]
	 *  		 _____
	 * @param Large_Picture
	 * 			不做考虑
	 */
	@Deprecated
	@SuppressWarnings("SpellCheckingInspection")
	public enum PictureSpace{
		/**
		 * getPictureSpace returns one of these values, chosen from the view-to-picture ratios on
		 * both axes.
		 */
		Small_Picture,
		Equal_Picture,
		Large_Picture
	}
}
