package unnamed;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;

/**
 * Hands each event posted to the hub's view model to the toolbar update, with the event's code.
 */
public final class PageObserver implements Observer<EventWrapper> {
    public final SyncActivity activity;

    public PageObserver(SyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(EventWrapper eventWrapper) {
        if (eventWrapper != null) {
            this.activity.updateToolbar(eventWrapper.eventType);
        }
    }
}
