/*
 * Replaces the scheduler's enqueue so that JobIntentService work actually runs in tests. Each
 * enqueue posts a task to the main looper that builds and creates the service named in the job,
 * then calls its onHandleWork with the work item's intent by reflection. The work runs only when a
 * test idles the main looper, for example through until. Any reflection failure surfaces as an
 * IllegalStateException on the main looper.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** The system's job runner, which Robolectric lacks: work enqueued for a JobIntentService runs on the main looper. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobRunner extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Object service = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(job.getService().getClassName())).create().get();
                // getMethod finds only public methods, declared on the class or inherited, so
                // onHandleWork must be public for this call to find it.
                service.getClass().getMethod("onHandleWork", Intent.class).invoke(service, work.getIntent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The call still goes to the superclass so the shadow scheduler keeps its own record of
        // the job.
        return super.enqueue(job, work);
    }
}
