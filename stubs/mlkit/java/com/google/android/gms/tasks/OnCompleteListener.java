package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener (ML Kit cannot run under Robolectric); only what
 * the app calls.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
