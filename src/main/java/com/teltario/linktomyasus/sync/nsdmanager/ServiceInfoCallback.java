/*
 * Callback that receives, per id, updated info text, or the whole concurrent key-sorted map of
 * SearchServiceInfo entries when services are found or change.
 */
package com.teltario.linktomyasus.sync.nsdmanager;

import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;

import java.util.concurrent.ConcurrentSkipListMap;

public abstract interface ServiceInfoCallback
{
  public abstract void onServiceInfoUpdated(String id, String name, String info);
  
  public abstract void onServicesChanged(String id, ConcurrentSkipListMap<String, SearchServiceInfo> services);
  
  public abstract void onServicesFound(String id, ConcurrentSkipListMap<String, SearchServiceInfo> services);
}
