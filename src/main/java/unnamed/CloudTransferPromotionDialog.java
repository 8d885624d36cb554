/*
 * Builds the promotion dialog from its layout and wires the OK button to dismiss it. Touching
 * outside does not close it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.syncv2.R;

/**
 * Shown once on the hub's first start to introduce cloud transfer; its single button closes it.
 */
public class CloudTransferPromotionDialog extends BaseDialogFragment {
    public static final String TAG = "CloudTransferPromotion";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // Inflated with no parent, because the AlertDialog supplies the container.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.layout_dialog_cloud_transfer_promotion, null);
        View button = view.findViewById(R.id.cloud_transfer_promotion_ok);
        // With the null check, a layout without the button still shows, just without that click
        // handler.
        if (button != null) {
            button.setOnClickListener(v -> dismiss());
        }
        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.TransparentDialogStyle).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
