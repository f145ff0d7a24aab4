// Stand-in for the Google Play services tasks API: the listener told when a task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
