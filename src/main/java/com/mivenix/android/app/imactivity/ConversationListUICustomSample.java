/*
 * Keeps the Pointcut given by the IM component at creation in a final protected field and holds no
 * other state.
 */
package com.mivenix.android.app.imactivity;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * 会话列表界面的定制（绑定到 CONVERSATION_FRAGMENT_UI_POINTCUT）。
 * AppContext.initImBind 用 AdviceBinder.bindAdvice 登记本类，IM 组件按定点类型创建它。
 */
public class ConversationListUICustomSample {

	protected final Pointcut pointcut;

	/**
	 * @param pointcut 定点类型
	 */
	public ConversationListUICustomSample(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
