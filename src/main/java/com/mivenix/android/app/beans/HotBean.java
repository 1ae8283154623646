/*
 * Groups the three lists of a hot-content response, advertisements, question entries and feed
 * posts, each kept exactly as set.
 */
package com.mivenix.android.app.beans;

import java.util.List;

public class HotBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Advertisement> Advertising;

	private List<QuestionBean> QA;
	private List<DynamicBean> Dynamic;

	public List<Advertisement> getAdvertising() {
		return Advertising;
	}

	public void setAdvertising(List<Advertisement> advertising) {
		Advertising = advertising;
	}

	public List<QuestionBean> getQA() {
		return QA;
	}

	public void setQA(List<QuestionBean> qA) {
		QA = qA;
	}

	public List<DynamicBean> getDynamic() {
		return Dynamic;
	}

	public void setDynamic(List<DynamicBean> dynamic) {
		Dynamic = dynamic;
	}

}
