/*
 * Implements p.a by merging results into a shared attribution map and forwarding that map as JSON,
 * under the key "deeplinkAttribution", to AppsFlyerLib.access$3500. In ˎ the result entries are
 * copied in first, replacing any duplicate keys, then the map is sent and passed to
 * AppsFlyerLib.access$5000. In ˋ the unmerged map is sent, and the error passed on, only when
 * AppsFlyerLib.ͺ is non-null.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements p.a
{
  private AppsFlyerLib appsFlyerLib;
  private Map attributionData;
  private WeakReference contextRef;
  
  AppsFlyerLib$1(AppsFlyerLib lib, Map data, WeakReference reference)
  {
    appsFlyerLib = lib;
    attributionData = data;
    contextRef = reference;
  }
  
  @Override
  public final void ˋ(String error)
  {
    if (AppsFlyerLib.ͺ != null)
    {
      sendDeepLinkAttribution(attributionData);
      AppsFlyerLib.ͺ.onAttributionFailure(error);
    }
  }
  
  @Override
  public final void ˎ(Map<String, String> result)
  {
    Iterator<String> keys = result.keySet().iterator();
    while (keys.hasNext())
    {
      String key = keys.next();
      attributionData.put(key, result.get(key));
    }
    sendDeepLinkAttribution(attributionData);
    AppsFlyerLib.access$5000(attributionData);
  }
  
  private void sendDeepLinkAttribution(Map<String, String> data)
  {
    // The context is held weakly, so once it has been collected the send is silently skipped.
    if (contextRef.get() != null)
    {
      String json = new JSONObject(data).toString();
      AppsFlyerLib.access$3500((Context)contextRef.get(), "deeplinkAttribution", json);
    }
  }
}
