/*
 * Interprets server replies, given as maps or JSONObjects, by their "status" field, with "desc" as
 * the message. Status checks return true for "200". For "301" they create and throw a login
 * AppException that is caught and printed at once. Other statuses, depending on the variant, show
 * a Toast or do nothing. Bean conversion instantiates through a no-argument constructor and calls
 * the Bean-annotated setters that ReflectionUtils finds for each map key.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.mivenix.android.app.AppException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUtil
{
	private static final String	MESSAGE	= "desc";

	private static final String	STATUS	= "status";

	/**
	 * Both keys must be present, or a network-error toast is shown and false returned. Matching
	 * uses String.equals on the stored object, so an Integer 200 is not success. Any status other
	 * than "200" or "301" shows desc as a long toast.
	 */
	public static boolean disposeResult(Context applicationContext, Map<String, Object> rMap)
	{
		boolean ret = false;
		if (rMap != null && rMap.containsKey(STATUS) && rMap.containsKey(MESSAGE))
		{
			LogUtils.w("appstart status:" + rMap.get(STATUS));
			if (!"200".equals(rMap.get(STATUS)))
			{
				if ("301".equals(rMap.get(STATUS)))
				{
					try
					{
						throw AppException.login("" + rMap.get(STATUS), "" + rMap.get(MESSAGE));
					} catch (AppException e)
					{
						e.printStackTrace();
					}
				} else
				{
					Toast.makeText(applicationContext, "" + rMap.get(MESSAGE), Toast.LENGTH_LONG).show();
				}
			} else
			{
				ret = true;
			}
		} else
		{
			Toast.makeText(applicationContext, "网络异常，请稍后再试!", Toast.LENGTH_LONG).show();

		}
		return ret;
	}

	/**
	 * Same as disposeResult(Context, Map), except that a status other than "200" or "301" returns
	 * false with no toast.
	 */
	public static boolean disposeResult222(Context applicationContext, Map<String, Object> rMap)
	{
		boolean ret = false;
		if (rMap != null && rMap.containsKey(STATUS) && rMap.containsKey(MESSAGE))
		{
			LogUtils.w("appstart status:" + rMap.get(STATUS));
			if (!"200".equals(rMap.get(STATUS)))
			{
				if ("301".equals(rMap.get(STATUS)))
				{
					try
					{
						throw AppException.login("" + rMap.get(STATUS), "" + rMap.get(MESSAGE));
					} catch (AppException e)
					{
						e.printStackTrace();
					}
				}
			} else
			{
				ret = true;
			}
		} else
		{
			Toast.makeText(applicationContext, "网络异常，请稍后再试!", Toast.LENGTH_LONG).show();

		}
		return ret;
	}

	/**
	 * Treats "400" as success as well as "200", so "500" gives false. A null map or missing status
	 * also gives false.
	 */
	public static boolean disposeResult(Map<String, Object> rMap)
	{
		boolean ret = true;
		if (rMap != null && rMap.containsKey(STATUS))
		{
			if ("400".equals(rMap.get(STATUS)) || "200".equals(rMap.get(STATUS)))
			{
				ret = true;
			} else
			{
				ret = false;
			}
		} else
		{
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns the map's own list object, not a copy, or a new empty list when the key is absent or
	 * its text is empty. The value must be an ArrayList.
	 */
	public static ArrayList<Map<String, Object>> getListFromResult(Map<String, Object> rMap, String KEY)
	{
		ArrayList<Map<String, Object>> rList = new ArrayList<Map<String, Object>>();

		if (rMap.containsKey(KEY) && !StringUtils.strIsEmpty(rMap.get(KEY).toString()))
		{
			rList = (ArrayList<Map<String, Object>>) rMap.get(KEY);
		}
		return rList;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getBeanFromResult(Map<String, Object> rMap, String KEY, Class<T> clazz)
	{
		T rBean = null;

		if (rMap.containsKey(KEY))
		{
			Map<String, Object> _map = (Map<String, Object>) rMap.get(KEY);

			rBean = getBeanFromMap(_map, clazz);
		}
		return rBean;
	}

	/**
	 * Each element map becomes one bean via getBeanFromMap, so a class that cannot be instantiated
	 * fills the list with nulls.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> ArrayList<T> getListFromResult(Map<String, Object> resultMap, String key, Class<T> clazz)
	{
		ArrayList<T> resultList = new ArrayList<T>();
		if (resultMap.containsKey(key) && !StringUtils.isEmpty("" + resultMap.get(key)))
		{
			List<Map<String, Object>> results = (List) resultMap.get(key);

			for (Map<String, Object> map : results)
			{
				resultList.add(getBeanFromMap(map, clazz));
			}
		}
		return resultList;
	}

	/**
	 * 由map生成bean
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> T getBeanFromMap(Map<String, Object> map, Class<T> clazz)
	{
		// Returns null if clazz cannot be instantiated. Each entry's setter is found by key
		// clazz.toString() + entry key. The raw value is tried first, then its string form: 42
		// fails on a String setter, and "42" succeeds. Unmatched keys, and values rejected both
		// times, are skipped silently.
		T bean = null;
		try
		{
			bean = clazz.newInstance();
		} catch (InstantiationException e)
		{
			return bean;
		} catch (IllegalAccessException e)
		{
			return bean;
		}
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			entry.getKey();
			Method m = ReflectionUtils.getInstance().getMethod(clazz, clazz.toString() + entry.getKey());
			if (m != null)
			{
				try
				{
					ReflectionUtils.getInstance().setValue(m, bean, (entry.getValue()));
				} catch (Exception e)
				{
					try
					{
						ReflectionUtils.getInstance().setValue(m, bean, "" + entry.getValue());
					} catch (Exception e2)
					{
					}
				}
			}
		}
		return bean;
	}

	/**
	 * Has no UI: only "200" returns true. "301" raises the login exception with a fixed message.
	 * Every other status, or a JSONException, returns false.
	 */
	public static boolean disposeResult(JSONObject rMap)
	{
		boolean ret = false;
		try
		{
			if (rMap != null && rMap.has(STATUS))
			{
				if ("200".equals(rMap.getString(STATUS)))
				{
					ret = true;
				} else if ("301".equals(rMap.getString(STATUS)))
				{
					try
					{
						throw AppException.login("" + rMap.get(STATUS), "您的帐号在其他地方登录");
					} catch (AppException e)
					{
						e.printStackTrace();
					}
				} else if ("201".equals(rMap.getString(STATUS)))
				{
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Any status besides "200" or "301" toasts desc. If desc is missing, getString throws, and the
	 * method returns false with no toast.
	 */
	public static boolean disposeWebActivityResult(Context mContext, JSONObject rMap)
	{
		boolean ret = false;
		try
		{
			if (rMap != null && rMap.has(STATUS))
			{
				if ("200".equals(rMap.getString(STATUS)))
				{
					ret = true;
				} else if ("301".equals(rMap.getString(STATUS)))
				{
					try
					{
						throw AppException.login("" + rMap.get(STATUS), "您的帐号在其他地方登录");
					} catch (AppException e)
					{
						e.printStackTrace();
					}
				} else
				{
					Toast.makeText(mContext, rMap.getString(MESSAGE), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Toasts desc only for status "666"; "201" and any other non-success status return false
	 * silently.
	 */
	public static boolean disposeResult(Context mContext, JSONObject rMap)
	{
		boolean ret = false;
		try
		{
			if (rMap != null && rMap.has(STATUS))
			{
				if ("200".equals(rMap.getString(STATUS)))
				{
					ret = true;
				} else if ("301".equals(rMap.getString(STATUS)))
				{
					try
					{
						throw AppException.login("" + rMap.get(STATUS), "您的帐号在其他地方登录");
					} catch (AppException e)
					{
						e.printStackTrace();
					}
				} else if ("201".equals(rMap.getString(STATUS)))
				{
				} else if ("666".equals(rMap.getString(STATUS)))
				{
					Toast.makeText(mContext, rMap.getString(MESSAGE), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
