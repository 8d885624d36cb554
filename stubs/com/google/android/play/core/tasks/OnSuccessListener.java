package com.google.android.play.core.tasks;

/**
 * STAND-IN for the Play core task listener: called with the result of a task that succeeded.
 */
public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
