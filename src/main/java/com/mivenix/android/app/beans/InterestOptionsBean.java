/*
 * Holds one selectable interest whose selected flag starts false and is flipped by callers through
 * setSelected. interestID can be set but has no getter here.
 */
package com.mivenix.android.app.beans;

/**
 * 兴趣选项：名称、id和是否选中
 */
public class InterestOptionsBean {
	private String interestName;
	private String interestID;
	private boolean selected;

	public String getInterestName() {
		return interestName;
	}

	public void setInterestName(String interestName) {
		this.interestName = interestName;
	}

	public void setInterestID(String interestID) {
		this.interestID = interestID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
