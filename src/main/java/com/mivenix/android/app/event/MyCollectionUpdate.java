package com.mivenix.android.app.event;

/**
 * 收藏更新的事件
 */
public class MyCollectionUpdate {

}
