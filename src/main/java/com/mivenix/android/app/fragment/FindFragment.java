/*
 * Discovery page that shows recommended users in a grid and links to nearby people, the fashion
 * web page, a question screen and the scanner. initData builds the grid's adapter over the
 * recommends list and starts a RecommendPersonTask. That task reads userInfo and page from this
 * fragment and refills recommends. The change button reruns the task with a spin animation.
 * initView must run before initData, because the adapter is attached to the gridView looked up
 * there.
 */
package com.mivenix.android.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.NearByPeople;
import com.mivenix.android.app.activity.URL_show;
import com.mivenix.android.app.adapter.HotMemberAdapter;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements
		OnItemClickListener {

	private RelativeLayout fashion;//时尚问答入口
	private RelativeLayout sacn;//扫一扫按钮
	private RelativeLayout change;//换一批按钮
	private RelativeLayout cloud;
	private RelativeLayout peoplenearby;

	/**
	 * Spins only as feedback on tap; the animation is not tied to when the task finishes.
	 */
	private ImageView roatView; // 换一批动画
	private GridView gridView;
	/**
	 * Filled in place by RecommendPersonTask; grid positions index straight into it in
	 * onItemClick.
	 */
	List<UserInfo> recommends;
	/**
	 * Source of the token for recommendation requests; taken from the application in initData.
	 */
	UserInfo userInfo;
	/**
	 * Sent as the page parameter; this class never changes it, so each refresh sends page 1.
	 */
	int page = 1;
	private static final int PAGE_SIZE = 4; // 推荐人员数量
	HotMemberAdapter adapter;
	
	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_find_page;
	}

	public static FindFragment newInstance() {
		return new FindFragment();
	}

	@Override
	protected void initView() {
		gridView = (GridView) this.getView().findViewById(R.id.gv_find_gridview);
		gridView.setOnItemClickListener(this) ;
		peoplenearby= (RelativeLayout) getView().findViewById(R.id.rl_find_peoplenearby);
		peoplenearby.setOnClickListener(this);
		fashion = (RelativeLayout) getView().findViewById(R.id.rl_find_fashionqa);
		fashion.setOnClickListener(this);
		sacn=(RelativeLayout) getView().findViewById(R.id.rl_find_scan);
		sacn.setOnClickListener(this);
		change=(RelativeLayout) getView().findViewById(R.id.rl_findpage_change);
		roatView = (ImageView) getView().findViewById(R.id.find_rotating_refresh);
		change.setOnClickListener(this);
		this.getView().findViewById(R.id.rl_find_fastion).setOnClickListener(this);
	}
	@Override
	protected void initData() {
		recommends = new ArrayList<UserInfo>() ;
		// getActivity() must be a MainActivity, since its bitmap loader is needed; any other host
		// throws ClassCastException here.
		adapter = new HotMemberAdapter(getActivity(),recommends, ((MainActivity)getActivity()).getBitmapAsyncLoad()) ;
		gridView.setAdapter(adapter);
		userInfo = ((AppContext)getActivity().getApplication()).getUserInfo() ;
		// First request. The grid stays empty until it returns, and stays empty if it fails.
		new RecommendPersonTask(this).execute() ;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_findpage_change:
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.ratate_360);
				roatView.startAnimation(anim);
				new RecommendPersonTask(this).execute() ;
				break ;	
			case R.id.rl_find_peoplenearby:
				Intent intent = new Intent(getActivity(),NearByPeople.class) ; 
				startActivity(intent);
				break;
			case R.id.rl_find_fastion:
				startActivity(new Intent(getActivity(),URL_show.class));
				break;
			case R.id.rl_find_fashionqa:
				// Opens the question screen with a new, empty QuestionBean.
				QuestionBean qusetionBean = new QuestionBean() ;
				LogHelper.showQuestion(getActivity(), qusetionBean);
				break ; 
			case R.id.rl_find_scan:
				// The scanner gets the current user's id from AppContext.
				LogHelper.showScanner(getActivity(), AppContext.getInstance().getUserInfo().getUserId());
				break ;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes recommends directly because the grid's adapter was built over that
		// list.
		LogHelper.showUserPage(getActivity(), recommends.get(position).getUserId()) ;
	}

}
