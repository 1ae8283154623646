/*
 * Finds public methods marked with the Bean annotation, keyed by the class's toString() plus the
 * annotation value, and caches hits in a shared LRU map of up to 1000 entries. ResultUtil uses it
 * to fill beans from maps.
 */
package com.mivenix.android.app.utils;

import android.support.v4.util.LruCache;

import com.mivenix.android.app.interf.Bean;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils
{
	private static LruCache<String, Method> methodPool;

	private static ReflectionUtils reflectionUtils;

	private ReflectionUtils()
	{
		methodPool = new LruCache<String, Method>(1000);
	}

	public static ReflectionUtils getInstance()
	{
		if (reflectionUtils == null)
		{
			synchronized (ReflectionUtils.class)
			{
				if (reflectionUtils == null)
				{
					reflectionUtils = new ReflectionUtils();
				}
			}
		}
		return reflectionUtils;
	}

	public void setValue(Method method, Object object, Object value) throws Exception
	{
		method.invoke(object, value);
	}

	/**
	 * On a cache miss, clazz.getMethods() is scanned for the first annotated method whose key
	 * equals name, and a match is cached. No match returns null and is rescanned on every call.
	 * Example: "class p.User" + "id" finds the method annotated "id".
	 */
	public Method getMethod(Class<?> clazz, String name)
	{
		Method ret = methodPool.get(name);

		if (ret == null)
		{
			Method[] ms = clazz.getMethods();
			for (Method m : ms)
			{
				Bean bean = m.getAnnotation(Bean.class);
				if (bean == null)
				{
					continue;
				} else
				{
					String fk = clazz.toString() + bean.value();

					if (fk.equals(name))
					{
						ret = m;
						methodPool.put(fk, ret);
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the first type argument of the direct superclass, e.g. Foo for a class extending
	 * Base<Foo>. If the superclass is not parameterized, the cast throws ClassCastException.
	 */
	public static Class<?> getTClass(Class<?> clazz)
	{
		Type sType = clazz.getGenericSuperclass();
		return (Class<?>) ((ParameterizedType) sType).getActualTypeArguments()[0];
	}

}
