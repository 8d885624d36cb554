/*
 * Dims or restores a history card's name text as its checked state changes: a checked card shows
 * the name fully opaque, an unchecked one at 40 percent opacity.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.Context;

import unnamed.Logger;

public final class HistoryCardAlphaListener implements
        ReceiveFileListActivity.OnHistoryCardItemListener {
    public final ReceiveFileListActivity.HistoryFileAdapter.ViewHolder holder;

    public HistoryCardAlphaListener(ReceiveFileListActivity.HistoryFileAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckResult(boolean isChecked) {
        try{
            // The application context only gates the update; a null sizeView throws here and is
            // caught and logged below, leaving the alpha unchanged.
            Context context = holder.sizeView.getContext().getApplicationContext();
            if (context != null) {
                if(holder.nameView != null)
                    holder.nameView.setAlpha(isChecked? 1f: 0.4f);
            }
        } catch (Exception e){
            Logger.errorWithTrace("ReceiveFileListActivity", "setDisableColor failed:",e);
        }
    }
}
