/*
 * Declares one callback that receives an EventInfo for each event.
 */
package com.teltario.linktomyasus.sync.common;

public interface EventCallback
{
	void onEvent(EventInfo eventInfo);
}
