package unnamed;

import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;

/**
 * Delivers one event to the hub's view model on its own thread, as the event's own code.
 */
public final class EventDispatchTask extends Thread {
    public final ShareViewModel viewModel;
    public final EventInfo eventInfo;

    public EventDispatchTask(ShareViewModel viewModel, EventInfo eventInfo) {
        this.viewModel = viewModel;
        this.eventInfo = eventInfo;
    }

    @Override
    public final void run() {
        try {
            this.viewModel.postEvent(new EventWrapper(this.eventInfo, this.eventInfo.type));
        } catch (Exception e) {
            Logger.error("EventDispatchTask", "post failed", e);
        }
    }
}
