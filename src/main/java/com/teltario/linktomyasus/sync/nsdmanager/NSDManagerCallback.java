/*
 * Callback through which a discovery source reports services by id and name as they are added,
 * removed or updated, with info text for additions and updates.
 */
package com.teltario.linktomyasus.sync.nsdmanager;

import androidx.annotation.NonNull;

public abstract interface NSDManagerCallback
{
  public abstract void onServiceAdded(@NonNull String id, String name, String info);
  
  public abstract void onServiceRemoved(String id, String name);
  
  public abstract void onServiceUpdated(String id, String name, String info);
}
