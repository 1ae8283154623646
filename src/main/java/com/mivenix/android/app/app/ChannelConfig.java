/*
 * Holds process-wide channel settings in static fields: an on/off flag, the current channel key,
 * and a key-to-value map filled by ChannelList. Enabling the flag triggers init.
 * getCurrentChannelValue then looks the current key up in that map.
 */
package com.mivenix.android.app.app;

import com.mivenix.android.app.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChannelConfig {
	protected static boolean enableChannel = false;//false，未配置时为disable
	protected static String currentChannel = null;
	/**
	 * getMapChannel returns this field itself, so ChannelList.init writes straight into the shared
	 * map.
	 */
	protected static Map<String, String> mapChannel = new HashMap<String, String>();
		

	public static Map<String, String> getMapChannel() {
		return mapChannel;
	}
	private static void setMapChannel(Map<String, String> mapChannel) {
		ChannelConfig.mapChannel = mapChannel;
	}
	
	public static void init()
	{
		// A non-empty map means init has already run, so repeat calls do nothing.
		if (mapChannel.size()>0)
		{
			return ;
		}
		
		ChannelList.init();
	}
	
	public static boolean isEnableChannel() {
		LogUtils.w("enableChannel:"+enableChannel);
		return enableChannel;
	}
	/**
	 * Only enabling triggers init; disabling leaves the map as it is.
	 */
	public static void setEnableChannel(boolean isEnable) {
		enableChannel = isEnable;
		if (isEnable)
		{
			init();
		}
	}
	
	public static String getCurrentChannel() {
		LogUtils.w("currentChannel:"+currentChannel);
		return currentChannel;
	}
	
	/**
	 * Yields null when no current channel is set or its key is not in the map.
	 */
	public static String getCurrentChannelValue()
	{
		return getChannelValue(getCurrentChannel());
	}
	
	public static void setCurrentChannel(String currentChannel) {
		ChannelConfig.currentChannel = currentChannel;
	}
	
	public static String getChannelValue(String channelKey)
	{
		String channelValue = null;
		if (channelKey != null)
		{
			boolean isExist = mapChannel.containsKey(channelKey);
			if (isExist)
			{
				channelValue = mapChannel.get(channelKey);
			}
		}		
		LogUtils.w("getChannelValue:"+channelValue);
		return channelValue;
	}
}
