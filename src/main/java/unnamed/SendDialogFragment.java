package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog step of the send flow that SendActivity shows with the launch extras as arguments.
 */
public class SendDialogFragment extends DialogFragment {
}
