// Stand-in for Alibaba IM's com.alibaba.mobileim.aop.AdviceBinder: records which class customises each pointcut.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
		ADVICES.put(pointcut, advice);
	}
}
