/*
 * Lays out a waterfall list whose column is about half the window wide. Each row's data is a map
 * holding the image width, height, thumbnail path and name. getView sizes the row's ImageView to
 * the image's aspect ratio, capped at a fixed maximum, then loads the thumbnail through
 * GlideImgLoadController. The constructor computes the column width and the height cap once. A
 * ViewHolder kept in each row's tag lets recycled rows skip findViewById.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;
import java.util.Map;

public class WaterFallAdapter extends SuperAdapter<Map<String, Object>> {

	private int width;
	private int maxH;
	
	/***
	 * 
	 * 瀑布流构造
	 * @param context
	 * @param datas
	 */
	public WaterFallAdapter(Context context, List<Map<String, Object>> datas) {
		super(context, datas);
		
		// Example: with a 1080-pixel window and px2dip returning 30, width is 540 - 30 = 510 and
		// maxH is 1530.
		width = WindowUtils.getWindowWidth(context) / 2 - WindowUtils.px2dip(context, 90.0F);
		maxH = width * 3;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final int position = i;
		ViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.view_vertical_falls_item,null);

			holder = new ViewHolder();
			
			holder.imageView = (ImageView) view.findViewById(R.id.view_vertical_falls_image);
			holder.nameText = (TextView) view.findViewById(R.id.view_vertical_falls_text_name);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// A missing or non-numeric value becomes text such as "null" after the concatenation,
		// fails to parse, and leaves 0; height is handled the same way.
		int w = 0;
		try {
			w = Integer.parseInt("" + datas.get(position).get("width"));
		} catch (Exception e) {
		}
		
		int h = 0;
		try {
		    h = Integer.parseInt("" + datas.get(position).get("height"));
		} catch (Exception e) {
		}
		
		if (w > 0) {
			// Divides in double before truncating so the ratio is kept. For width 510 and a
			// 1000x2000 image, h = 510 / 1000 * 2000 = 1020, under the 1530 cap; a 100x1000 image
			// gives 5100, which is clamped to 1530.
			h = (int) (width * 1.0 / w * h);		
			if (h < maxH)
				holder.imageView.getLayoutParams().height = h;
			else
				holder.imageView.getLayoutParams().height = maxH;
		} else {
			// Height is assigned on every branch because rows are reused; a recycled view would
			// otherwise keep the previous item's height.
			holder.imageView.getLayoutParams().height = 0;
		}
		
		// thumb_path must be present, since toString is called on it directly, unlike width,
		// height and new_name, which go through string concatenation.
		GlideImgLoadController.loadFromUrl(context, datas.get(position).get("thumb_path").toString(), holder.imageView, R.drawable.icon_false,false);
		holder.nameText.setText("" + datas.get(position).get("new_name"));
		
		return view;
	}
	
	class ViewHolder{
		ImageView imageView;
        TextView nameText;
	}
}
