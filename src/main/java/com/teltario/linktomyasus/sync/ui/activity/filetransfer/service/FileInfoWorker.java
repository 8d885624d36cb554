/*
 * A WorkManager worker that reads a file id and a file URI from its input data and stores them in
 * public fields. It then passes itself to three tasks, each started on its own thread, and waits
 * for all of them. It fails if either input is missing, the wait is interrupted or any task
 * throws.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.FileInfoTaskOne;
import unnamed.FileInfoTaskThree;
import unnamed.FileInfoTaskTwo;
import unnamed.Logger;
import unnamed.StringDecoder;

public class FileInfoWorker extends Worker {
    /**
     * Holds -1 until doWork runs; the tasks that receive this worker can read both public fields.
     */
    public int fileId = -1;
    public Uri fileUri = null;

    static {
        StringDecoder.decode(1040293975612673286L);
    }

    public FileInfoWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @NonNull
    @Override
    public final Result doWork() {
        Data inputData = getInputData();
        Object fileIdValue = inputData.getKeyValueMap().get(StringDecoder.decode(1040330070517828870L));
        // Only an Integer is accepted; a Long or String value falls back to -1 and fails the check
        // below.
        fileId = fileIdValue instanceof Integer ? (Integer) fileIdValue : -1;
        Object fileUriValue = inputData.getKeyValueMap().get(StringDecoder.decode(1040330023273188614L));
        String fileUriString = fileUriValue instanceof String ? (String) fileUriValue : null;
        fileUri = fileUriString != null ? Uri.parse(fileUriString) : null;
        // The three tasks run on their own threads; success is reported only after all of them
        // finish without an uncaught error.
        if (fileId != -1 && fileUri != null) {
            // A one-element array lets the handler lambda set the flag; join makes the handlers'
            // writes visible before it is read.
            final boolean[] failed = {false};
            Thread[] threads = {
                    new Thread(new FileInfoTaskOne(this)),
                    new Thread(new FileInfoTaskTwo(this)),
                    new Thread(new FileInfoTaskThree(this))
            };
            for (Thread thread : threads) {
                // The handler is set before start, so an exception thrown at once is still
                // counted.
                thread.setUncaughtExceptionHandler((t, e) -> failed[0] = true);
                thread.start();
            }
            try {
                for (Thread thread : threads) {
                    thread.join();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status before reporting failure.
                Thread.currentThread().interrupt();
                return new Result.Failure();
            }
            return failed[0] ? new Result.Failure() : new Result.Success();
        } else {
            // Logs and fails without starting any task.
            Logger.logMessage(StringDecoder.decode(1040294220425809158L), StringDecoder.decode(1040294156001299718L));
            return new Result.Failure();
        }
    }
}
