/*
 * Binds system message rows, and typeID sets the layout style for the whole list. When typeID is
 * 2, a row shows the sender's name and up to three lines of content with that name taken out. For
 * any other typeID, a row shows only the message title. Messages marked read turn grey, and unread
 * ones go back to the layout's own colours, which are saved when the row is inflated. Each row
 * also shows a relative time from DataUtils and a round avatar.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.SysMessage;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.EmojiText;

import java.util.List;

/**
 * 消息列表适配器
 */
public class SystemMessageListAdapter extends BaseAdapter {

    private List<SysMessage> messagelist;
    private Context context;
    private LayoutInflater inflater;
    private int typeID;
    /**
     * Holds the holder of the row being bound. It is set or replaced on every getView call.
     */
    private ViewHolder viewHolder;

    public SystemMessageListAdapter(Context context, List<SysMessage> messagelist, int typeID) {
        this.context = context;
        this.messagelist = messagelist;
        this.inflater = LayoutInflater.from(this.context);
        this.typeID = typeID;
    }

    // 重写的方法
    @Override
    public int getCount() {
        return this.messagelist == null ? 0 : this.messagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_sys_msg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.user_img);
            viewHolder.msgContent = (EmojiText) convertView
                    .findViewById(R.id.msg_content);
            viewHolder.msgDate = (TextView) convertView
                    .findViewById(R.id.msg_timer);
            viewHolder.msgName = (TextView) convertView
                    .findViewById(R.id.msg_name);
            // The layout's original colours are saved once per row. A recycled row greyed for a
            // read message can then get back its unread look.
            viewHolder.nameColors = viewHolder.msgName.getTextColors();
            viewHolder.contentColors = viewHolder.msgContent.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Line limits are set again on every bind, whatever the row showed before.
        viewHolder.msgName.setMaxLines(1);
        viewHolder.msgContent.setMaxLines(3);
        SysMessage dm = messagelist.get(position);
        if (typeID == 2) {
            viewHolder.msgName.setText(dm.getUserName());
            viewHolder.msgContent.setVisibility(View.VISIBLE);
            // Every occurrence of the user name is removed from the content. For example, with
            // user name X, "X followed you" shows as " followed you".
            if (dm.getMessageContent() != null
                    && dm.getMessageContent().contains(dm.getUserName())) {
                viewHolder.msgContent.setText(dm.getMessageContent().replace(
                        dm.getUserName(), ""));
            } else {
                viewHolder.msgContent.setText(dm.getMessageContent());
            }
        } else {
            viewHolder.msgName.setText(dm.getMessageTitle());
            // Other message types show only the title, so the content view is hidden.
            viewHolder.msgContent.setVisibility(View.GONE);
        }
        // Only an isRead of 1 gives the grey text, rgb(150, 150, 150); any other value is styled
        // as unread.
        if (dm.getIsRead() == 1) {
            viewHolder.msgName.setTextColor(Color.rgb(150, 150, 150));
            viewHolder.msgContent.setTextColor(Color.rgb(150, 150, 150));
        } else {
            viewHolder.msgName.setTextColor(viewHolder.nameColors);
            viewHolder.msgContent.setTextColor(viewHolder.contentColors);
        }
        // The add time is passed as a string to DataUtils, which returns the text shown in the
        // date field.
        viewHolder.msgDate.setText(DataUtils.getDateDiff(""
                + dm.getAddTime()));

        System.out.println("content = " + dm.getMessageContent());
        System.out.println("date = " + dm.getAddTime());

        // The sender avatar is drawn as a circle, with the default head picture as its fallback.
        GlideImgLoadController.loadCircleFromUrl(context,dm.getUserAvatar(),viewHolder.avatar, R.drawable.ic_default_head_pic,false);

        return convertView;
    }

    // 内部类
    class ViewHolder {
        ImageView avatar;
        EmojiText msgContent;
        TextView msgDate;
        TextView msgName;
        ColorStateList nameColors;
        ColorStateList contentColors;
    }
}
