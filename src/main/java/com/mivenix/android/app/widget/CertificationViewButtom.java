/*
 * Inflates three certification icons and lets settype enable exactly one of them according to the
 * certification type.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;

/**
 * 认证情况
 */
public class CertificationViewButtom extends LinearLayout {

	/**
	 * The three icons whose enabled state settype switches.
	 */
	private ImageView mobile;
	private ImageView alipay;
	private ImageView card;
	
	public CertificationViewButtom(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_certification_buttom, this);
		initViews();
	}

	private void initViews() {
		mobile = (ImageView)findViewById(R.id.mobile);
		alipay = (ImageView)findViewById(R.id.alipay);
		card = (ImageView)findViewById(R.id.card);
	}

	/**
	 * @param type
	 * 1	手机号认证
	 * 2	阿里巴巴
	 * 3	银行卡号认证
	 */
	public void settype(int type) {
		// Values 1, 2 and 3 enable the first, second and third icon and disable the other two; any
		// other value leaves all three states unchanged.
		switch (type) {
			case 1:
			mobile.setEnabled(true);
			alipay.setEnabled(false);
			card.setEnabled(false);
			break;
			case 2:
			mobile.setEnabled(false);
			alipay.setEnabled(true);
			card.setEnabled(false);
			break;
			case 3:
			mobile.setEnabled(false);
			alipay.setEnabled(false);
			card.setEnabled(true);
			break;
		}
	}
}
