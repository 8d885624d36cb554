package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

import android.app.Activity;
import android.widget.CheckBox;

import com.teltario.syncv2.R;

import java.util.List;

/**
 * Runs on a worker thread. It looks up historyId among the checked ids and passes the result to
 * HolderCheckUpdater on the UI thread.
 */
public final class CheckedStateUpdater implements Runnable {
    public final HistoryRecyclerListAdapter.HistoryViewHolder holder;
    public final List checkedIds;

    public CheckedStateUpdater(HistoryRecyclerListAdapter.HistoryViewHolder holder, List checkedIds) {
        this.holder = holder;
        this.checkedIds = checkedIds;
    }

    @Override
    public final void run() {
        // find whether this card is in the checked list, then apply it on the UI thread
        boolean isChecked = false;
        for (Object id : this.checkedIds) {
            // Elements must be Long; any other type throws ClassCastException.
            if (((Long) id).equals(this.holder.historyId)) {
                isChecked = true;
                break;
            }
        }
        this.holder.checkBox = this.holder.itemView.findViewById(R.id.checkbox_history);
        // Nothing is applied once the context is gone; the context must be an Activity.
        if (HistoryRecyclerListAdapter.contextRef.get() != null) {
            ((Activity) HistoryRecyclerListAdapter.contextRef.get()).runOnUiThread(new HolderCheckUpdater(this.holder, isChecked));
        }
    }
}
