package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnSuccessListener (ML Kit cannot run under Robolectric); only what the
 * app calls.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
