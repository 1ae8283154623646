/*
 * Lists the user's folders as rows showing a name, a creation date and a progress ring of file
 * count out of 200, with edit and delete buttons on each row. The adapter is its own click
 * listener, and onClick tells views apart by id. The content id opens ShowPicturesActivity; the
 * edit id opens EditFolderActivity with the folder's id, name and detail; the delete id sends a
 * deleteFolder request through DC with the stored token. The row index travels in each view's tag
 * so that one onClick can find the folder. The table string is passed along to each screen and to
 * the request.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.EditFolderActivity;
import com.mivenix.android.app.activity.ShowPicturesActivity;
import com.mivenix.android.app.beans.Folder;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.RoundProgressBar;
import com.mivenix.android.app.widget.SlideMenu;

import java.util.List;
import java.util.Map;

public class ListFolderAdapter extends BasAdapter implements View.OnClickListener,
		OnDataReturnListener {
	/**
	 * Holds one row's views; it is created on first inflate and stored in the row's tag.
	 */
	class ViewHolder {
		TextView flodersName;
		TextView timeText;
		RoundProgressBar roundProgressBar;
		RelativeLayout content;
		Button deleteBut;
		Button editBut;
	}

	private Context context;
	private List<Folder> folders;
	private String table;

	public ListFolderAdapter(Context context, List<Folder> folders, String table) {
		this.context = context;
		this.folders = folders;
		this.table = table;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_list_my_file, null);
			vh.flodersName = (TextView) convertView
					.findViewById(R.id.item_list_my_file_text_name);
			vh.timeText = (TextView) convertView
					.findViewById(R.id.item_list_my_file_text_time);
			vh.roundProgressBar = (RoundProgressBar) convertView
					.findViewById(R.id.item_list_my_file_roundprogressbar);
			vh.content = (RelativeLayout) convertView
					.findViewById(R.id.item_list_my_file_relative_content);
			// Sets the content area to the full window width. This runs only on first inflate, so
			// reused rows keep the width they already have.
			vh.content.getLayoutParams().width = WindowUtils
					.getWindowWidth(context);
			vh.deleteBut = (Button) convertView
					.findViewById(R.id.item_list_my_file_but_delete);
			vh.editBut = (Button) convertView
					.findViewById(R.id.item_list_my_file_but_edit);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Reattaches the adapter as the row's click listener on every bind.
		convertView.setOnClickListener(this);
		vh.flodersName.setText(folders.get(position).getFolderName());
		// getAddTime is multiplied by 1000L to turn seconds into milliseconds. The L keeps the
		// product in long arithmetic; for example, 1500000000 * 1000 would overflow an int.
		vh.timeText.setText(DataUtils.getDateString(folders.get(position)
				.getAddTime() * 1000L, "yyyy-MM-dd"));
		// The ring's maximum is fixed at 200, so a folder with 50 files fills a quarter of it.
		vh.roundProgressBar.setMax(200);
		vh.roundProgressBar.setProgress(folders.get(position).getFilesNum());
		// The position tags are rewritten on every bind so that onClick reads the index of the
		// folder the row shows now.
		vh.content.setTag(position);
		vh.deleteBut.setTag(position);
		vh.editBut.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_list_my_file_relative_content:
			Intent intent = new Intent(context, ShowPicturesActivity.class);
			// The tag holds a boxed Integer, and the (int) cast unboxes it.
			intent.putExtra("folderId",
					folders.get((int) v.getTag()).getFolderId());
			intent.putExtra("folderName",
					folders.get((int) v.getTag()).getFolderName());
			intent.putExtra("ShowPicturestable", table);
			context.startActivity(intent);
			break;
		case R.id.item_list_my_file_but_edit:
			Intent intent1 = new Intent(context, EditFolderActivity.class);
			intent1.putExtra("EditFolderId",
					folders.get((int) v.getTag()).getFolderId());
			intent1.putExtra("EditFolderName",
					folders.get((int) v.getTag()).getFolderName());
			intent1.putExtra("EditFolderDes",
					folders.get((int) v.getTag()).getDetail());
			intent1.putExtra("EditFolderTable", table);
			context.startActivity(intent1);
			break;
		case R.id.item_list_my_file_but_delete:
			DC.getInstance().deleteFolder(this,
					SharePerferncesUtil.getInstance().getToken(),
					folders.get((int) v.getTag()).getFolderId(), table);
			// The row is removed from the list right after the request is sent, without waiting
			// for onDataReturn.
			int index = (int) v.getTag();
			folders.remove(index);
			// Treats the view's grandparent as a SlideMenu and calls setOriginal on it before the
			// list redraws.
			SlideMenu slideMenu = (SlideMenu) v.getParent().getParent();
			slideMenu.setOriginal();
			notifyDataSetChanged();
			Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
			break;

		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The reply goes to ResultUtil.disposeResult, and its return value leads to no further
		// step here.
		if (!ResultUtil.disposeResult(context, result)) {

		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
}
