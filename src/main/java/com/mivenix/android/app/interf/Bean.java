/*
 * Runtime retention lets ReflectionUtils read the key from each annotated method while the app
 * runs; only methods can carry this annotation.
 */
package com.mivenix.android.app.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在bean的setter/getter上，值为服务器返回的json key；ReflectionUtils按它找方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Bean {
	String value();
}
