package unnamed;

import com.teltario.linktomyasus.sync.sharedCam.SharedCamOuterTutorialCallback;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;

/**
 * When the shared-camera tutorial has been shown, points at the shared-camera tab with a tooltip.
 */
public final class TutorialCallbackListener implements SharedCamOuterTutorialCallback {
    public final AddItemFragment fragment;

    public TutorialCallbackListener(AddItemFragment fragment) {
        this.fragment = fragment;
    }

    public void onTutorialShown() {
        AddItemFragment.showPopupAboveTab(this.fragment);
    }
}
