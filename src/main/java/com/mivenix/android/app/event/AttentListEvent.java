package com.mivenix.android.app.event;

/**
 * 关注人列表要更新的事件
 */
public class AttentListEvent {
}
