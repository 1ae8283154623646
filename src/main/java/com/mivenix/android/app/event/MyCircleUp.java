package com.mivenix.android.app.event;

/**
 * 首页关注列表刷新动态的事件
 */
public class MyCircleUp {

}
