/*
 * The IM component builds this object with its Pointcut, and that Pointcut is kept in a final
 * protected field with nothing else.
 */
package com.mivenix.android.app.imactivity;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * IM 消息通知的定制（绑定到 NOTIFICATION_POINTCUT）。
 * AppContext.initImBind 用 AdviceBinder.bindAdvice 登记本类，IM 组件按定点类型创建它。
 */
public class NotificationInitSampleHelper {

	protected final Pointcut pointcut;

	/**
	 * @param pointcut 定点类型
	 */
	public NotificationInitSampleHelper(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
