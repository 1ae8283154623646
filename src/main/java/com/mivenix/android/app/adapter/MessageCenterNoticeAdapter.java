/*
 * Backs the notice list in a message center. Each notice gets one of four row layouts, chosen by
 * whether it has a picture and a jump link, and the rows cache their views in view holders stored
 * as tags. A shared isShowDeleteView flag slides every row's movable panel open or closed and
 * controls whether the delete buttons act. A delete click runs DeleteMessage, which posts the id
 * with the stored token, removes the item when the status is "200" and notifies the listener once
 * the list is empty. "Read now" clicks go through jumpUserCenter to a web page, the wallet screen
 * or a detail screen, depending on message type. setData must come before addData or any row is
 * drawn.
 */
package com.mivenix.android.app.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.WalletActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.beans.gson.MessageDetail;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.imactivity.SystemMessageInfoActivity;
import com.mivenix.android.app.interf.OnAdapterNoDataListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 通知消息的适配器(消息中心)
 * </pre>
 *
 */
public class MessageCenterNoticeAdapter extends BaseAdapter {

    /**
     * setData assigns the caller's list object directly, so removals made by DeleteMessage and
     * additions made by addData also change the caller's list.
     */
    private List<MessageDetail.MessageDetailResultBean> noticeList;

    /**
     * Read on every bind and again inside each delete click. Change it only through
     * setIsShowDeleteView, which redraws the rows so they animate to the new state.
     */
    private boolean isShowDeleteView = false; // 是否显示删除按钮
    /**
     * Must match the number of distinct values getItemViewType returns (0 to 3), because ListView
     * keeps one recycling pool per type index below this count.
     */
    private final int VIEW_TYPE_COUNT = 4; // viewType的总数目
    private final int PICTURE_AND_GOURL = 0; // 有配图，有跳转链接
    private final int PICTURE_NO_GOURL = 1; // 有配图，没跳转链接
    private final int NO_PICTURE_BUT_GOURL = 2; // 无配图，有跳转链接
    private final int NO_PICTURE_NO_GOURL = 3; // 无配图，无跳转链接
    private Context mContext;
    /**
     * Called with the label "通知" when a successful delete leaves the list empty.
     */
    private OnAdapterNoDataListener listener;

    public MessageCenterNoticeAdapter(Context context, OnAdapterNoDataListener noDataListener) {
        mContext = context;
        this.listener = noDataListener;
    }

    @Override
    public int getCount() {
        // A list that setData has not yet filled counts as zero rows, so the view shows nothing
        // instead of touching a null list.
        return noticeList == null ? 0 : noticeList.size();
    }

    /**
     * 获取全部通知ids的方法
     */
    public String getDeleteAllNoticeList() {
        // Returns null when no data has been set, and "" for an empty list.
        if (noticeList == null) return null;
        StringBuffer deleteIndexs = new StringBuffer();
        // Joins message ids with commas and no trailing comma. For example, ids 5, 9 and 12 give
        // "5,9,12", because only the last index skips the comma.
        for (int i = 0; i < noticeList.size(); i++) {
            if (i == noticeList.size() - 1) {
                deleteIndexs.append(noticeList.get(i).getMessage_id());
            } else {
                deleteIndexs.append(noticeList.get(i).getMessage_id() + ",");
            }
        }
        LogUtils.e("全部删除的通知ids：" + deleteIndexs.toString());
        return deleteIndexs.toString();
    }

    /**
     * 设置是否显示删除按钮
     *
     * @param isShow 是否显示
     */
    public void setIsShowDeleteView(boolean isShow) {
        isShowDeleteView = isShow;
        // The slide animation actually runs in getView, so the redraw is what makes visible rows
        // open or close.
        notifyDataSetChanged();
    }

    /**
     * 设置全部通知的信息
     *
     * @param list
     */
    public void setData(List<MessageDetail.MessageDetailResultBean> list) {
        noticeList = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多的数据
     *
     * @param updateDynamicList
     */
    public void addData(List<MessageDetail.MessageDetailResultBean> updateDynamicList) {
        // Appends after the existing rows, so this needs a prior setData with a list that supports
        // addAll.
        noticeList.addAll(updateDynamicList);
        notifyDataSetChanged();
    }

    @Override
    public MessageDetail.MessageDetailResultBean getItem(int i) {
        return noticeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, and nothing in this adapter reads item ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        MessageDetail.MessageDetailResultBean mBean = noticeList.get(position);
        // The picture check comes first, then the link check. TextUtils.isEmpty treats null and ""
        // the same. For example, a pic with an empty go_url gives PICTURE_NO_GOURL (1), and a null
        // pic with a go_url gives NO_PICTURE_BUT_GOURL (2).
        if (!TextUtils.isEmpty(mBean.getPic())) {
            // 有配图
            if (!TextUtils.isEmpty(mBean.getGo_url())) {
                // 有跳转链接
                return PICTURE_AND_GOURL;
            } else {
                // 无跳转链接
                return PICTURE_NO_GOURL;
            }
        } else {
            // 无配图
            if (!TextUtils.isEmpty(mBean.getGo_url())) {
                // 有跳转链接
                return NO_PICTURE_BUT_GOURL;
            } else {
                // 无跳转链接
                return NO_PICTURE_NO_GOURL;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Computed once, then used both to decide whether a recycled row fits and to pick the
        // binding branch below.
        final int mItemViewType = getItemViewType(position);
        ViewHolder11 mViewHolder11 = null;
        ViewHolder12 mViewHolder12 = null;
        ViewHolder2 mViewHolder2 = null;
        ViewHolder3 mViewHolder3 = null;
        // A recycled row is reused only when the type saved under tag_key_chat_item_type equals
        // this row's type; otherwise a fresh layout is inflated. Rows created here always get that
        // tag right after inflation.
        if (convertView != null && (int) convertView.getTag(R.id.tag_key_chat_item_type) == mItemViewType) {
            switch (mItemViewType) {
                // Exactly one holder variable ends up non-null, and it is the one the binding
                // switch below dereferences for the same type.
                case PICTURE_AND_GOURL:
                    // 有配图，有跳转链接
                    mViewHolder11 = (ViewHolder11) convertView.getTag(R.id.tag_key_chat_item_view);
                    break;
                case PICTURE_NO_GOURL:
                    // 有配图，没跳转链接
                    mViewHolder12 = (ViewHolder12) convertView.getTag(R.id.tag_key_chat_item_view);
                    break;
                case NO_PICTURE_BUT_GOURL:
                    // 无配图，有跳转链接
                    mViewHolder2 = (ViewHolder2) convertView.getTag(R.id.tag_key_chat_item_view);
                    break;
                case NO_PICTURE_NO_GOURL:
                    // 无配图，无跳转链接
                    mViewHolder3 = (ViewHolder3) convertView.getTag(R.id.tag_key_chat_item_view);
                    break;
            }
        } else {
            switch (mItemViewType) {
                case PICTURE_AND_GOURL:
                    // 有配图，有跳转链接
                    mViewHolder11 = new ViewHolder11();
                    // Each type has its own layout with its own view ids. The holder caches these
                    // lookups, so findViewById runs only once per inflated row.
                    convertView = View.inflate(mContext, R.layout.item_message_center_notice11, null);
                    mViewHolder11.notice11_time = (TextView) convertView.findViewById(R.id.notice11_time);
                    mViewHolder11.notice11_title = (TextView) convertView.findViewById(R.id.notice11_title);
                    mViewHolder11.notice11_picture = (ImageView) convertView.findViewById(R.id.notice11_picture);
                    mViewHolder11.notice11_content = (TextView) convertView.findViewById(R.id.notice11_content);
                    mViewHolder11.notice11_read_now = (TextView) convertView.findViewById(R.id.notice11_read_now);
                    mViewHolder11.notice11_delete = (ImageButton) convertView.findViewById(R.id.notice11_delete);
                    mViewHolder11.item_move_view = (RelativeLayout) convertView.findViewById(R.id.item_move_view);
                    convertView.setTag(R.id.tag_key_chat_item_view, mViewHolder11);
                    break;
                case PICTURE_NO_GOURL:
                    // 有配图，没跳转链接
                    mViewHolder12 = new ViewHolder12();
                    convertView = View.inflate(mContext, R.layout.item_message_center_notice12, null);
                    mViewHolder12.notice12_time = (TextView) convertView.findViewById(R.id.notice12_time);
                    mViewHolder12.notice12_title = (TextView) convertView.findViewById(R.id.notice12_title);
                    mViewHolder12.notice12_picture = (ImageView) convertView.findViewById(R.id.notice12_picture);
                    mViewHolder12.notice12_content = (TextView) convertView.findViewById(R.id.notice12_content);
                    mViewHolder12.notice12_delete = (ImageButton) convertView.findViewById(R.id.notice12_delete);
                    mViewHolder12.item_move_view = (RelativeLayout) convertView.findViewById(R.id.item_move_view);
                    convertView.setTag(R.id.tag_key_chat_item_view, mViewHolder12);
                    break;
                case NO_PICTURE_BUT_GOURL:
                    // 无配图，有跳转链接
                    mViewHolder2 = new ViewHolder2();
                    convertView = View.inflate(mContext, R.layout.item_message_center_notice2, null);
                    mViewHolder2.notice2_time = (TextView) convertView.findViewById(R.id.notice2_time);
                    mViewHolder2.notice2_title = (TextView) convertView.findViewById(R.id.notice2_title);
                    mViewHolder2.notice2_content = (TextView) convertView.findViewById(R.id.notice2_content);
                    mViewHolder2.notice2_read_now = (TextView) convertView.findViewById(R.id.notice2_read_now);
                    mViewHolder2.notice2_delete = (ImageButton) convertView.findViewById(R.id.notice2_delete);
                    mViewHolder2.item_move_view = (RelativeLayout) convertView.findViewById(R.id.item_move_view);
                    convertView.setTag(R.id.tag_key_chat_item_view, mViewHolder2);
                    break;
                case NO_PICTURE_NO_GOURL:
                    // 无配图，无跳转链接
                    mViewHolder3 = new ViewHolder3();
                    convertView = View.inflate(mContext, R.layout.item_message_center_notice3, null);
                    mViewHolder3.notice3_time = (TextView) convertView.findViewById(R.id.notice3_time);
                    mViewHolder3.notice3_title = (TextView) convertView.findViewById(R.id.notice3_title);
                    mViewHolder3.notice3_content = (TextView) convertView.findViewById(R.id.notice3_content);
                    mViewHolder3.notice3_delete = (ImageButton) convertView.findViewById(R.id.notice3_delete);
                    mViewHolder3.item_move_view = (RelativeLayout) convertView.findViewById(R.id.item_move_view);
                    convertView.setTag(R.id.tag_key_chat_item_view, mViewHolder3);
                    break;
            }
            // The holder alone does not record which layout it belongs to, so the type is stored
            // as a second tag for the next recycle check.
            convertView.setTag(R.id.tag_key_chat_item_type, mItemViewType);
        }
        // Shared by all four branches; only the branch for the current type assigns and uses them.
        ObjectAnimator mAnimator;
        float mTranslationX;
        int mDeleteWidth;
        switch (mItemViewType) {
            case PICTURE_AND_GOURL:
                // 有配图，有跳转链接
                mViewHolder11.notice11_time.setText(DataUtils.getDateDiff(noticeList.get(position).getAdd_time()));
                mViewHolder11.notice11_title.setText(noticeList.get(position).getTitle());
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, noticeList.get(position).getPic(),
                        mViewHolder11.notice11_picture, R.drawable.pl_1, false);
                mViewHolder11.notice11_content.setText(noticeList.get(position).getContent_new());
                // In delete mode the panel animates from its current translationX to the delete
                // button's width plus dip2px(33). For example, a 60 px button and a dip2px result
                // of 66 give a target of 126. Starting from the current value means a row that is
                // already open stays open instead of jumping.
                if (isShowDeleteView) {
                    mTranslationX = mViewHolder11.item_move_view.getTranslationX();
                    mDeleteWidth = WindowUtils.getViewWidth(mViewHolder11.notice11_delete);
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder11.item_move_view, "translationX",
                            mTranslationX, mDeleteWidth + WindowUtils.dip2px(mContext, 33));
                    mAnimator.setDuration(300);
                    mAnimator.start();
                } else {
                    // Outside delete mode the panel slides from wherever it is back to 0, its
                    // resting position, over the same 300 ms.
                    mTranslationX = mViewHolder11.item_move_view.getTranslationX();
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder11.item_move_view, "translationX",
                            mTranslationX, 0);
                    mAnimator.setDuration(300);
                    mAnimator.start();
                }
                // Each bind sets a new listener, so a recycled button always acts on the position
                // it was last bound to. A click does nothing unless delete mode is on.
                mViewHolder11.notice11_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isShowDeleteView) {
                            // The task takes the item from the list when it is built, and on
                            // success it removes that object, not an index.
                            new DeleteMessage(position).execute(noticeList.get(position).getMessage_id());
                        }
                    }
                });
                // Opens the notice only when is_del is "0". Any other value shows a "message
                // deleted" toast and does not navigate.
                mViewHolder11.notice11_read_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (noticeList.get(position).getIs_del().equals("0")) {
                            jumpUserCenter(noticeList.get(position));
                        } else {
                            Toast.makeText(mContext, "对不起，该消息被删除了!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Rows with a picture but no link have no read-now button, so only delete is wired
            // here.
            case PICTURE_NO_GOURL:
                // 有配图，没跳转链接
                mViewHolder12.notice12_time.setText(DataUtils.getDateDiff(noticeList.get(position).getAdd_time()));
                mViewHolder12.notice12_title.setText(noticeList.get(position).getTitle());
                GlideImgLoadController.loadFromUrlChangelessForFind(mContext, noticeList.get(position).getPic(),
                        mViewHolder12.notice12_picture, R.drawable.pl_1, false);
                mViewHolder12.notice12_content.setText(noticeList.get(position).getContent_new());
                if (isShowDeleteView) {
                    mTranslationX = mViewHolder12.item_move_view.getTranslationX();
                    mDeleteWidth = WindowUtils.getViewWidth(mViewHolder12.notice12_delete);
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder12.item_move_view, "translationX",
                            mTranslationX, mDeleteWidth + WindowUtils.dip2px(mContext, 33));
                    mAnimator.setDuration(300);
                    mAnimator.start();
                } else {
                    mTranslationX = mViewHolder12.item_move_view.getTranslationX();
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder12.item_move_view, "translationX",
                            mTranslationX, 0);
                    mAnimator.setDuration(300);
                    mAnimator.start();
                }
                mViewHolder12.notice12_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isShowDeleteView) {
                            new DeleteMessage(position).execute(noticeList.get(position).getMessage_id());
                        }
                    }
                });
                break;
            // Bound like the picture-and-link row, except that no image is loaded.
            case NO_PICTURE_BUT_GOURL:
                // 无配图，有跳转链接
                mViewHolder2.notice2_time.setText(DataUtils.getDateDiff(noticeList.get(position).getAdd_time()));
                mViewHolder2.notice2_title.setText(noticeList.get(position).getTitle());
                mViewHolder2.notice2_content.setText(noticeList.get(position).getContent_new());
                if (isShowDeleteView) {
                    mTranslationX = mViewHolder2.item_move_view.getTranslationX();
                    mDeleteWidth = WindowUtils.getViewWidth(mViewHolder2.notice2_delete);
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder2.item_move_view, "translationX",
                            mTranslationX, mDeleteWidth + WindowUtils.dip2px(mContext, 33));
                    mAnimator.setDuration(300);
                    mAnimator.start();
                } else {
                    mTranslationX = mViewHolder2.item_move_view.getTranslationX();
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder2.item_move_view, "translationX",
                            mTranslationX, 0);
                    mAnimator.setDuration(300);
                    mAnimator.start();
                }
                mViewHolder2.notice2_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isShowDeleteView) {
                            new DeleteMessage(position).execute(noticeList.get(position).getMessage_id());
                        }
                    }
                });
                // Same rule as the picture-and-link row: is_del must be "0" for jumpUserCenter to
                // run.
                mViewHolder2.notice2_read_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (noticeList.get(position).getIs_del().equals("0")) {
                            jumpUserCenter(noticeList.get(position));
                        } else {
                            Toast.makeText(mContext, "对不起，该消息被删除了!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Text-only rows without a link: time, title, content and the delete button.
            case NO_PICTURE_NO_GOURL:
                // 无配图，无跳转链接
                mViewHolder3.notice3_time.setText(DataUtils.getDateDiff(noticeList.get(position).getAdd_time()));
                mViewHolder3.notice3_title.setText(noticeList.get(position).getTitle());
                mViewHolder3.notice3_content.setText(noticeList.get(position).getContent_new());
                if (isShowDeleteView) {
                    mTranslationX = mViewHolder3.item_move_view.getTranslationX();
                    mDeleteWidth = WindowUtils.getViewWidth(mViewHolder3.notice3_delete);
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder3.item_move_view, "translationX",
                            mTranslationX, mDeleteWidth + WindowUtils.dip2px(mContext, 33));
                    mAnimator.setDuration(300);
                    mAnimator.start();
                } else {
                    mTranslationX = mViewHolder3.item_move_view.getTranslationX();
                    mAnimator = ObjectAnimator.ofFloat(mViewHolder3.item_move_view, "translationX",
                            mTranslationX, 0);
                    mAnimator.setDuration(300);
                    mAnimator.start();
                }
                mViewHolder3.notice3_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isShowDeleteView) {
                            new DeleteMessage(position).execute(noticeList.get(position).getMessage_id());
                        }
                    }
                });
                break;
        }
        // The bound notice is also stored on the row under message_center_notice_item_tag_id, so
        // code holding the row view can get its notice without a position.
        convertView.setTag(R.id.message_center_notice_item_tag_id, noticeList.get(position));
        return convertView;
    }

    /** 无配图，有跳转链接,类型为2 */
    private static class ViewHolder2 {
        TextView notice2_time, notice2_title, notice2_content;
        TextView notice2_read_now;
        RelativeLayout item_move_view;
        ImageButton notice2_delete;
    }

    /** 有配图，没跳转链接,类型为1 */
    private static class ViewHolder12 {
        TextView notice12_time, notice12_title, notice12_content;
        ImageView notice12_picture;
        RelativeLayout item_move_view;
        ImageButton notice12_delete;
    }

    /** 有配图，有跳转链接,类型为0 */
    private static class ViewHolder11 {
        TextView notice11_time, notice11_title, notice11_content;
        ImageView notice11_picture;
        TextView notice11_read_now;
        RelativeLayout item_move_view;
        ImageButton notice11_delete;
    }

    /** 无配图，无跳转链接,类型为3 */
    private static class ViewHolder3 {
        TextView notice3_time, notice3_title, notice3_content;
        RelativeLayout item_move_view;
        ImageButton notice3_delete;
    }

    /**
     * 删除动态通知
     */
    public class DeleteMessage extends AsyncTask<String, Void, String> {
        /**
         * Captured on the UI thread when the task is created, before any network work, so it does
         * not depend on the list's state later.
         */
        private MessageDetail.MessageDetailResultBean removeItem;

        public DeleteMessage(int position) {
            removeItem = noticeList.get(position);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Token and message_id are wrapped as one JSON object under a single "params" key,
                // and that map is posted to URLs.DEL_MESSAGE. The response text goes to
                // onPostExecute.
                HashMap<String, Object> param = new HashMap<>();
                param.put("token", SharePerferncesUtil.getInstance().getToken());
                param.put("message_id", params[0]);
                HashMap<String, Object> ent = new HashMap<>();
                ent.put("params", new JSONObject(param));
                return HttpUtils.HttpUrlConn_post(URLs.DEL_MESSAGE, ent);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                super.onPostExecute(s);
                if (s != null) {
                    JSONObject object = new JSONObject(s);
                    // Only the status string "200" counts as success; any other value shows
                    // "删除失败". A missing status key throws JSONException, which is logged without a
                    // toast.
                    if (object.getString("status").equals("200")) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

                        // Removal is by object identity, not index, so rows added or shifted while
                        // the request ran do not change which item is removed.
                        noticeList.remove(removeItem);
                        notifyDataSetChanged();

                        // Checked after the refresh so the listener sees the final empty state. It
                        // fires once for each delete that empties the list.
                        if (noticeList.isEmpty()) {
                            listener.onAdapterNoData("通知");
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

    private void jumpUserCenter(MessageDetail.MessageDetailResultBean sysMsg) {
        try {

            // Returns without doing anything when there is no message or no title.
            if (sysMsg == null || sysMsg.getTitle() == null) {
                return;
            }
            // 如果时史上顾问
            if (sysMsg.getGo_url() != null && sysMsg.getGo_url().length() > 6
                    && sysMsg.getMessage_type().startsWith("04")) {
                String url = sysMsg.getGo_url().replace("http://", "");
                jumpToShiShangGuWen(url);
            } else if (sysMsg.getMessage_type().equals("0301")) {//如果是跳转到我的钱包界面
                Intent intent = new Intent(mContext, WalletActivity.class);
                mContext.startActivity(intent);
            } else {
                // All other messages open SystemMessageInfoActivity, which receives the whole bean
                // as a Serializable under the key "Message".
                Intent intent = new Intent(mContext, SystemMessageInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Message", sysMsg);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception while routing is logged and swallowed, so the click just does nothing.
            e.printStackTrace();
        }
    }

    /**
     * 跳转到史上顾问
     *
     * @param url
     */
    private void jumpToShiShangGuWen(String url) {
        try {
            // City starts out empty. When the app address has one, it is URL-encoded as UTF-8 so
            // it can sit inside a query value.
            String city = "";
            try {
                city = StringUtils.isEmpty(AppContext.getAppContext().getAdderss().getCity()) ? "" : URLEncoder.encode(AppContext.getAppContext().getAdderss().getCity(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this fallback only keeps the variable assigned for
                // the compiler.
                city = "";
            }

            url = "http://" + url + "?token=" + SharePerferncesUtil.getInstance().getToken() + "&city=" + city;
            WebActivity.openUI(mContext, url);
        } catch (Exception e) {
            // A failure in building the URL or opening WebActivity is logged, and no page opens.
            e.printStackTrace();
        }
    }
}
