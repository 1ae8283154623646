// Stand-in for Alibaba IM's com.alibaba.mobileim.aop.PointCutEnum.
package com.alibaba.mobileim.aop;

public enum PointCutEnum implements Pointcut {
	CONVERSATION_FRAGMENT_UI_POINTCUT,
	CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
	CHATTING_FRAGMENT_UI_POINTCUT,
	NOTIFICATION_POINTCUT
}
