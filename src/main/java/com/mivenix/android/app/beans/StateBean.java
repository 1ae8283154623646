/*
 * Mutable holder for one shareable state option: a description, an icon URL, a state value and a
 * select flag that starts false. All four have getters and setters.
 */
package com.mivenix.android.app.beans;

/**
 * 可分享的状态：描述、图标url、状态值和是否选中
 */
public class StateBean {
	private String content;
	private String url;
	private String type;
	private boolean select;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
