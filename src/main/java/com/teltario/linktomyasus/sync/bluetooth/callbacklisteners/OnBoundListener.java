/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

public interface OnBoundListener {

}
