package com.neusoft.si.j2clib.base.pdf.mu;

/**
 * The mirror of the AsyncTask methods but the main difference is that the code
 * is expected to make a complete job of stopping work when it is cancelled
 * and this can be run synchronously. Consequently this should have no references to
 * the UI object that spawned the asynchronous tasks. If these are required they should
 * be passed in the constructor. This way the tasks internal implementation can be kept separate
 */
public interface CancellableTaskDefinition<Params, Result> {
    Result doInBackground(Params... params);
    /**
     * Called from cancel(), possibly while doInBackground is still running on the worker thread.
     */
    void doCancel();
    /**
     * Called after completion or after cancellation, from the task's result callbacks.
     */
    void doCleanup();
}
