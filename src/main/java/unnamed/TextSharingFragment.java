package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Text-sharing screen hosted by DialogActivity; added to its back stack without arguments.
 */
public class TextSharingFragment extends Fragment {
}
