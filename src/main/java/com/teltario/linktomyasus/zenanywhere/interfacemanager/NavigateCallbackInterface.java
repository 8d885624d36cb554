/*
 * Callback with a single method that hands a Bundle to the implementer on navigation.
 */
package com.teltario.linktomyasus.zenanywhere.interfacemanager;

import android.os.Bundle;

public interface NavigateCallbackInterface {
    void onNavigate(Bundle bundle);
}
