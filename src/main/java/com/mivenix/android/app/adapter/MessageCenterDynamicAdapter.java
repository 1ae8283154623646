/*
 * Shows message-center notices, each with an avatar, type title, sender nickname, content, time
 * text and unread dot, and lets each row be deleted on the server. setIsShowDeleteView switches a
 * delete mode in which each bind slides the row's foreground layout right to reveal a delete
 * button, or back to zero. A delete tap in that mode starts a DeleteMessage task, which posts the
 * message id. On status "200" the task removes that item, redraws, and tells the
 * OnAdapterNoDataListener once the list is empty.
 */
package com.mivenix.android.app.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.gson.MessageDetail;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnAdapterNoDataListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterDynamicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts null until setData runs. getCount and getDeleteAllMessageList treat the null list as
     * empty, but the other list methods need it set.
     */
    private List<MessageDetail.MessageDetailResultBean> dynamicList;
    /**
     * Read on every bind, so toggling it through setIsShowDeleteView animates all visible rows at
     * once.
     */
    private boolean isShowDeleteView = false;
    /**
     * Called with the label "动态" when a successful delete leaves the list empty.
     */
    private OnAdapterNoDataListener listener;

    public MessageCenterDynamicAdapter(Context mContext,OnAdapterNoDataListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dynamicList == null ? 0 : dynamicList.size();
    }

    /**
     * Joins every message id with commas and no trailing comma. Ids 7, 8 and 9 give "7,8,9", an
     * empty list gives "", and an unset list gives null.
     */
    public String getDeleteAllMessageList() {
        if (dynamicList == null) return null;
        StringBuffer deleteIndexs = new StringBuffer();
        for (int i = 0; i < dynamicList.size(); i++) {
            if (i == dynamicList.size() - 1) {
                deleteIndexs.append(dynamicList.get(i).getMessage_id());
            } else {
                deleteIndexs.append(dynamicList.get(i).getMessage_id() + ",");
            }
        }
        LogUtils.d("全部删除的动态ids："+deleteIndexs.toString());
        return deleteIndexs.toString();
    }

    public void setIsShowDeleteView(boolean show) {
        isShowDeleteView = show;
        notifyDataSetChanged();
    }
    /**
     * Keeps the caller's list by reference, so later deletes remove items from that same list.
     */
    public void setData(List<MessageDetail.MessageDetailResultBean> updateDynamicList){
        dynamicList = updateDynamicList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, so setData must have supplied one first.
     */
    public void addData(List<MessageDetail.MessageDetailResultBean> updateDynamicList){
        dynamicList.addAll(updateDynamicList);
        notifyDataSetChanged();
    }

    @Override
    public MessageDetail.MessageDetailResultBean getItem(int position) {
        return dynamicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewholder;
        if (convertView == null) {
            mViewholder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_message_center_dynamic, null);
            mViewholder.dynamic_head = (ImageView) convertView.findViewById(R.id.dynamic_head);
            mViewholder.dynamic_title = (TextView) convertView.findViewById(R.id.dynamic_title);
            mViewholder.dynamic_name = (TextView) convertView.findViewById(R.id.dynamic_name);
            mViewholder.dynamic_content = (TextView) convertView.findViewById(R.id.dynamic_content);
            mViewholder.dynamic_time = (TextView) convertView.findViewById(R.id.dynamic_time);
            mViewholder.dynamic_delete = (ImageButton) convertView.findViewById(R.id.dynamic_delete);
            mViewholder.rl_move_view = (RelativeLayout) convertView.findViewById(R.id.rl_move_view);
            mViewholder.dynamic_item_isread_icon = (ImageView) convertView.findViewById(R.id.dynamic_item_isread_icon);
            convertView.setTag(mViewholder);
        } else {
            mViewholder = (ViewHolder) convertView.getTag();
        }
        // Stores the row's item under a separate tag key next to the holder kept in the plain tag,
        // so code holding only the view can reach its data.
        convertView.setTag(R.id.message_center_dynamic_item_tag_id, dynamicList.get(position));
        GlideImgLoadController.loadCircleFromUrl(mContext,dynamicList.get(position).getHead_pic(),mViewholder.dynamic_head,R.drawable.aliwx_head_default,false);
        mViewholder.dynamic_title.setText(dynamicList.get(position).getMessage_type_name());
        final String mNickname = dynamicList.get(position).getNickname();
        // Removes the nickname from the content, since the nickname has its own view, putting two
        // spaces in its place. For example, "Ann replied" with nickname "Ann" becomes "
        // replied".
        final String mReplace = dynamicList.get(position).getContent_new().replace(mNickname, "  ");
        mViewholder.dynamic_name.setText(mNickname);
        mViewholder.dynamic_content.setText(mReplace);
        mViewholder.dynamic_time.setText(DataUtils.getDateDiff(dynamicList.get(position).getAdd_time()));
        // An is_read value of "0" marks the message unread and shows the dot. Any other value
        // hides it, which a recycled row needs so it does not keep the previous dot.
        if(dynamicList.get(position).getIs_read().equals("0")){
            mViewholder.dynamic_item_isread_icon.setVisibility(View.VISIBLE);
        }else {
            mViewholder.dynamic_item_isread_icon.setVisibility(View.GONE);
        }
        // Delete mode is checked at tap time, so once the mode is off, taps on the button start no
        // request.
        mViewholder.dynamic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDeleteView){
                    new DeleteMessage(position).execute(new String[]{dynamicList.get(position).getMessage_id()});
                }
            }
        });
        if (isShowDeleteView) {
            // The slide starts from the current offset, so a row already open rebinds without
            // jumping back first. The target is the delete button's width plus WindowUtils.dip2px
            // of 33, reached over 300 ms.
            float mTranslationX = mViewholder.rl_move_view.getTranslationX();
            int mDeleteWidth = WindowUtils.getViewWidth(mViewholder.dynamic_delete);
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mViewholder.rl_move_view, "translationX", mTranslationX, mDeleteWidth + WindowUtils.dip2px(mContext, 33f));
            mAnimator.setDuration(300);
            mAnimator.start();
        } else {
             // Outside delete mode the row slides back to offset 0 over the same 300 ms. A row
             // already at 0 runs a 0-to-0 animation.
             float mTranslationX = mViewholder.rl_move_view.getTranslationX();
             ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mViewholder.rl_move_view, "translationX", mTranslationX, 0);
             mAnimator.setDuration(300);
             mAnimator.start();
        }

        return convertView;
    }

    /**
     * Posts the delete for one message id. On status "200" it removes the row whose item was
     * captured at tap time; a null response (network error) shows nothing.
     */
    public class DeleteMessage extends AsyncTask<String, Void, String> {

        /**
         * The item is captured when the task is created, so removal later goes by object rather
         * than index. Rows added or removed in the meantime cannot shift the removal onto another
         * message.
         */
        private MessageDetail.MessageDetailResultBean removeItem;

        public DeleteMessage(int messageIndex) {
            this.removeItem = dynamicList.get(messageIndex);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request body is a map whose "params" entry is a JSON object holding the
                // saved token and the message id passed as the first argument.
                HashMap<String, Object> token = new HashMap<String, Object>();
                token.put("token", SharePerferncesUtil.getInstance().getToken());
                token.put("message_id", params[0]);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("params", new JSONObject(token));
                return HttpUtils.HttpUrlConn_post(URLs.DEL_MESSAGE, hashMap);
            } catch (AppException e) {
                e.printStackTrace();
            }
            // A request that throws AppException returns null, and onPostExecute then skips both
            // toasts.
            return null;
        }

        @Override
        protected void onPostExecute(String reqData) {
            try {
                super.onPostExecute(reqData);
                if (reqData != null) {
                    JSONObject jb = new JSONObject(reqData);
                    String status = jb.getString("status");
                    // Only status "200" counts as success, and any other status shows the failure
                    // toast. A reply that is not JSON or lacks "status" lands in the JSONException
                    // catch with no toast.
                    if (status.equals("200")) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removes by object through List.remove(Object). If the item is already
                        // gone, the list is left unchanged but still redrawn.
                        dynamicList.remove(removeItem);
                        notifyDataSetChanged();
                        // The empty-list callback fires only after a successful delete that left
                        // no rows.
                        if(dynamicList.isEmpty()){
                            listener.onAdapterNoData("动态");
                        }
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static class ViewHolder {
        ImageView dynamic_head;
        TextView dynamic_title;
        TextView dynamic_name;
        TextView dynamic_content;
        TextView dynamic_time;
        ImageButton dynamic_delete;
        ImageView dynamic_item_isread_icon;
        RelativeLayout rl_move_view;
    }
}
