/*
 * Counts taps on the RDP guide layout, reusing its qrCodeExpanded field as the counter. When the
 * count reaches its limit, it resets the counter and shows a toast naming the transport in use:
 * websocket when the tunnel relay is connected, and otherwise p2p or tcp.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.teltario.linktomyasus.zenanywhere.RDP.presentation.AsusRDPGuideLayout;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;

// Every seventh click on the guide view shows which RDP connection type is in use

public final class GuideClickListener implements View.OnClickListener {

    public final AsusRDPGuideLayout layout;

    public GuideClickListener(AsusRDPGuideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        AsusRDPGuideLayout guideLayout = layout;
        int tapCount = guideLayout.qrCodeExpanded;
        guideLayout.qrCodeExpanded = tapCount + 1;
        // The count is read before it is incremented, so taps one to six see 0 to 5 and return;
        // the seventh sees 6 and falls through.
        if (tapCount < 6) return;
        layout.qrCodeExpanded = 0;

        if (TunnelRelay.getInstance(layout.getContext()).isConnected()) {
            Toast.makeText(layout.getContext(), "RDP webSocket connecting", Toast.LENGTH_SHORT).show();
         } else {
             // The returned instance is discarded; the call is made before the static
             // connectionType is read.
             TunnelManager.getInstance(layout.getContext());
             // The p2p message needs both a non-zero connection type and a connected UDT manager;
             // if either is missing, the tcp message is shown.
             boolean isConnected = TunnelManager.connectionType != 0 && UdtManager.instance.connected;

             if (isConnected) {
                 Toast.makeText(layout.getContext(), "RDP p2p connecting", Toast.LENGTH_SHORT).show();
             } else {
                 Toast.makeText(layout.getContext(), "RDP tcp connecting", Toast.LENGTH_SHORT).show();
             }
        }
    }
}
