/*
 * Declares one callback reporting whether the context is still alive.
 */
package com.teltario.linktomyasus.sync.common;

public interface OnApplicationStateListener
{
	void onApplicationStateChanged(boolean isContextAlive);
}
