/*
 * Only the Pointcut handed over by the IM component at creation is kept, in a final protected
 * field.
 */
package com.mivenix.android.app.imactivity;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * 聊天界面消息气泡背景的定制（绑定到 CHATTING_FRAGMENT_UI_POINTCUT）。
 * AppContext.initImBind 用 AdviceBinder.bindAdvice 登记本类，IM 组件按定点类型创建它。
 */
public class UmengIMChatingItemBg {

	protected final Pointcut pointcut;

	/**
	 * @param pointcut 定点类型
	 */
	public UmengIMChatingItemBg(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
