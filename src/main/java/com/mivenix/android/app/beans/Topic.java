/*
 * Holds one hot-topic name, which a reflective map-to-bean filler sets through the @Bean-keyed
 * setter.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

/**
 * 热门话题，由ResultUtil.getBeanFromMap按@Bean的key填入
 */
public class Topic {
	private String topicName;

	public String getTopicName() {
		return topicName;
	}

	@Bean("topic_name")
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
