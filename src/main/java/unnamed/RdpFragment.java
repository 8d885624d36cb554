package unnamed;

import com.teltario.linktomyasus.zenanywhere.ui.RDPFragment;

/**
 * The remote-desktop page of the hub; it is RDPFragment under the name AddItemFragment uses.
 */
public class RdpFragment extends RDPFragment {
}
