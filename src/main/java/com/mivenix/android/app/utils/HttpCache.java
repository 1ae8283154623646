/*
 * Two-tier string cache keyed by URL. put writes each pair to an in-memory LruCache and to the
 * DiskLruCatchHelper instance. get checks memory first and falls back to disk. Memory capacity is
 * counted in characters of cached values, not in entries or bytes.
 */
package com.mivenix.android.app.utils;

import android.support.v4.util.LruCache;

import com.mivenix.android.app.helper.DiskLruCatchHelper;

/**
 * Http缓存类
 *
 */
public class HttpCache {

    /**
     * 1024 * 100 = 102400 characters summed over all values held in memory.
     */
    private static final int DEFAULT_CACHE_SIZE = 1024 * 100;//缓存字符串总长度

    private final DiskLruCatchHelper diskLruCatchHelper = DiskLruCatchHelper.getDiskLruCatch();
    private final LruCache<String, String> mMemoryCache;
    private int cacheSize = DEFAULT_CACHE_SIZE;

    /**
     * 默认构造方法
     */
    public HttpCache() {
        this(DEFAULT_CACHE_SIZE);
    }

    /**
     * 构造方法
     *
     * @param strLength 缓存字符串大小
     */
    public HttpCache(int strLength) {
        this.cacheSize = strLength;
        // The LruCache capacity is fixed here from cacheSize; setCacheSize later changes only the
        // field.
        mMemoryCache = new LruCache<String, String>(this.cacheSize) {

            @Override
            protected int sizeOf(String key, String value) {//按字符串长度计算大小
                // Size is the value's length in chars. For example, with the default 102400 limit,
                // putting a 60000-char value and then a 50000-char value evicts the first.
                return value == null ? 0 : value.length();
            }

        };
    }


    /**
     * 设置缓存字符串大小
     *
     * @param strLength 大小
     */
    public void setCacheSize(int strLength) {
        this.cacheSize = strLength;
    }

    /**
     * 将数据存入缓存中
     *
     * @param url    Key 不可为空
     * @param result 待缓存的内容
     */
    public void put(String url, String result) {
        if (url != null && result != null) {
            mMemoryCache.put(url, result);
            // 保存到磁盘缓存中
            diskLruCatchHelper.putCacheString(url, result);
        }
    }

    /**
     * 读取缓存中的内容
     *
     * @param url Key 不可为空
     * @return 缓存中对应的内容, 不存在对应内容时返回null
     */
    public String get(String url) {
        String result = null;
        if (url != null) {
            result = mMemoryCache.get(url);
            // 读取磁盘缓存
            if (result == null) {
                // A disk hit is not copied back into memory, so each later read of that URL goes
                // to disk again.
                result = diskLruCatchHelper.getCacheString(url);
            }
        }
        return result;
    }

    /**
     * 清除所有内存缓存
     */
    public void clear() {
        // Only the memory tier is emptied; disk entries remain and get still returns them.
        mMemoryCache.evictAll();
    }

}
