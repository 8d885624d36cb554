/*
 * Single-method callback that delivers each event to a listener as an EventInfo.
 */
package com.teltario.linktomyasus.sync.communicate;

import com.teltario.linktomyasus.sync.common.EventInfo;

public interface CommunicateManagerEvent
{
  void onEvent(EventInfo eventInfo);
}
