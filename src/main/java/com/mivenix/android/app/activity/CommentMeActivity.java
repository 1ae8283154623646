/*
 * Shows a paged, pull-to-refresh list of comment messages fetched with the stored user token, and
 * opens a post's detail when a row is tapped. A pull-down reloads page 1 and replaces the
 * adapter's rows. A pull-up requests the next page and appends it. PAGE and isStart are shared
 * between the refresh listener, visitNet and onDataReturn. Every reply comes back through
 * onDataReturn keyed by a request id, so the detail request and the list request share one
 * callback and are told apart by that id. onResume starts the first load, and later loads only
 * when the stored refresh time is old enough.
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

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.ContentTextView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentMeActivity extends BaseActivity implements OnDataReturnListener ,AdapterView.OnItemClickListener{


    private PullToRefreshListView mPullListView;
    /**
     * Page number sent with each list request, starting at 1. A pull-down resets it to 1 and a
     * pull-up increments it.
     */
    private int PAGE = 1;
    private int PAGESIZE = 10;
    /**
     * True for a pull-down reload. onDataReturn uses it to choose between replacing and appending
     * rows, and the failure paths use it to leave PAGE alone for a reload.
     */
    private boolean isStart = false;
    private ListView listView;
    private Adapter adapter;
    /**
     * Makes onResume force a refresh on the first resume, whatever the stored refresh time is.
     */
    private boolean isFirst=true;

    /**
     * Passed to every list request. onCacheReturn sets it to false, so requests made after the
     * first cached reply pass false.
     */
    private boolean isCache=true;    // 缓存是否一次性

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_comment_me);

        TopBar topBar= (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("评论我的");
        topBar.setVisi(true,false,false,true,false,false);

        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        mPullListView= (PullToRefreshListView) findViewById(R.id.activity_comment_me_pulltorefresh);
        // Pull-up at the bottom loads the next page. Loading on scroll is turned off, so paging
        // happens only on an explicit pull.
        mPullListView.setPullLoadEnabled(true);
        mPullListView.setScrollLoadEnabled(false);
        listView =mPullListView.getRefreshableView();
        adapter=new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }



    @Override
    protected void initData() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isStart=true;
                PAGE=1;
                visitNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isStart=false;
                // PAGE advances before the request is made. If the request fails, it is stepped
                // back so the next pull-up asks for the same page again.
                PAGE++;
                visitNet();
            }
        });
        // Labels the header with the current time before any load has run.
        setLastUpdateTime();
    }

    /**
     * Sends the list request for the current PAGE. With no network it shows a toast, undoes a
     * pull-up's PAGE increment and ends both refresh indicators so the list is not left spinning.
     * Example: at PAGE 3 a pull-up makes it 4, and offline it drops back to 3.
     */
    private void visitNet() {
        if(HttpUtils.isNetworkConnected()){
            DC.getInstance().messageCommentList(this, SharePerferncesUtil.getInstance().getToken(), PAGE + "", PAGESIZE + "", isCache);
        }else{
            UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
            if (!isStart && PAGE > 1) {
                PAGE--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Shows the current time as the header's last-updated label and stores a current-time string
     * in preferences, keyed by the MyAnswer class name.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
        SharePerferncesUtil.getInstance().putLastRefreshTime(MyAnswer.class.getName(), DataUtils.getCurTimeStr());
    }

    private String formatDateTime(long time) {
        // A zero time yields an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }

        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 监听返回数据
     * @param id
     * @param result
     */
    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        if(ResultUtil.disposeResult(this,result)){
            if(id.equals("setMessageRead")){
            }else if(id.equals("feedDetail")){
                // Only the first entry of the result list is used. Each field is joined with an
                // empty string, so a missing key becomes the text "null" in the bean.
                ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
                if (datas.size() > 0) {
                    Intent intent = new Intent(CommentMeActivity.this, CommentDynamic.class);
                    DynamicBean dynamicBean = new DynamicBean();
                    dynamicBean.setDynamicId(datas.get(0).get("feed_id") + "");
                    dynamicBean.setUserId(datas.get(0).get("customer_id") + "");
                    dynamicBean.setContent(datas.get(0).get("content") + "");
                    dynamicBean.setTimeString(datas.get(0).get("publish_time") + "");
                    dynamicBean.setNickName(datas.get(0).get("nickName") + "");
                    dynamicBean.setHeadString(datas.get(0).get("headUrl") + "");
                    dynamicBean.setForward(datas.get(0).get("isForward") + "");
                    dynamicBean.setForwardDynamicId(datas.get(0).get("source_id") + "");
                    dynamicBean.setForwardContent(datas.get(0).get("forwardContent") + "");
                    dynamicBean.setForwardNickName(datas.get(0).get("forwardNickName") + "");
                    dynamicBean.setForwardNumber(datas.get(0).get("forwardNumber") + "");
                    dynamicBean.setForwardUserId(datas.get(0).get("forwardUserId") + "");
                    dynamicBean.setCommentNumber(datas.get(0).get("commentNumber") + "");
                    dynamicBean.setPraise(datas.get(0).get("isPraise") + "");
                    dynamicBean.setPraiseNumber(datas.get(0).get("praiseNumber") + "");
                    dynamicBean.setCollection(datas.get(0).get("isCollected") + "");
                    dynamicBean.setAttention(datas.get(0).get("isAttention") + "");
                    dynamicBean.setOwn(datas.get(0).get("isOwn") + "");
                    dynamicBean.setType(datas.get(0).get("type") + "");
                    // Unchecked cast: the code relies on imgUrls holding a list of strings.
                    List<String> imgUrls = (List<String>) datas.get(0).get("imgUrls");
                    dynamicBean.setImageurl(imgUrls);
                    dynamicBean.setAddress(datas.get(0).get("address") + "");
                    intent.putExtra("DynamicBean", dynamicBean);
                    startActivity(intent);
                } else {
                    Toast.makeText(CommentMeActivity.this, "加载详情失败", Toast.LENGTH_SHORT).show();
                }
            }else{  //  评论列表
                ArrayList<CommentBean> commentBeans = ResultUtil.getListFromResult(result, "result", CommentBean.class);
                // An empty page passes false to setHasMoreData. Any page with rows passes true,
                // even one shorter than PAGESIZE.
                boolean hasMoreData = true;
                if (result != null) {
                    // A pull-down replaces all rows with page 1, and a pull-up appends the new
                    // page after the rows already shown.
                    if (isStart) {
                        adapter.refresh(commentBeans);
                    } else {
                        adapter.addItem(commentBeans);
                    }
                    if (commentBeans.size() == 0) {
                        hasMoreData = false;
                    }
                }
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                mPullListView.setHasMoreData(hasMoreData);
                setLastUpdateTime();
            }


        }else if(!id.equals("setMessageRead") && !id.equals("feedDetail")){
            // A failed pull-up gives back its page so the next pull-up asks for it again. For
            // example, PAGE 2 returns to 1, while a failed pull-down at PAGE 1 is left as is.
            if (!isStart && PAGE > 1) {
                PAGE--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    }

    /**
     * Keeps its own list of CommentBean. refresh swaps in the given list object, while addItem
     * copies the entries into the current one.
     */
    class Adapter extends BaseAdapter{

        private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();

        @Override
        public int getCount() {
            return comments.size();
        }

        public void addItem(ArrayList<CommentBean> commentBeans) {
            comments.addAll(commentBeans);
            notifyDataSetChanged();
        }

        public void refresh(ArrayList<CommentBean> commentBeans) {
            comments = commentBeans;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if(convertView==null){
                vh=new ViewHolder();
                convertView=View.inflate(CommentMeActivity.this,R.layout.item_question_list,null);
                vh.headImage= (ImageView) convertView.findViewById(R.id.item_question_list_image_head);
                vh.nameText= (TextView) convertView.findViewById(R.id.item_question_list_text_name);
                vh.content= (ContentTextView) convertView.findViewById(R.id.item_question_list_text_context);
                vh.im= (ImageView) convertView.findViewById(R.id.item_question_list_image_content);
                convertView.setTag(vh);
            }else{
                vh= (ViewHolder) convertView.getTag();
            }
            vh.nameText.setText(comments.get(position).getNickname()+"");
            vh.content.setText(comments.get(position).getContent()+"");
            vh.content.setTag(comments.get(position).getId());
            GlideImgLoadController.loadCircleFromUrl(CommentMeActivity.this,comments.get(position).getHead(),vh.headImage, R.drawable.ic_default_head_pic,false);
            return convertView;
        }
    }

    static class ViewHolder{
        ImageView headImage;
        TextView nameText;
        ContentTextView content;
        ImageView im;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DC.getInstance().feedDetail(CommentMeActivity.this, SharePerferncesUtil.getInstance().getToken(), (String) view.findViewById(R.id.item_question_list_text_context).getTag(), false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst) {
            mPullListView.doPullRefreshing(true, 500);
            isFirst=false;
        } else if (isOnTimeReflush()) {
            mPullListView.doPullRefreshing(true, 500);
        }

    }

    /**
     * Compares the time stored under the HomePageFragment class name with the current time string
     * using DataUtils.calDateDifferent. It returns true when the difference exceeds
     * AppConif.getDefaultUpdatetime().
     */
    private boolean isOnTimeReflush() {
        String lastRefreshTime = SharePerferncesUtil.getInstance().getLastRefreshTime(HomePageFragment.class.getName());
        String currTime = DataUtils.getCurTimeStr();
        long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
        return diff > AppConif.getDefaultUpdatetime();
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        isCache=false;
        ArrayList<CommentBean> commentBeans = ResultUtil.getListFromResult(result, "result", CommentBean.class);
        adapter.refresh(commentBeans);
    }
}
