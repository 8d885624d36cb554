package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

import unnamed.ConnectionJob;

/**
 * Single callback handed the job data of a started job.
 */
public interface OnStartJobListener {

    /**
     * Notifies that a job was started.
     */
    void onJobStarted(ConnectionJob jobData);
}
