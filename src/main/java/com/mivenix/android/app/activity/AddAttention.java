/*
 * Lets the user find accounts to follow. A pull-to-refresh list of members comes from
 * URL_SEARCH_MEMBER_LIST and can be filtered by nickname. Three entries open acquaintance,
 * same-interest and same-trade screens. Paging works like this: pull-down or a search resets page
 * to 1 and replaces the adapter, and pull-up increments page and appends. searchName carries the
 * current filter across pull-ups. The same-interest and same-trade entries first fetch data
 * through DC, and onDataReturn picks the screen to open from the reply. Tapping a member opens
 * PersionPage with its id.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListATAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关注
 * 
 */
public class AddAttention extends BaseActivity implements
        AdapterView.OnItemClickListener, OnDataReturnListener {


  private WaitDialog mWaitDialog;
  private EditText searchText;
  private ImageView searchView;
  private TopBar topBar;


  // ListView
  private PullToRefreshListView mPullListView;
  private ListView listView;
  private ListATAdapter adapter;

  /**
   * Sent as page_size in every member search request.
   */
  private int PAGESIZE = 15;
  private int page = 1;
  /**
   * True when the pending load should replace the list (pull-down or search), false when it should
   * append (pull-up).
   */
  private boolean isStart = false;
  private boolean isFirst = true;
  /**
   * Current nickname filter; empty means unfiltered. Search sets it and pull-down clears it.
   */
  private String searchName = "";

  private List<UserInfo> list = new ArrayList<UserInfo>();

  private final int pageSize = 5;


  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_addatt);

    topBar = (TopBar) findViewById(R.id.topbar);
    topBar.setVisi(true, false, false, true, false, false);
    topBar.setTitle("添加关注");

    searchText = (EditText) findViewById(R.id.et_invitation_search);
    searchView = (ImageView) findViewById(R.id.iv_invitation_search);

    findViewById(R.id.activity_addatt_text_know_people).setOnClickListener(
        this);
    findViewById(R.id.activity_addatt_text_same_interest).setOnClickListener(
        this);
    findViewById(R.id.activity_addatt_text_same_trade).setOnClickListener(
        this);

    searchText.setHint("请输入昵称进行搜索");


    //列表
    mPullListView = (PullToRefreshListView) findViewById(R.id.lv_invitation_list);
    mPullListView.setPullLoadEnabled(true);
    mPullListView.setScrollLoadEnabled(false);
    listView = mPullListView.getRefreshableView();

    adapter = new ListATAdapter(this, list);
    listView.setAdapter(adapter);
    listView.setVerticalScrollBarEnabled(false);
    
    mWaitDialog = new WaitDialog(this);
    initListener();
  }

  private void initListener() {
    findViewById(R.id.iv_topbar_back).setOnClickListener(this);
    searchView.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    
  }


  @Override
  protected void initData() {
    mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onPullDownToRefresh(
          PullToRefreshBase<ListView> refreshView) {
        isStart = true;

        page = 1;
        // Pull-down drops any search filter, so it always reloads the unfiltered first page.
        searchName = "";
        visitNet("");
      }

      @Override
      public void onPullUpToRefresh(
          PullToRefreshBase<ListView> refreshView) {
        isStart = false;
        page++;
        // Pull-up reuses the last search text so the following pages stay filtered.
        visitNet(searchName);
      }

    });
    setLastUpdateTime();

  }

  
  
  
  private void visitNet(String name) {
    Params params = Params.createParams();
    params.add("token", SharePerferncesUtil
        .getInstance().getToken());
    params.add("page", page + "");
    params.add("type","1");
    
    // With an empty name no nickname parameter is sent, so the request carries no filter.
    if (!name.equals("")) {
      params.add("nickname", name);
    }
    params.add("page_size",PAGESIZE+"");
    HttpUtils.postJson(URLs.URL_SEARCH_MEMBER_LIST, params, new HttpUtils.Listener() {
      
      @Override
      public void onSuccess(JSONObject response) {
        try {
          if (ResultUtil.disposeResult(response)) {
            JSONArray ja = response.getJSONArray("result");
            List<UserInfo> result = new ArrayList<UserInfo>();
            // Each entry needs head_pic, nickname and customer_id. getString throws JSONException
            // when one is missing, which skips the rest and ends in the catch below.
            for (int i = 0; i < ja.length(); i++) {
              JSONObject jb = ja.getJSONObject(i);
              UserInfo in = new UserInfo();
              in.setHead(jb.getString("head_pic"));
              in.setNickName(jb.getString("nickname"));
              in.setUserId(jb.getString("customer_id"));
              result.add(in);
            }
            boolean hasMoreData = true;
            if (result != null) {
              if (isStart) {
                adapter.refresh(result);
              } else {
                adapter.addItem(result);
              }
              // An empty page disables further pull-up loading.
              if (result.size() == 0) {
                hasMoreData = false;
              }
            }
            
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
          } else {
            // A rejected reply only ends the refresh animations; the list keeps its current
            // contents.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
          }
        } catch (JSONException e) {
          TostMessage("数据解析异常");
          e.printStackTrace();
        }
      }
      
      @Override
      public void onFailure(String errorMsg) {
        UIHelper.TostMessage(getResources().getString(
            R.string.network_not_connected));
        mPullListView.onPullDownRefreshComplete();
        mPullListView.onPullUpRefreshComplete();
      }
    });
  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_invitation_search:
        // A search starts over at page 1 and replaces the list. The typed text becomes the filter
        // kept for later pull-ups, and empty text searches unfiltered.
        isStart = true;
        page = 1;// 页数
        searchName = searchText.getText().toString();
        visitNet(searchName);
        break;

      case R.id.activity_addatt_text_know_people:
        Intent intent = new Intent(this, AcquaintanceActivity.class);
        startActivity(intent);
        break;

      case R.id.activity_addatt_text_same_trade:
        // The dialog is dismissed at the top of onDataReturn, where the reply arrives under key
        // "colleagueList".
        mWaitDialog.showWaittingDialog();
        DC.getInstance().colleagueList(
            this,
            SharePerferncesUtil.getInstance().getToken(),
            "0", 1, 5);


        break;
      case R.id.activity_addatt_text_same_interest:
        mWaitDialog.showWaittingDialog();
        // The reply arrives under key "userInfo"; onDataReturn uses the returned hobby to pick the
        // next screen.
        DC.getInstance().userInfo(
            this,
            SharePerferncesUtil.getInstance().getToken(),null,null,false);
        
        break;

        default:
          break;
    }

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    // Opens the tapped member's page, passing its customer id as the "UserId" extra.
    UserInfo userInfo = (UserInfo) adapter.getItem(position);
    Intent in = new Intent(this, PersionPage.class);
    in.putExtra("UserId", userInfo.getUserId());
    startActivity(in);
  }
  
  /**
   * Shows the current time as the last-updated label and stores the current time string as a
   * last-refresh time.
   */
  private void setLastUpdateTime() {
    String text = formatDateTime(System.currentTimeMillis());
    mPullListView.setLastUpdatedLabel(text);
    SharePerferncesUtil
        .getInstance()
        .putLastRefreshTime(MyAnswer.class.getName(),
            DataUtils.getCurTimeStr());
  }

  private String formatDateTime(long time) {
    // Returns "" for 0; otherwise formats as "yyyy-MM-dd HH:mm" in the default time zone.
    if (0 == time) {
      return "";
    }

    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
  }


  @Override
  public void onResume() {
    super.onResume();

    // The first resume always refreshes; later ones refresh only when isOnTimeReflush finds the
    // stored time older than the default interval.
    if (isFirst) {
      mPullListView.doPullRefreshing(true, 500);
      isFirst = false;
    } else {
      if (isOnTimeReflush()) {
        mPullListView.doPullRefreshing(true, 500);
      }
    }
  }

  /**
   * 判断是否到刷新的时间
   * 
   * @return
   */
  private boolean isOnTimeReflush() {
    // Returns true only when the time since the stored HomePageFragment refresh time strictly
    // exceeds AppConif.getDefaultUpdatetime().
    String lastRefreshTime = SharePerferncesUtil.getInstance()
        .getLastRefreshTime(HomePageFragment.class.getName());
    String currTime = DataUtils.getCurTimeStr();
    long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);

    if (diff > AppConif.getDefaultUpdatetime()) { // 时间差大于默认刷新间隔时刷新数据
      return true;
    }

    return false;
  }


  @Override
  public void onDataReturn(String key, Map<String, Object> result) {
    // Dismissed for every key, because both DC requests from onClick show the same dialog.
    mWaitDialog.dismissWaittingDialog();
    if (key.equals("userInfo")) {

      if (!ResultUtil.disposeResult(this, result)) {
        return;
      }

      Customer mCustomer = ResultUtil.getBeanFromResult(result, "result",
          Customer.class);


      // TextUtils.isEmpty treats null and "" alike. A user with no hobby is sent to
      // InterestSelectedActivity, flagged isFromAddAttention, to choose interests first; otherwise
      // SameInterestActivity opens.
      if (TextUtils.isEmpty(mCustomer.getHobby())) {
        Intent mIntent = new Intent(this, InterestSelectedActivity.class);
        mIntent.putExtra("isFromAddAttention", true);
        startActivity(mIntent);
      } else {
        startActivity(new Intent(this, SameInterestActivity.class));
      }

    }


    if (key.equals("colleagueList")) {
      if (!ResultUtil.disposeResult(this, result)) {
        return;
      }


      // The outer "result" is itself a map holding its own "result" list plus optional temp_type
      // and follow_type markers.
      Map<String, Object> data = (Map<String, Object>) result.get("result");
      List<Customer> cs = ResultUtil.getListFromResult(data, "result", Customer.class);

      // SelectTradeActivity opens when both temp_type and follow_type are present, or when only
      // follow_type is present and the list is empty; every other case opens SameTradeActivity.
      // E.g. follow_type alone with 0 customers opens SelectTradeActivity, and with 3 customers
      // opens SameTradeActivity.
      boolean isGoToSelectedTradeActivity = false;
      if (data.containsKey("temp_type")) {

        if (data.containsKey("follow_type")) {
          isGoToSelectedTradeActivity = true;
        } else {
          isGoToSelectedTradeActivity = false;
        }
      } else {
        if (data.containsKey("follow_type")) {
          if (cs.size() <= 0) {
            isGoToSelectedTradeActivity = true;
          } else {
            isGoToSelectedTradeActivity = false;
          }
        } else {
          isGoToSelectedTradeActivity = false;
        }
      }


      if (isGoToSelectedTradeActivity) {
        Intent mIntent = new Intent(this, SelectTradeActivity.class);

        mIntent.putExtra("isFromAddAttention", true);
        startActivity(mIntent);
      } else {
        startActivity(new Intent(this, SameTradeActivity.class));
      }
    }

  }


  /**
   * Cached replies are ignored; both navigation decisions use live replies only.
   */
  @Override
  public void onCacheReturn(String key, Map<String, Object> result) {
    
  }

}
