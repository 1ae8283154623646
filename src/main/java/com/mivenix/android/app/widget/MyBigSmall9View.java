/*
 * Shows a set of image URLs either as one large image or as a grid. setData takes plain URL
 * strings and setDataBean takes ImgUrlsNewBean objects, and each keeps urlList and imageList in
 * step through string2bean or bean2string. The bean flag records which of the two calls came last,
 * and the click handlers use it to pass either imageList or urlList to ImagePagerActivity. The URL
 * count picks the layout: none hides both parts, one shows only the big image, and two or more
 * show only the grid, which loads every URL, including the first.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.imagepager.ImagePagerActivity;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBigSmall9View extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView bigimage;
    private LineGridView gridView;
    private GridAdapter gridAdapter;
    private View bigly;
    private Context context;
    /**
     * After loadSmallImage, the grid adapter holds this same list by reference, so clearing or
     * refilling it changes what the grid reads on its next getView.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    protected ArrayList<ImgUrlsNewBean> imageList = new ArrayList<ImgUrlsNewBean>();
    /**
     * Set to true by setDataBean and false by setData; it decides whether the image pager gets
     * bean objects or plain strings.
     */
    private boolean bean = false;


    public MyBigSmall9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_bigsmall9image, this);
        LogUtils.w(" ");
        initViews();
    }

    public boolean isBean() {
        return bean;
    }

    public void setBean(boolean bean) {
        this.bean = bean;
    }

    /**
     * URLs replace any set by an earlier call on the same view, and imageList is rebuilt from them.
     */
    public void setData(ArrayList<String> imageUrls, boolean lock) {
        setBean(false);
        urlList.clear();
        urlList.addAll(imageUrls);
        LogUtils.w("urlList size:" + urlList.size());
        string2bean();
        setVisible(urlList.size());
        // loadBigImage runs once for index 0 and loadSmallImage once for every later index, and
        // each call works on the whole list. With 3 URLs, the big image loads urlList[0] and the
        // grid adapter is handed the same list twice.
        for (int i = 0; i < urlList.size(); i++) {
            if (i == 0) {
                loadBigImage(urlList, lock);
            } else {
                loadSmallImage(urlList, lock);
            }
        }
    }

    /**
     * Bean data replaces any set earlier and is copied into urlList, so visibility and loading
     * below use the same count as the beans.
     */
    public void setDataBean(List<ImgUrlsNewBean> imageBean, boolean lock) {
        setBean(true);
        imageList.clear();
        imageList.addAll(imageBean);
        LogUtils.w("imageList size:" + imageList.size());
        if (imageList.size() > 0) {
            LogUtils.w("imageList 0 getImgurl:" + imageList.get(0).getImgurl());
        }
        // urlList is rebuilt from the beans before the count check, so a bean whose URL is null
        // still counts toward the layout choice.
        bean2string();
        setVisible(urlList.size());
        for (int i = 0; i < urlList.size(); i++) {
            if (i == 0) {
                loadBigImage(urlList, lock);
            } else {
                loadSmallImage(urlList, lock);
            }
        }
    }

    /**
     * Replaces imageList with one new bean per entry in urlList, in the same order, setting only
     * each bean's URL field.
     */
    public void string2bean() {
        imageList.clear();
        for (String _s : urlList) {
            ImgUrlsNewBean _bean = new ImgUrlsNewBean();
            _bean.setImgurl(_s);
            imageList.add(_bean);
        }
    }

    /**
     * Does the reverse of string2bean: it replaces urlList with each bean's URL, in order.
     */
    public void bean2string() {
        urlList.clear();
        for (ImgUrlsNewBean _bean : imageList) {
            urlList.add(_bean.getImgurl());
        }
    }

    private void loadSmallImage(ArrayList<String> imageUrls, boolean lock) {

        gridAdapter.setData(imageUrls);

    }

    /**
     * Loads only the first URL into the big image, passing ic_default to the loader. The whole
     * list is stored as the image's tag, and this view becomes its click listener.
     */
    private void loadBigImage(ArrayList<String> imageUrls, boolean lock) {

        GlideImgLoadController.loadFromUrl(context, imageUrls.get(0), bigimage, R.drawable.ic_default, false);
        bigimage.setTag(imageUrls);
        bigimage.setOnClickListener(this);
    }

    private void setVisible(int size) {
        switch (size) {
            case 0:
                hideAll();
                break;
            case 1:
                hideSmall();
                break;
            default:
                showSmall();
                break;
        }
    }

    private void showSmall() {
        gridView.setVisibility(View.VISIBLE);
        bigly.setVisibility(View.GONE);
    }

    private void hideSmall() {
        gridView.setVisibility(View.GONE);
        bigly.setVisibility(View.VISIBLE);
    }

    private void hideAll() {
        bigly.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    private void initViews() {
        bigimage = (ImageView) findViewById(R.id.view_bigsmall_bigimage);
        gridView = (LineGridView) findViewById(R.id.view_bigsmall_gridView);
        bigly = findViewById(R.id.view_bigsmall_bigly);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        LogUtils.w(" ");
        ImageView view = (ImageView) arg0;

        // Both branches open the pager at index 0, which is the big image's URL; imageBrower
        // chooses the list by the bean flag.
        if (isBean()) {
            imageBrower(0, null);
        } else {
            imageBrower(0, null);
        }
    }

    /**
     * Opens ImagePagerActivity at the given index over the full list: imageList after setDataBean,
     * urlList after setData. Both lists hold the same URLs in the same order, so the index points
     * to the same image either way.
     */
    private void imageBrower(int position, ArrayList<String> urls) {
        LogUtils.w("position:" + position);
        if (isBean()) {
            ImagePagerActivity.openUI(context, imageList, position);
        } else {

            ImagePagerActivity.openUIStringList(context, urlList, position);
        }


    }

    /**
     * Copies the list into a new array of the same length, element by element.
     */
    private String[] changeList2Array(ArrayList<String> urls) {
        String[] arr = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            arr[i] = urls.get(i);
        }
        return arr;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The grid position is used directly as the pager index, because the grid lists every URL
        // from index 0; tapping the third cell (position 2) opens the pager at the third image.
        imageBrower(arg2, urlList);
    }

    /**
     * Adapter over a list reference given by setData; until then it reports zero items.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> imageUrls;

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        public void setData(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int arg0) {
            return imageUrls.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Creates a MyDynamicItem only when no recycled view is offered. The image for the
            // current position is loaded on every call, with pl_1 passed to the loader.
            if (arg1 == null) {
                arg1 = new MyDynamicItem(context);

            }
            MyDynamicItem mm = (MyDynamicItem) arg1;
            GlideImgLoadController.loadFromUrl(context, imageUrls.get(arg0), mm.getImage(), R.drawable.pl_1, false);

            return arg1;
        }

    }

}
