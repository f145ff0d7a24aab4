// Stand-in for the Google Play services tasks API: the listener told when a task fails.
package com.google.android.gms.tasks;

public interface d_2 {
    void onFailure(Exception e);
}
