/*
 * Shows brand images as square ImageViews built in code, sized so that three fit across the window
 * once 48dp is taken out, and loads each brand's image URL with a placeholder.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Brand;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;

/**
 * 品牌页面
 */
public class BrandsAdapter extends SuperAdapter<Brand> {

    public BrandsAdapter(Context context, List<Brand> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView brandsImage;
        if(convertView == null){
            brandsImage = new ImageView(context);
            // Example: a 1080px window where 48dp equals 144px gives (1080 - 144) / 3 = 312px per
            // side. The size is set only on new views, and recycled views keep it.
            int length = (WindowUtils.getWindowWidth(context)- WindowUtils.dip2px(context,48))/3;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(length,length);
            brandsImage.setLayoutParams(layoutParams);
            convertView = brandsImage;
        }else{
            brandsImage = (ImageView) convertView;
        }


        GlideImgLoadController.loadFromUrl(context,datas.get(position).getImageUrl(),brandsImage,R.drawable.pl_1,false);

        return convertView;
    }
}
