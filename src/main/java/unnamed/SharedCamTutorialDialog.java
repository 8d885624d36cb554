package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.sync.sharedCam.SharedCamOuterTutorialCallback;
import com.teltario.syncv2.R;

/**
 * One-time introduction of the shared camera on the hub. When it closes, the callback is told the
 * tutorial has been shown, so the host can point at the shared-camera tab.
 */
public class SharedCamTutorialDialog extends BaseDialogFragment {
    public static final String TAG = "SharedCamTutorialDialog";
    public SharedCamOuterTutorialCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.layout_dialog_shared_cam_tutorial, null);
        View button = view.findViewById(R.id.shared_cam_tutorial_ok);
        if (button != null) {
            button.setOnClickListener(v -> dismiss());
        }
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.TransparentDialogStyle).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.debug(TAG, "dismissed");
        if (this.callback != null) {
            this.callback.onTutorialShown();
        }
    }
}
