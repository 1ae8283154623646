/*
 * Shows one industry name with a collapsible list of its sub-industries, which can be checked.
 * setDatas binds a Vocation and copies its sub-items into the list the adapter reads. Tapping the
 * name flips the Vocation's show flag and hides or shows the list; tapping an item flips that
 * sub-item's check flag. Both flags live on the Vocation objects, so rebinding the same Vocation
 * restores its expanded and checked state. Each change is reported to OnSelectTradeChangeListener.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.SuperAdapter;
import com.mivenix.android.app.beans.Vocation;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTradeItem extends LinearLayout 
         implements android.view.View.OnClickListener, 
         AdapterView.OnItemClickListener {

   /**按钮*/
   private TextView nameText;
   /**列表*/
   private ListView listView;
   
   /**数据*/
   private List<Vocation> datas;
   /**
    * Set by setDatas and dereferenced by both click handlers, so setDatas must be called before
    * any tap.
    */
   private Vocation vocation;
   /**适配器*/
   private Adapter adapter;
   
   /**向右*/
   private Drawable rightDrawable;
   /**向下*/
   private Drawable bottomDrawable;
   /**对钩*/
   private Drawable checkDrawable;
   /**空白对钩*/
   private Drawable uncheckDrawable;
   
   private OnSelectTradeChangeListener onSelectTradeChangeListener;
   
   /** 是否可以选择 */
   private boolean canCheck = true;
   
   /**
    * 构造器
    * @param context
    * @param attrs
    */
	public SelectTradeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SelectTradeItem(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化数据 
	 */
	private void init() {
		inflate(getContext(), R.layout.item_select_trade, this);
		nameText = (TextView) findViewById(R.id.item_select_trade_text);
		listView = (ListView) findViewById(R.id.item_select_trade_list);
		rightDrawable = getResources().getDrawable(R.drawable.arrow_right);
		bottomDrawable = getResources().getDrawable(R.drawable.arrow_down);
		checkDrawable = getResources().getDrawable(R.drawable.invite_check);
		uncheckDrawable = getResources().getDrawable(R.drawable.invite_uncheck);
		
		datas = new ArrayList<Vocation>();
		// The adapter holds this same list instance, so clearing or refilling datas and then
		// calling notifyDataSetChanged updates the rows.
		adapter = new Adapter(getContext(), datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		nameText.setOnClickListener(this);
	}
	
	
	/**
	 * 选中行业变化监听 
	 * @param onSelectTradeChangeListener
	 */	
	public void setOnSelectTradeChangeListener(
			OnSelectTradeChangeListener onSelectTradeChangeListener) {
		this.onSelectTradeChangeListener = onSelectTradeChangeListener;
	}

	
	/**
	 * 设置数据 
	 * @param datas
	 */
	public void setDatas(Vocation datas)
	{
		nameText.setText(datas.getVocationName());
		// Clearing first removes rows from a previously bound Vocation even when the new one has
		// no sub-items; in that case the visibility and arrow are left unchanged.
		this.datas.clear();
		adapter.notifyDataSetChanged();
		vocation = datas;
		if(datas.getSubVocations()!=null)
		{
			// addAll copies references, so the check flags toggled in onItemClick are the same
			// objects the adapter reads.
			this.datas.addAll(datas.getSubVocations());//将传递过来的 行业信息加进来
			adapter.notifyDataSetChanged(); 
			//根据是否显示二级行业 来设置显示哪个图标
			if(datas.isShow())
			{
				listView.setVisibility(View.VISIBLE);
				nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, bottomDrawable, null);
				
			}
			else
			{
				listView.setVisibility(View.GONE);
				nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
			}
		}
	}

	/**
	 * 点击函数 
	 */
	@Override
	public void onClick(View v) {
		//点击行业名称，切换是否显示二级行业
		vocation.setShow(!vocation.isShow());
		// The listener receives true when the list opens and false when it closes.
		if(vocation.isShow())
		{
			listView.setVisibility(View.VISIBLE);
			if(onSelectTradeChangeListener!= null)
				onSelectTradeChangeListener.onSelectTrade(this, true);
		}
		else 
		{
			listView.setVisibility(View.GONE);
			if(onSelectTradeChangeListener!= null)
				onSelectTradeChangeListener.onSelectTrade(this, false);
		}
	}

	/**
	 * item点击函数 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 设置是否被选中
		boolean isCheck = !vocation.getSubVocations().get(position).isCheck();
		// Checking a new item while canCheck is false is refused: the listener gets position -1
		// and the item stays unchecked. Unchecking is allowed either way.
		if(isCheck)
			if(!canCheck)
			{
				if(onSelectTradeChangeListener != null)
					onSelectTradeChangeListener.onSelectTradeItem(this, -1, true);//不可再选时通知
				return;
			}
		vocation.getSubVocations().get(position).setCheck(isCheck);//将行业是否被选中放进去
		// Only the tapped row's icon is updated here; other rows show their state the next time
		// getView binds them.
		if(vocation.getSubVocations().get(position).isCheck())
		{
			((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null);
			if(onSelectTradeChangeListener!=null)
				onSelectTradeChangeListener.onSelectTradeItem(this, position, true);

		}
		else
		{
			((TextView)view).setCompoundDrawablesWithIntrinsicBounds(null, null, uncheckDrawable, null);
			if(onSelectTradeChangeListener!=null)
				onSelectTradeChangeListener.onSelectTradeItem(this, position, false);
		}
	}
	
	/**
	 * 设置是不是 可以选择 
	 * @param canCheck
	 */
	public void setCanCheck(boolean canCheck) {
		this.canCheck = canCheck;
	}

	/**行业列表的适配器*/
	class Adapter extends SuperAdapter<Vocation>
	{

		public Adapter(Context context, List<Vocation> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews built in code, which is why onItemClick can cast the
			// clicked view to TextView.
			TextView textView = null;
			if (convertView == null) 
			{
				textView = new TextView(SelectTradeItem.this.getContext());
				textView.setTextColor(Color.GRAY);
				textView.setTextSize(10);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, uncheckDrawable, null);
				// Each new row is 35 dp tall with 16 dp of horizontal padding and 10 sp gray text.
				int dip16 = WindowUtils.dip2px(SelectTradeItem.this.getContext(), 16);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams
						(AbsListView.LayoutParams.MATCH_PARENT, WindowUtils.dip2px(SelectTradeItem.this.getContext(), 35));
				textView.setLayoutParams(layoutParams);
				
				textView.setPadding(dip16, 0, dip16, 0);
			}
			else
			{
				textView = (TextView) convertView;
			}
			
			// The icon is set on every bind because a recycled row still carries the previous
			// item's icon.
			if(datas.get(position).isCheck())
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkDrawable, null);
			else 
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, uncheckDrawable, null);
			textView.setText(datas.get(position).getVocationName());
			
			return textView;
		}
	}
	
	/**
	 * 选中行业变化监听 
	 *
	 */
	public interface OnSelectTradeChangeListener
	{	
		/**
		 * 选中行业变化
		 * @param view  行业view
		 * @param isSelect  是否选中
		 */
		public void onSelectTrade(View view, boolean isSelect );
		
		/**
		 * 选中行业某Item变化
		 * @param parentView  行业
		 * @param position  行业子列表位置
		 * @param isSelect  是否选中
		 */
		public void onSelectTradeItem(View parentView, int position, boolean isSelect);
	}

}
