package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnFailureListener (ML Kit cannot run under Robolectric); only what the
 * app calls.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
