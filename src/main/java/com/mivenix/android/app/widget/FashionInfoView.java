/*
 * Fills a profile section from a Customer: the constellation, position, company and hobby text,
 * plus one inflated row per job and one per education entry. setData chooses between two states.
 * The empty state is used when the customer is null or all four text fields are empty. Otherwise
 * the filled state hides each field or section that lacks data. The method only hides views and
 * appends rows and never shows or clears them again, so a second call keeps earlier rows and
 * hidden views.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.EducationInfo;
import com.mivenix.android.app.beans.Job;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;

/**
 * 时尚信息
 * 
 * 
 */
public class FashionInfoView extends LinearLayout {
	private TextView constellationText;
	private TextView jobText;
	private TextView interestText;
	private TextView tradeText;
	private LinearLayout jobLinear;
	private TextView emptyText; // 空白提示
	private LinearLayout educationLinear;
	private RelativeLayout contentRelative;

	public FashionInfoView(Context context) {
		super(context);
		init();
	}

	public FashionInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.layout_fashion_info, this);
		constellationText = (TextView) findViewById(R.id.layout_fashion_info_text_constellation);
		jobText = (TextView) findViewById(R.id.layout_fashion_info_text_job);
		interestText = (TextView) findViewById(R.id.layout_fashion_info_text_interest);
		tradeText = (TextView) findViewById(R.id.layout_fashion_info_text_trade);
		jobLinear = (LinearLayout) findViewById(R.id.layout_fashion_info_linear_job);
		emptyText = (TextView) findViewById(R.id.layout_fashion_info_text_empty);
		educationLinear = (LinearLayout) findViewById(R.id.layout_fashion_info_linear_education);
		contentRelative = (RelativeLayout) findViewById(R.id.layout_fashion_info_relative_content);
	}

	public void setData(Customer customer) {
		// Only the four text fields decide the empty state. The work and education lists are not
		// consulted, so they are hidden here even when present.
		if (customer == null
				|| (StringUtils.isEmpty(customer.getConstellation())
						&& StringUtils.isEmpty(customer.getPosition())
						&& StringUtils.isEmpty(customer.getCompany()) && StringUtils
							.isEmpty(customer.getHobby()))) {
			emptyText.setVisibility(View.VISIBLE);
			jobLinear.setVisibility(View.GONE);
			findViewById(R.id.layout_fashion_info_text_job_theme).setVisibility(
					View.GONE);
			educationLinear.setVisibility(View.GONE);
			findViewById(R.id.layout_fashion_info_text_education_theme).setVisibility(
					View.GONE);
			// Removes every child of the content area except the first, walking down from the end
			// so the remaining indices stay valid, then fixes the area's height at 140dp.
			for (int i = contentRelative.getChildCount() - 1; i > 0; i--) {
				contentRelative.removeViewAt(i);
			}
			contentRelative.getLayoutParams().height = WindowUtils.dip2px(
					getContext(), 140);
		} else {
			emptyText.setVisibility(View.GONE);
			// An empty field hides both its value and its matching _tip label.
			if (StringUtils.isEmpty(customer.getConstellation())) {
				constellationText.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_constellation_tip)
						.setVisibility(View.GONE);
			} else {
				constellationText.setText(customer.getConstellation());
			}
			if (StringUtils.isEmpty(customer.getPosition())) {
				jobText.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_job_tip)
						.setVisibility(View.GONE);
			} else {
				jobText.setText(customer.getPosition());
			}
			if (StringUtils.isEmpty(customer.getCompany())) {
				tradeText.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_trade_tip)
						.setVisibility(View.GONE);
			} else {
				tradeText.setText(customer.getCompany());
			}
			if (StringUtils.isEmpty(customer.getHobby())) {
				interestText.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_interest_tip)
						.setVisibility(View.GONE);
			} else {
				// Commas in the hobby list are shown as spaces, and the Customer object itself is
				// updated with that value.
				customer.setHobby(customer.getHobby().replace(",", " "));
				interestText.setText(customer.getHobby());
			}
			// 工作经历
			if (null != customer.getWork() && customer.getWork().size() > 0) {
				for (Job j : customer.getWork()) {
					View v = View.inflate(getContext(),
							R.layout.item_fashion_info, null);

					TextView left = (TextView) v
							.findViewById(R.id.item_fashion_info_text_left);
					TextView right = (TextView) v
							.findViewById(R.id.item_fashion_info_text_right);
					// Concatenating "" shows a null company as the text "null".
					left.setText(j.getCompany() + "");

					String dateStr;
					// An end time of 0 marks a current job, and the range then reads the start
					// month as yyyy/MM followed by "-至今". Otherwise both months are formatted.
					if (j.getEndTime() == 0) {
						dateStr = DataUtils.getDateString(j.getStartTime(),
								"yyyy/MM")
								+ "-至今";
					} else {
						dateStr = DataUtils.getDateString(j.getStartTime(),
								"yyyy/MM")
								+ "-"
								+ DataUtils.getDateString(j.getEndTime(),
										"yyyy/MM");
					}

					right.setText(dateStr);

					// Rows are added after any already in the section, and nothing in this class
					// removes earlier rows.
					jobLinear.addView(v);
				}
			} else {
				jobLinear.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_job_theme)
						.setVisibility(View.GONE);
			}

			// 教育信息
			if (null != customer.getEducation()
					&& customer.getEducation().size() > 0) {
				for (EducationInfo e : customer.getEducation()) {
					View v = View.inflate(getContext(),
							R.layout.item_fashion_info, null);
					TextView left = (TextView) v
							.findViewById(R.id.item_fashion_info_text_left);
					TextView right = (TextView) v
							.findViewById(R.id.item_fashion_info_text_right);
					left.setText(e.getSchool() + "");

					// Only the start year is shown, and a null start time throws on longValue().
					right.setText(DataUtils.getDateString(
							e.getStartSchoolTime().longValue(), "yyyy"));

					educationLinear.addView(v);
				}
			} else {
				educationLinear.setVisibility(View.GONE);
				findViewById(R.id.layout_fashion_info_text_education_theme)
						.setVisibility(View.GONE);
			}

			LogUtils.e(customer.getWork() + "");
			LogUtils.e(customer.getEducation() + "");
		}

	}
}
