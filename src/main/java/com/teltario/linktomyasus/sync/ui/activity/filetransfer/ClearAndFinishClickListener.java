/*
 * Handles a click by emptying the activity's historyFiles collection and then finishing that
 * activity, so the collection is already empty when finish is requested.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.view.View;

public final class ClearAndFinishClickListener implements View.OnClickListener {
    public final ReceiveFileListActivity activity;

    public ClearAndFinishClickListener(ReceiveFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyFiles.clear();
        activity.finish();
    }
}
