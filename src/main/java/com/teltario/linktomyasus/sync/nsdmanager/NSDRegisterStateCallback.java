/*
 * Reports whether a named registration succeeded, along with an integer code.
 */
package com.teltario.linktomyasus.sync.nsdmanager;

public abstract interface NSDRegisterStateCallback
{
  public abstract void onRegisterState(String name, boolean registered, int code);
}
