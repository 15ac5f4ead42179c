// Stand-in for Google Play services' Task (play-services-tasks): a finished task that hands its
// result to a success listener, or its exception to a failure listener.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T m_result;
    private final Exception m_exception;

    public Task(T result, Exception exception) {
        m_result = result;
        m_exception = exception;
    }

    /**
     * This runs synchronously; the real Task calls back on the main thread.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (m_exception == null) {
            listener.onSuccess(m_result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (m_exception != null) {
            listener.onFailure(m_exception);
        }
        return this;
    }
}
