/*
 * Declares one callback receiving two booleans, a result and an isForce flag.
 */
package com.teltario.linktomyasus.sync.common;

public interface CheckForceUpdateCallback
{
	void onForceUpdateChecked(boolean result, boolean isForce);
}
