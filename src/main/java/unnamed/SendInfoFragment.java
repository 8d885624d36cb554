package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Information screen of the send flow; SendActivity adds it to the back stack without arguments.
 */
public class SendInfoFragment extends Fragment {
}
