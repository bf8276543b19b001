package com.neusoft.si.j2clib.base.pdf.mu;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Mimics AsyncTask but admits to an underlying task definition that can be cancelled before the
 * task finishes.
 *
 * Designed to hide the ugliness of synchronous cancellation of asynchronous code.
 *
 * It is not thread-safe to call <code>cancel</code> at the same time as any other method, but
 * <code>execute</code>, <code>onPreExecute</code> and <code>onPostExecute</code> are expected and
 * required to be called and run sequentially.
 *
 * A cancellable async task definition must be supplied at construction time.
 */
public class CancellableAsyncTask<Params, Result> {

    final private CancellableTaskDefinition<Params, Result> ourTask;
    final private AsyncTask<Params, Void, Result> asyncTask;

    /*
     * Wraps the definition in an AsyncTask so that we can use it later to synchronously cancel the task.
     */
    public CancellableAsyncTask(CancellableTaskDefinition<Params, Result> task) {
        // Rejected up front because every callback delegates to the definition.
        if (task == null) {
            throw new IllegalArgumentException();
        }
        ourTask = task;
        asyncTask = new AsyncTask<Params, Void, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                Result result = task.doInBackground(params);
                return result;
            }

            @Override
            protected void onPreExecute() {
                // Command the containing task to do onPreExecute so it can do UI era stuff.
                CancellableAsyncTask.this.onPreExecute();
            }

            @Override
            protected void onPostExecute(Result result) {
                // Command the containing task to do onPostExecute so it can do cleanup
                CancellableAsyncTask.this.onPostExecute(result);
                // Command the definition to do its own cleanup too.
                task.doCleanup();
            }

            @Override
            protected void onCancelled(Result result) {
                // onPostExecute is skipped for a cancelled task, so the definition is cleaned up
                // here as well.
                task.doCleanup();
            }
        };
    }

    /**
     * Synchronous cancellation
     *
     * Cancels the task and waits for it to finish before returning.
     */
    public void cancel() {
        // Marks the AsyncTask cancelled, so onCancelled runs instead of onPostExecute.
        asyncTask.cancel(true);
        // Lets the definition abort its own work so doInBackground can return early.
        ourTask.doCancel();
        try {
            // After cancel, get() normally throws CancellationException; that and interrupt or
            // execution failures are swallowed.
            asyncTask.get();
        } catch (InterruptedException | ExecutionException | CancellationException ignored) {

        }
    }

    /**
     * go!
     */
    public void execute(Params ...params) {
        // An AsyncTask runs only once, so a second execute throws IllegalStateException.
        asyncTask.execute(params);
    }

    public void onPreExecute() {
        // User override this if they need to.
    }
    public void onPostExecute(Result result) {
        // User override this if they need to.
    }
}
