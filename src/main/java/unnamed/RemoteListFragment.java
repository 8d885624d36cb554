package unnamed;

import com.teltario.linktomyasus.zenanywhere.ui.RemoteFragment;

/**
 * The remote-access PC list shown in the hub's remote page; it is RemoteFragment under the name
 * AddItemFragment uses.
 */
public class RemoteListFragment extends RemoteFragment {
}
