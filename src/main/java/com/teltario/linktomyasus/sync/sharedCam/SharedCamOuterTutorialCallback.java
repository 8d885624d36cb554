package com.teltario.linktomyasus.sync.sharedCam;

/**
 * Marker interface with no methods, so implementing it adds no obligations.
 */
public interface SharedCamOuterTutorialCallback {
}
