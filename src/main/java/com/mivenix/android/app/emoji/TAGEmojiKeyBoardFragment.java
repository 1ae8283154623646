/*
 * Fragment that builds the same paged emoji panel as EmojiKeyBoardFragment, with one indicator dot
 * per page kept in step with the pager. onCreateView inflates the layout and runs initData, which
 * slices the type-0 emoji into pages, adds a trailing delete entry to each and registers for soft
 * keyboard events; it then runs ininListener. Unlike the other fragment, it does not hide itself
 * when the soft keyboard opens and only forwards both events to an optional listener. Its own
 * visibility therefore changes only through showEmojiKeyboard and hideEmojiKeyboard.
 */
package com.mivenix.android.app.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.ViewPageFragmentAdapter;
import com.mivenix.android.app.emoji.EmojiSoftKeyboardStateHelper.SoftKeyboardStateListener;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class TAGEmojiKeyBoardFragment extends Fragment implements SoftKeyboardStateListener{
	View view;
	private EmojiViewPager viewPager;
	private LinearLayout Point_layout;

	private EmojiSoftKeyboardStateHelper keyboardHelper;
	private SoftKeyboardStateListener softKeyboardStateListener;//键盘状态的监听
	private OnEmojiClickListener listener;//表情的监听
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_emojikeyboard, container, false);
		viewPager = (EmojiViewPager) view.findViewById(R.id.viewpager_keyboard);
		Point_layout=(LinearLayout) view.findViewById(R.id.point_layout);
		initData();
		ininListener();
		return view;
	}
	
	/**
	 * 监听,使Point指针和ViewPage联动
	 */
	private void ininListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < Point_layout.getChildCount(); i++) {
					ImageView imm=(ImageView) Point_layout.getChildAt(i);
			    	if (i==arg0) {
			    		imm.setEnabled(true);
					}else {
						imm.setEnabled(false);
					}
					
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	/**
	 * 设置adapter
	 */
	private void initData() {
		int emojiCount=EmojiExpressionSet.getAllEmojiByType(0).size();
		//设置Point的指针
		int page=(int) Math.ceil(emojiCount/(double)20);
		// With a single page the dots are still created, but their container is hidden.
		if (page<=1) {
			Point_layout.setVisibility(View.GONE);
		}
		List<Fragment> f=new ArrayList<Fragment>();
		for (int i = 1; i <= page; i++) {
			List<Emojiicon> datas = EmojiExpressionSet.getEmojiiconsByPage(0, i);
			// Uses the same drawable as EmojiKeyBoardConfig.DELETE_EMOJI_ID, referenced directly.
			// Its value 0 keeps it apart from table emoji, whose values start at 1.
			Emojiicon emojiicon = new Emojiicon(0, R.drawable.btn_del_nor, 0, "[delect]");
			datas.add(emojiicon);
			// The listener is read now, during onCreateView, so setOnEmojiClickListener must be
			// called before the view is created.
			EmojiPageFragment p=new EmojiPageFragment(datas,listener);
			f.add(p);
			
			ImageView im=new ImageView(getActivity());
			im.setBackgroundResource(R.drawable.insoft_point_selector);
			im.setEnabled(false);
			Point_layout.addView(im);
			if (i==1) {
				im.setEnabled(true);
			}
		}
		viewPager.setAdapter(new ViewPageFragmentAdapter(getChildFragmentManager(), f));
		//对键盘状态改变的监听
		keyboardHelper = new EmojiSoftKeyboardStateHelper(getActivity().getWindow().getDecorView());
        keyboardHelper.addSoftKeyboardStateListener(this);
		
	}

	// EmojiSoftKeyboardStateHelper 的回调方法
	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		// Panel visibility is left as it is; the outside listener decides what to do.
		if (softKeyboardStateListener != null) {
			softKeyboardStateListener.onSoftKeyboardOpened(keyboardHeightInPx);
        }
	}

	@Override
	public void onSoftKeyboardClosed() {
		if (softKeyboardStateListener != null) {
			softKeyboardStateListener.onSoftKeyboardClosed();
        }
	}
	
	
	public void setSoftKeyboardStateListener(SoftKeyboardStateListener softKeyboardStateListener) {
        this.softKeyboardStateListener = softKeyboardStateListener;
    }
	/**
	 * 设置表情点击的监听
	 * @param listener
	 */
	public void setOnEmojiClickListener(OnEmojiClickListener listener) {
		this.listener = listener;
    }
	
	/**
	 * 展示出表情键盘
	 */
	public void showEmojiKeyboard(){
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
			WindowUtils.hideKeyboard(getActivity());
		}
		
	}
	/**
	 * 隐藏表情键盘
	 */
	public void hideEmojiKeyboard(){
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 返回表情键盘的状态
	 * @return true(显示)/false(隐藏)
	 */
	public boolean getEmojiStatic(){
		// Only VISIBLE counts as shown. Before onCreateView, or when the view is INVISIBLE, this
		// returns false.
		if (view!=null&&view.getVisibility()==View.VISIBLE) {
			return true;
		}
		return false;
	}
	
	
	

}
