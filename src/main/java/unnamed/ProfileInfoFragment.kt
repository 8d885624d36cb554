/*
 * Binds a profile info layout to an OpenChatInfoViewModel. onCreateView inflates the binding, and
 * y then attaches the view model to it, so y must run after onCreateView or reading the lateinit
 * binding throws.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel

class ProfileInfoFragment : Fragment() {
    lateinit var viewModel: OpenChatInfoViewModel
    var viewCache: HashMap<*, *>? = null

    private lateinit var binding: ProfileInfoFragmentBinding

    override fun C(savedInstanceState: Bundle?) {
        super.C(savedInstanceState)
        e0()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        it: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileInfoFragmentBinding.inflate(inflater, it, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call skips clearing when no cache map exists; clearing empties the map but
        // keeps it.
        viewCache?.clear()
    }

    override fun y() {
        super.y()
        val viewModelStoreOwner = requireActivity()
        // Scoping to the activity means fragments of that activity get the same view model
        // instance.
        viewModel = ViewModelProvider(viewModelStoreOwner).get(OpenChatInfoViewModel::class.java)
        binding.viewModel = viewModel
    }

    companion object
}
