/*
 * Declares a string-keyed store of Entry records, each carrying raw bytes, an etag, a server date,
 * a ttl and response headers.
 */
package com.mivenix.android.app.utils;

import java.util.Collections;
import java.util.Map;

public interface Cache
{
  public abstract Entry get(String paramString);
  
  public abstract void put(String paramString, Entry paramEntry);
  
  public abstract void initialize();
  
  public abstract void invalidate(String paramString, boolean paramBoolean);
  
  public abstract void remove(String paramString);
  
  public abstract void clear();
  
  public static class Entry
  {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long ttl;
    public Map<String, String> responseHeaders = Collections.emptyMap();
    
    public boolean isExpired()
    {
      // ttl is compared as an absolute epoch-millisecond deadline, not a duration, so an entry
      // expires once the clock passes it.
      return ttl < System.currentTimeMillis();
    }
  }
}
