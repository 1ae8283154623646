package com.mivenix.android.app.event;

/**
 * 我自己的动态列表刷新
 */
public class MydynamicUp {

}
