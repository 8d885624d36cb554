package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.view.View;

/**
 * Toolbar back button of ReceiveFileListActivity: behaves like the system Back key.
 */
public final class ToolbarBackClickListener implements View.OnClickListener {
    public final ReceiveFileListActivity activity;

    public ToolbarBackClickListener(ReceiveFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
