/*
 * Converts a DynamicBean into a QuestionBean through one lazily created shared instance, whose
 * only state is the instance itself.
 */
package com.mivenix.android.app.utils;

import android.content.Context;

import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.QuestionBean;

public class BeanChangeTools {
	private static BeanChangeTools beanChangeTools;
	
	/**
	 * Double-checked creation means concurrent first callers still end up sharing one instance.
	 */
	public static BeanChangeTools getInstance(Context context){
		if(beanChangeTools==null){
			synchronized (BeanChangeTools.class) {
				if(beanChangeTools==null){
					beanChangeTools = new BeanChangeTools();
				}
			}
		}
		return beanChangeTools;
	}
	
	public QuestionBean changeDynamicToQues(DynamicBean dynamicBean){
		QuestionBean questionBean = new QuestionBean();
		// Only the id is carried over; every other QuestionBean field keeps its default.
		questionBean.setQuestionId(dynamicBean.getDynamicId());
		return questionBean;
	}
}
