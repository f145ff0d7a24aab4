// Stand-in for the Google Play services tasks API: a task completed once, whose listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g_2<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<c<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** Completes the task with a result or (exception not null) a failure; listeners are told on the main looper. */
    public void complete(TResult result, Exception exception) {
        List<c<TResult>> waiting;
        synchronized (this) {
            if (complete) return;
            this.result = result;
            this.exception = exception;
            complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (c<TResult> listener : waiting) post(listener);
    }

    public g_2<TResult> b(Activity activity, c<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public g_2<TResult> f(final e_2<TResult> listener) {
        return b(null, new c<TResult>() {
            @Override
            public void onComplete(g_2<TResult> task) {
                if (task.q()) listener.onSuccess(task.m());
            }
        });
    }

    public g_2<TResult> d(final d_2 listener) {
        return b(null, new c<TResult>() {
            @Override
            public void onComplete(g_2<TResult> task) {
                if (!task.q()) listener.onFailure(task.exception);
            }
        });
    }

    public synchronized boolean q() {
        return complete && exception == null;
    }

    public synchronized TResult m() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new IllegalStateException("Task failed", exception);
        return result;
    }

    private void post(final c<TResult> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(g_2.this);
            }
        });
    }
}
