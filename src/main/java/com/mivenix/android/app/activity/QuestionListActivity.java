/*
 * Shows the list of questions the current user has been invited to answer. It loads them through
 * DC with the stored token and draws each entry in a ListView. Every network reply comes back
 * through onDataReturn, which picks a branch by request id. The list reply replaces datas and then
 * marks the messages read. A feedDetail reply opens QuestionInfo for the row that onItemClick
 * remembered. EventBus events remove rows by index, so the registration in initView is paired with
 * the unregister in onDestroy.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

/**
 * 邀请嘉宾回答问题列表
 */
public class QuestionListActivity extends BaseActivity implements OnDataReturnListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private Adapter adapter;
    /**
     * The one backing list shared by the adapter, the click handler and the EventBus handler, so
     * an index into it is also a list row position.
     */
    private ArrayList<Map<String, Object>> datas;
    private static final int PAGE_SIZE = 10;
    /**
     * page is never changed here, so every request asks for page "1" with PAGE_SIZE "10", that is,
     * the first ten entries.
     */
    private int page = 1;
    private WaitDialog waitDialog;
    /**
     * These two fields hold the tapped row until the asynchronous feedDetail reply arrives,
     * because onDataReturn receives only the request id and the result map.
     */
    private int clickedPosition;
    private String clickedFeedId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_list);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("邀请我的");
        topBar.setVisi(true, false, false, true, false, false);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.activity_question_list_list);
        listView.setOnItemClickListener(this);
        waitDialog = new WaitDialog(this);
        // Once registered, onEventMainThread can run at any time until onDestroy, and it relies on
        // the adapter that initData creates.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. The event's temp string is parsed as an index into
     * datas, so "2" removes the third row.
     */
    public void onEventMainThread(BaseBean event) {
        adapter.delectItem(Integer.parseInt(event.getTemp()));
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Page and size go out as the strings "1" and "10". Replies arrive in onDataReturn or
        // onCacheReturn.
        DC.getInstance().inviterList(this, SharePerferncesUtil.getInstance().getToken(), page + "", PAGE_SIZE + "", true);
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // The dialog is dismissed on every reply, including the list load and setMessageRead, and
        // not only on the detail request that showed it.
        waitDialog.dismissWaittingDialog();
        if (ResultUtil.disposeResult(this, result)) {
            // Without this early return, the setMessageRead reply would fall into the final else
            // branch. It would be treated as a list reply, replace the rows and send
            // setMessageRead again.
            if (id.equals("setMessageRead")) {
                return;
            }
            if (id.equals("feedDetail")) {
                // The detail list is only checked for emptiness. QuestionInfo receives the
                // remembered feed id and position, not this data. This local variable hides the
                // field of the same name.
                ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
                if (datas.size() > 0) {
                    Intent intent = new Intent(this, QuestionInfo.class);
                    intent.putExtra("position", clickedPosition);
                    intent.putExtra(QuestionInfo.QUESTION_INFO_ID, clickedFeedId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "加载详情失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Every id other than the two above is treated as the list reply. Clearing before
                // addAll replaces any cached rows instead of appending to them, and the messages
                // are then marked read with type "4".
                datas.clear();
                datas.addAll(ResultUtil.getListFromResult(result, "result"));
                adapter.notifyDataSetChanged();
                DC.getInstance().setMessageRead(this, SharePerferncesUtil.getInstance().getToken(), "4");
            }
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        // Cached rows are appended without clearing; the later network reply in onDataReturn
        // clears them and puts in the fresh list.
        datas.addAll(ResultUtil.getListFromResult(result, "result"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition = position;
        // Concatenating with "" turns a missing feed_id into the text "null" instead of throwing.
        clickedFeedId = datas.get(position).get("feed_id") + "";
        DC.getInstance().feedDetail(this, SharePerferncesUtil.getInstance().getToken(), clickedFeedId, false);
        waitDialog.showWaittingDialog("正在加载问题详情……");
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * Removes by index and redraws. An index outside 0 to size-1 makes ArrayList.remove throw
         * IndexOutOfBoundsException.
         */
        public void delectItem(int parseInt) {
            datas.remove(parseInt);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflation and the findViewById lookups happen only for a new row view. Recycled
            // views get their holder back from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(QuestionListActivity.this, R.layout.item_question_list, null);
                vh.headImage = (ImageView) convertView.findViewById(R.id.item_question_list_image_head);
                vh.contextText = (TextView) convertView.findViewById(R.id.item_question_list_text_context);
                vh.nameText = (TextView) convertView.findViewById(R.id.item_question_list_text_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Missing nickname or askContent values show as "null". headUrl must be present,
            // because toString is called on it directly.
            vh.nameText.setText(datas.get(position).get("nickname") + "");
            vh.contextText.setText(datas.get(position).get("askContent") + "");
            GlideImgLoadController.loadCircleFromUrl(QuestionListActivity.this, datas.get(position).get("headUrl").toString(), vh.headImage, R.drawable.ic_default_head_pic, false);
            return convertView;
        }

        class ViewHolder {
            ImageView headImage;
            TextView nameText;
            TextView contextText;
        }

    }
}
