/*
 * Registers the one known channel key and its value in ChannelConfig's shared map.
 */
package com.mivenix.android.app.app;

public class ChannelList {
	public final static String channel_jianzhimao = "兼职猫";
	
	public static void init()
	{
		ChannelConfig.getMapChannel().put(channel_jianzhimao, "jianzhimao");
	}
}
