package com.teltario.linktomyasus.sync.sharedCam;

/**
 * Told when the shared-camera tutorial has been shown.
 */
public interface SharedCamOuterTutorialCallback {
    void onTutorialShown();
}
