/*
 * A collection list row that holds both a Question view and a HomePageItemCard and shows only the
 * one that matches the bean's type.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

public class MyCollectionItem extends LinearLayout {
	private HomePageItemCard homePage;
	private Question question;

	public MyCollectionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_mycollection, this);
		question = (Question) findViewById(R.id.question);
		homePage = (HomePageItemCard) findViewById(R.id.homepage);
	}

	public void setData(MyCollectionBean data, BitmapAsyncLoad bitmapLoader, Handler handler, boolean isPublish) {
		// For "answer" the Question view is shown with type "1". For "feed" the card is bound at
		// position 0 with isPublish false, whatever value was passed. Any other type leaves both
		// visibilities unchanged, and a null type throws.
		if(data.getType().equals("answer")) {
			homePage.setVisibility(GONE);
			question.setVisibility(VISIBLE);
			question.setType("1");
			question.setData(data.getAnswerBean(), bitmapLoader,isPublish);
		} else if (data.getType().equals("feed")) {
			homePage.setVisibility(VISIBLE);
			question.setVisibility(GONE);
			homePage.setData(data.getDynamicBean(), 0, bitmapLoader,handler,false);
		}
		
	}

}
