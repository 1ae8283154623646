/*
 * Shows recommended users in a grid, with each cell holding a round avatar and a nickname taken
 * from a NewDiscoverBean.RecommendUserListBean. The list is used by reference, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

public class GridViewRecommendationAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * 数据
	 */
	private List<NewDiscoverBean.RecommendUserListBean> list;


	public GridViewRecommendationAdapter(Context context, List<NewDiscoverBean.RecommendUserListBean> list)
	{
		this.context = context;
		this.list = list;
	}


	@Override
	public int getCount()
	{
		return list.size();
	}


	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Any exception while binding, such as a null nickname reaching toString, is printed. The
		// possibly half-bound view is still returned, so a single bad entry does not stop the grid
		// from drawing.
		try
		{
			ViewHoder hoder;
			if (convertView != null)
			{
				hoder = (ViewHoder) convertView.getTag();
			}
			else
			{
				convertView = View.inflate(context, R.layout.item_grid_recomment, null);

				hoder = new ViewHoder();

				hoder.head = (ImageView) convertView.findViewById(R.id.iv_gridRecomment_head);
				hoder.nickname = (TextView) convertView.findViewById(R.id.tv_gridRecomment_nickName);


				convertView.setTag(hoder);
			}

			NewDiscoverBean.RecommendUserListBean userInfo = list.get(position);

			// The "" prefix makes the text a String; it does not guard against a null nickname.
			hoder.nickname.setText("" + userInfo.getNickname().toString());
			// The thumbnail is loaded cropped to a circle, with the default head picture as the
			// placeholder.
			GlideImgLoadController.loadCircleFromUrl(context, userInfo.getThumb(), hoder.head, R.drawable.ic_default_head_pic,false);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		return convertView;
	}

	static class ViewHoder
	{
		ImageView head;
		TextView nickname;
	}

}
