// Stand-in for the Google Play services tasks API: the listener told when a task completes.
package com.google.android.gms.tasks;

public interface c<TResult> {
    void onComplete(g_2<TResult> task);
}
