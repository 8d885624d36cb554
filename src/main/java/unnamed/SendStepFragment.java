package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Step screen of the send flow; SendActivity adds it to the back stack without arguments.
 */
public class SendStepFragment extends Fragment {
}
