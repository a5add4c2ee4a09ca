// Stand-in for Google Play services' task API (com.google.android.gms.tasks): the listener a Task calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
