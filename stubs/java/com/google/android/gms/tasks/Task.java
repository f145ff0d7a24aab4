// Stand-in for the Google Play services tasks API: a task completed once, whose listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Completes the task with a result or (exception not null) a failure; listeners are told on the main looper. */
    public void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> waiting;
        synchronized (this) {
            // Completing twice is silently ignored here, whereas Play services'
            // TaskCompletionSource.setResult throws on an already completed task.
            if (complete) return;
            this.result = result;
            this.exception = exception;
            complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : waiting) post(listener);
    }

    /**
     * The activity is ignored here; Play services removes an activity-scoped listener when that
     * activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        return addOnCompleteListener(null, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                if (task.isSuccessful()) listener.onSuccess(task.getResult());
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return addOnCompleteListener(null, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                if (!task.isSuccessful()) listener.onFailure(task.exception);
            }
        });
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Play services throws RuntimeExecutionException here instead.
        if (exception != null) throw new IllegalStateException("Task failed", exception);
        return result;
    }

    private void post(final OnCompleteListener<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
