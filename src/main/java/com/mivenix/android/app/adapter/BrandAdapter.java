/*
 * Brand grid adapter that adds nothing to BrandsAdapter. Its constructor ignores the bitmapLoad
 * argument and passes only the context and data up.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;

import com.mivenix.android.app.beans.Brand;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

import java.util.List;

/**
 * 热门页的品牌网格：BrandsAdapter 的图片格子（图片由 Glide 加载，不用传入的加载器）
 */
public class BrandAdapter extends BrandsAdapter {

	public BrandAdapter(Context context, List<Brand> datas, BitmapAsyncLoad bitmapLoad) {
		super(context, datas);
	}
}
