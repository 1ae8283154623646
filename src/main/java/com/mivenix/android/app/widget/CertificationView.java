/*
 * Shows a row of badge icons from a comma-separated string of numeric codes, one ImageView per
 * known code, in the order given.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.StringUtils;

public class CertificationView extends LinearLayout {

	private Context context;

	public CertificationView(Context mycontext, AttributeSet attrs) {
		super(mycontext, attrs);
		this.context = mycontext;
	}

	public void setData(String content) {
		// An empty string or the literal "null" skips removeAllViews, leaving the previous badges
		// in place.
		if (!"null".equals(content) && !"".equals(content)) {
			this.removeAllViews();

			if (!StringUtils.isEmpty(content) && !"null".equals(content)) {
				String[] st = content.split(",");
				for (int i = 0; i < st.length; i++) {
					// Each piece goes straight to Integer.parseInt, so pieces must be plain
					// digits; "1, 3" fails on " 3" with NumberFormatException.
					int m = Integer.parseInt(st[i]);
					// Codes 1 and 3 to 9 each map to one drawable, so "4,1" adds certification1
					// then certification6; 2 and any other code add nothing. Padding is 5 pixels
					// on each side.
					switch (m) {
					case 1:
						ImageView im5 = new ImageView(context);
						im5.setImageResource(R.drawable.certification6);
						im5.setPadding(5, 5, 5, 5);
						this.addView(im5);
						break;
					case 3:
						ImageView im4 = new ImageView(context);
						im4.setImageResource(R.drawable.certification5);
						im4.setPadding(5, 5, 5, 5);
						this.addView(im4);
						break;
					case 4:
						ImageView im = new ImageView(context);
						im.setImageResource(R.drawable.certification1);
						im.setPadding(5, 5, 5, 5);
						this.addView(im);
						break;
					case 5:
						ImageView im6 = new ImageView(context);
						im6.setImageResource(R.drawable.certification7);
						im6.setPadding(5, 5, 5, 5);
						this.addView(im6);
						break;
					case 6:
						ImageView im7 = new ImageView(context);
						im7.setImageResource(R.drawable.certification8);
						im7.setPadding(5, 5, 5, 5);
						this.addView(im7);
						break;
					case 7:
						ImageView im1 = new ImageView(context);
						im1.setImageResource(R.drawable.certification2);
						im1.setPadding(5, 5, 5, 5);
						this.addView(im1);
						break;
					case 8:
						ImageView im2 = new ImageView(context);
						im2.setImageResource(R.drawable.certification3);
						im2.setPadding(5, 5, 5, 5);
						this.addView(im2);
						break;
					case 9:
						ImageView im3 = new ImageView(context);
						im3.setImageResource(R.drawable.certification4);
						im3.setPadding(5, 5, 5, 5);
						this.addView(im3);
						break;
					default:
						break;
					}
	
				}
			}
		}
	}
}
