/*
 * Builds the hot page: initData sends six requests through RequestHelper with this fragment as the
 * DataCallback, and onDateReturn routes each reply by its tag string to fill one section of the
 * layout. Clicks either open another activity straight away with ids taken from the loaded lists,
 * or, for a feed image, request the feed detail first and open the comment page only when that
 * reply comes back. The users, dynamicBeans and questionBeans lists are shared by the reply
 * handler and the click handlers, so a click acts on whatever the latest reply stored. initData
 * uses hotMemberView and onDateReturn uses waitDialog, and both are assigned in initView.
 */
package com.mivenix.android.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.AnswerInfo;
import com.mivenix.android.app.activity.BannerDetailActivity;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.HotTopicActivity;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.adapter.BrandAdapter;
import com.mivenix.android.app.adapter.HotFeedAdapter;
import com.mivenix.android.app.adapter.HotMemberAdapter;
import com.mivenix.android.app.callback.DataCallback;
import com.mivenix.android.app.beans.Brand;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.Topic;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.RequestHelper;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.BannerView;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门页面
 */
public class HotFragment extends BaseFragment implements DataCallback{

	private ScrollView scroller;
	private BannerView bannerView;
	private GridView brandView;
	private GridView hotFeedView;
	private GridView hotMemberView;
	private TextView topicView1;
	private TextView topicView2;
	private TextView questionView1;
	private TextView questionView2;
	private TextView answerView1;
	private TextView answerView2;
	/**
	 * Spun once each time the refresh area is clicked; the animation does not wait for the reload.
	 */
	private ImageView roatView;

	/**
	 * Assigned only when the "getBanner" reply arrives.
	 */
	ArrayList<Brand> banners;
	/**
	 * Same list object that initData hands to hotMemberAdapter, so "hotMemberPic" replies clear
	 * and refill it in place, and the member grid click indexes it by position.
	 */
	List<UserInfo> users;
	/**
	 * Cleared and refilled on each "hotFeedPic" reply; the feed grid click reads the feed id at
	 * the clicked position.
	 */
	List<DynamicBean> dynamicBeans;
	/**
	 * Parsed hot questions; the click handlers read only entries 0 and 1, and only once at least
	 * two are stored.
	 */
	private List<QuestionBean> questionBeans;
	
	private HotMemberAdapter hotMemberAdapter;
	private HotFeedAdapter hotFeedAdapter;
	
	/**
	 * Shown while a feed detail loads; every reply, whatever its tag, dismisses it.
	 */
	WaitDialog waitDialog;
	
	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_hot;
	}
	
	public static HotFragment newInstance() {
		return new HotFragment();
	}

	
	@Override
	protected void initView() {
		bannerView = (BannerView)getView().findViewById(R.id.fragment_hot_banner);
		bannerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),BannerDetailActivity.class);
				// The target URL is the tag stored under R.id.image on the clicked view;
				// concatenating with "" turns a missing tag into the string "null" rather than
				// null.
				intent.putExtra("BANNER_DETAIL_URL", ""+v.getTag(R.id.image));
				getActivity().startActivity(intent);
			}
		});
		brandView = (GridView)getView().findViewById(R.id.fragment_hot_grid_brand);
		brandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(getActivity(),BannerDetailActivity.class);
				// Each brand opens the same detail activity as the banner, using the brand's
				// redirect URL.
				intent.putExtra("BANNER_DETAIL_URL", ((Brand) parent.getItemAtPosition(position)).getRedirectUrl()+"");
				getActivity().startActivity(intent);
			}
		});
		topicView1 = (TextView)getView().findViewById(R.id.fragment_hot_text_topic1);
		topicView1.setOnClickListener(this);
		topicView2 = (TextView)getView().findViewById(R.id.fragment_hot_text_topic2);
		topicView2.setOnClickListener(this);
		hotMemberView = (GridView)getView().findViewById(R.id.fragment_hot_grid_expert);
		hotMemberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position is used directly as an index into users, the list that was passed to
				// hotMemberAdapter.
				Intent intent = new Intent(getActivity(),PersionPage.class);
				//传递个人首页的userid
				intent.putExtra("UserId", users.get(position).getUserId());
				getActivity().startActivity(intent);
			}
		});
		hotFeedView = (GridView)getView().findViewById(R.id.fragment_hot_grid_popularity_picture);
		hotFeedView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//发现评论的时候,需要先获取动态的详细信息
				RequestHelper.getInstance().loadFeedDetail(HotFragment.this,AppContext.getInstance().getUserInfo().getUserId(), dynamicBeans.get(position).getDynamicId());
				// The reply comes back to onDateReturn under "feedDetail", which dismisses this
				// dialog and opens the detail page.
				waitDialog.showWaittingDialog("正在加载详情…");
			}
		});
		questionView1 = (TextView)getView().findViewById(R.id.fragment_hot_text_question1);
		questionView1.setOnClickListener(this);
		questionView2 = (TextView)getView().findViewById(R.id.fragment_hot_text_question2);
		questionView2.setOnClickListener(this);
		answerView1 = (TextView)getView().findViewById(R.id.fragment_hot_text_answer1);
		answerView1.setOnClickListener(this);
		answerView2 = (TextView)getView().findViewById(R.id.fragment_hot_text_answer2);
		answerView2.setOnClickListener(this);
		roatView = (ImageView)getView().findViewById(R.id.fragment_hot_image_refresh);
		
		scroller = (ScrollView)getView().findViewById(R.id.fragment_hot_scroll);
		
		// The whole refresh area, not only the icon, sends its clicks to the refresh case in
		// onClick.
		getView().findViewById(R.id.fragment_hot_relative).setOnClickListener(this);
		
		waitDialog = new WaitDialog(getActivity());
	}
	
	@Override
	public void onClick(View v) {
		// BaseFragment's own click handling runs before the id switch.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fragment_hot_text_topic1:
				Intent intent = new Intent(getActivity(),HotTopicActivity.class);
				// Passes the text the view shows now, so before the "hotTopicPic" reply it is
				// whatever the layout set.
				intent.putExtra("topic", topicView1.getText()+"");
				getActivity().startActivity(intent);
				break;
			case R.id.fragment_hot_text_topic2:
				Intent intent2 = new Intent(getActivity(),HotTopicActivity.class);
				intent2.putExtra("topic", topicView2.getText()+"");
				getActivity().startActivity(intent2);
				break;
			case R.id.fragment_hot_text_question1:
				// Asks for two entries even though only index 0 is read, matching the reply
				// handler, which fills these views only when two or more questions arrived.
				if(questionBeans.size() >= 2){
					//问题详情
					Intent questionIntent = new Intent(getActivity(),QuestionInfo.class);
					questionIntent.putExtra(QuestionInfo.QUESTION_INFO_ID, questionBeans.get(0).getQuestionId());
					getActivity().startActivity(questionIntent);
				}
				break;
			case R.id.fragment_hot_text_answer1:
				// The answer id comes from comment_id in the answer map; questions parsed without
				// an answer map never have it set.
				if(questionBeans.size() >= 2 && !StringUtils.isEmpty(questionBeans.get(0).getAnswerId())){
					//回答详情
					Intent answerIntent = new Intent(getActivity(),AnswerInfo.class);
					answerIntent.putExtra(AnswerInfo.ANSWER_INFO_ID, questionBeans.get(0).getAnswerId());
					getActivity().startActivity(answerIntent);
				}
				break;
			case R.id.fragment_hot_text_question2:
				if(questionBeans.size() >= 2){
					//问题详情
					Intent questionIntent = new Intent(getActivity(),QuestionInfo.class);
					questionIntent.putExtra(QuestionInfo.QUESTION_INFO_ID, questionBeans.get(1).getQuestionId());
					getActivity().startActivity(questionIntent);
				}
				break;
			case R.id.fragment_hot_text_answer2:
				if(questionBeans.size() >= 2 && !StringUtils.isEmpty(questionBeans.get(1).getAnswerId())){
					//回答详情
					Intent answerIntent = new Intent(getActivity(),AnswerInfo.class);
					answerIntent.putExtra(AnswerInfo.ANSWER_INFO_ID, questionBeans.get(1).getAnswerId());
					getActivity().startActivity(answerIntent);
				}
				break;
			//点击刷新
			case R.id.fragment_hot_relative :
				// Only the member section reloads; its reply clears users before refilling, so the
				// grid is replaced rather than extended.
				Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.ratate_360);
				roatView.startAnimation(animation);
				RequestHelper.getInstance().loadMember(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		//请求banner数据
		RequestHelper.getInstance().loadBanner(this);
		//请求品牌信息
		RequestHelper.getInstance().loadBrand(this);
		//请求热门话题
		RequestHelper.getInstance().loadTopic(this);
		//请求问题
		RequestHelper.getInstance().loadQuestion(this);
		//热门成员
		RequestHelper.getInstance().loadMember(this);
		
		//热门动态
		RequestHelper.getInstance().loadFeed(this);
		
		// users must exist before the member adapter below is built over it; later replies change
		// this same list.
		users = new ArrayList<UserInfo>();
		dynamicBeans = new ArrayList<DynamicBean>();
		questionBeans = new ArrayList<QuestionBean>();
		
		// bitmapLoad is inherited from BaseFragment and shared by the member, brand and feed
		// adapters.
		hotMemberAdapter = new HotMemberAdapter(getActivity(), users,bitmapLoad);
		hotMemberView.setAdapter(hotMemberAdapter);
	}
	
	@Override
	public void onDateReturn(String tag, Map<String, Object> data) {
		// Closed before the result check, so a failed reply also clears the dialog.
		waitDialog.dismissWaittingDialog();
		// When disposeResult returns false, no section is touched.
		if(ResultUtil.disposeResult(getActivity(), data)){
			if(tag.equals("getBanner")){
				banners = ResultUtil.getListFromResult(data, "result", Brand.class);
				for (Brand brand : banners) {
					// Each brand adds one banner page; the image URL is shown and the link URL is
					// what the click handler later reads.
					bannerView.addImage(brand.getImageUrl() , brand.getUrl());
				}
				// 5*1000 evaluates to 5000; auto-play starts only after every banner has been
				// added.
				bannerView.startAutoShow(5*1000);
				scroller.smoothScrollBy(0, 0);
			}else if(tag.equals("getBrand")){
				ArrayList<Brand> brandList =  ResultUtil.getListFromResult(data, "result", Brand.class);
				// A new adapter is built for every brand reply rather than updating an old one.
				BrandAdapter brandAdapter = new BrandAdapter(getActivity(), brandList, bitmapLoad);
				brandView.setAdapter(brandAdapter);
			}else if(tag.equals("hotTopicPic")){
				ArrayList<Topic> topicList = ResultUtil.getListFromResult(data, "result", Topic.class);
				// With fewer than two topics the text views keep their previous text.
				if(topicList.size() >= 2){
					topicView1.setText(topicList.get(0).getTopicName());
					topicView2.setText(topicList.get(1).getTopicName());
				}
			}else if(tag.equals("hotQuestionPic")){
				// Raw maps are read because each question may or may not carry a nested answer
				// map.
				ArrayList<Map<String, Object>> questionList = ResultUtil.getListFromResult(data, "result");
				if(questionList.size() >= 2){
					for (Map<String, Object> quest : questionList) {
						// A missing or null "answer" key also fails instanceof, so that question
						// takes the no-answer branch with an empty answer text.
						if(quest.get("answer") instanceof Map){
							Map<String,Object> answer = (Map<String, Object>) quest.get("answer");
							QuestionBean questionBean = new QuestionBean();
							// String concatenation turns a missing content key into "null"; for
							// example an answer map with only comment_id shows the text "null".
							questionBean.setAnswer(""+answer.get("content"));
							questionBean.setQuestion(""+quest.get("feed_content"));
							questionBean.setQuestionId(""+quest.get("feed_id"));
							questionBean.setFeed_userId(""+quest.get("app_uid"));
							questionBean.setAnswerId(""+answer.get("comment_id"));
							questionBean.setAnswer_userId(""+answer.get("uid"));
							questionBean.setPointlikenumber(""+quest.get("digg_count"));
							// Entries are appended to questionBeans, and the views below always
							// show indexes 0 and 1.
							questionBeans.add(questionBean );
						}else{
							QuestionBean questionBean = new QuestionBean();
							questionBean.setAnswer("");
							questionBean.setQuestion(""+quest.get("feed_content"));
							questionBean.setQuestionId(""+quest.get("feed_id"));
							questionBean.setFeed_userId(""+quest.get("app_uid"));
							questionBean.setPointlikenumber(""+quest.get("digg_count"));
							questionBeans.add(questionBean );
						}
					}
					
					questionView1.setText(questionBeans.get(0).getQuestion());
					questionView2.setText(questionBeans.get(1).getQuestion());
					answerView1.setText(questionBeans.get(0).getAnswer());
					answerView2.setText(questionBeans.get(1).getAnswer());
				}
			}else if(tag.equals("hotMemberPic")){
				// Clearing instead of assigning a new list keeps hotMemberAdapter bound to the
				// same object, so notifyDataSetChanged below shows the new rows.
				users.clear();
				
				ArrayList<Map<String, Object>> list = ResultUtil.getListFromResult(data, "result");
				for (Map<String, Object> map : list) {
					UserInfo user = new UserInfo();
					user.setHead(""+map.get("thumb"));
					user.setNickName(map.get("nickname")+"");
					// customer_id becomes the user id that the member click passes to the personal
					// page.
					user.setUserId(""+map.get("customer_id"));
					users.add(user);
				}
				hotMemberAdapter.notifyDataSetChanged();
				
			}else if(tag.equals("hotFeedPic")){
				
				ArrayList<Map<String, Object>> list = ResultUtil.getListFromResult(data, "result");
				// Cleared in place, but unlike the member list a new HotFeedAdapter is built over
				// it each time.
				dynamicBeans.clear();
				for (Map<String, Object> map : list) {
					DynamicBean bean = new DynamicBean();
					bean.setDynamicId(""+map.get("feed_id"));
					bean.setHeadString(map.get("thumb")+"");
					dynamicBeans.add(bean);
				}
				
				hotFeedAdapter = new HotFeedAdapter(getActivity(),dynamicBeans,bitmapLoad);
				hotFeedView.setAdapter(hotFeedAdapter);
				
			}else if(tag.equals("feedDetail")){
				//处理跳转到动态详情页面
				ArrayList<Map<String, Object>> list = ResultUtil.getListFromResult(data, "result");
				// An empty result shows a failure toast instead of opening the page.
				if(list.size() > 0){
					Intent intent = new Intent(getActivity(),CommentDynamic.class);
					DynamicBean dynamicBean = new DynamicBean();
					dynamicBean.setDynamicId(list.get(0).get("feed_id")+"");
					dynamicBean.setUserId(list.get(0).get("customer_id")+"");
					dynamicBean.setContent(list.get(0).get("content")+"");
					dynamicBean.setTimeString(list.get(0).get("publish_time")+"");
					dynamicBean.setNickName(list.get(0).get("nickName")+"");
					dynamicBean.setHeadString(list.get(0).get("headUrl")+"");
					dynamicBean.setForward(list.get(0).get("isForward")+""); 
					dynamicBean.setForwardDynamicId(list.get(0).get("source_id")+"");
					dynamicBean.setForwardContent(list.get(0).get("forwardContent")+"");
					dynamicBean.setForwardNickName(list.get(0).get("forwardNickName")+"");
					dynamicBean.setForwardNumber(list.get(0).get("forwardNumber")+"");
					
					dynamicBean.setForwardUserId(list.get(0).get("forwardUserId")+"");
					dynamicBean.setCommentNumber(list.get(0).get("commentNumber")+"");
					dynamicBean.setPraise(list.get(0).get("isPraise")+"");
					dynamicBean.setPraiseNumber(list.get(0).get("praiseNumber")+"");
					dynamicBean.setCollection(list.get(0).get("isCollected")+"");
					dynamicBean.setAttention(list.get(0).get("isAttention")+"");
					dynamicBean.setOwn(list.get(0).get("isOwn")+"");
					dynamicBean.setType(list.get(0).get("type")+"");
					List<String> urls = (List<String>) list.get(0).get("imgUrls");
					dynamicBean.setImageurl(urls);
					dynamicBean.setAddress(list.get(0).get("address")+"");
					
					// The detail page receives the feed id and a Position value of 1.
					intent.putExtra("id", dynamicBean.getDynamicId());
					intent.putExtra("Position", 1);
					
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "加载详情失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
