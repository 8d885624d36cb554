/*
 * Packages a HistoryViewHolder and a desired checked state as a Runnable, so the check box change
 * happens whenever the Runnable is run; run sets the state without comparing it to the current
 * one.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.adapter;

//This class updates the check box of the target holder.
public final class HolderCheckUpdater implements Runnable {

    public final HistoryRecyclerListAdapter.HistoryViewHolder holder;
    public final boolean checked;

    public HolderCheckUpdater(HistoryRecyclerListAdapter.HistoryViewHolder holder, boolean checked) {
        this.holder = holder;
        this.checked = checked;
    }

    @Override
    public final void run() {
        holder.checkBox.setChecked(checked);
    }
}
