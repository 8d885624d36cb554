/*
 * Marker interface with no methods; an implementer has nothing to provide.
 */
package com.teltario.linktomyasus.sync.ui.utils;

public interface OnBackKeyPressedListener {
}
