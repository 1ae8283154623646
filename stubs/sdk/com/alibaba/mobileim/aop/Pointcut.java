// Stand-in for Alibaba IM's com.alibaba.mobileim.aop.Pointcut: a place in the IM UI that advice can customise.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
