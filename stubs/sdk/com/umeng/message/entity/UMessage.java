// Stand-in for Umeng push's com.umeng.message.entity.UMessage: a push message; custom is its custom payload.
package com.umeng.message.entity;

public class UMessage {
	public String custom;
}
