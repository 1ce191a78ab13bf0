// Stand-in for VolleyPlus (com.android.volley.Response): our own code, written from the app's callers.
package com.android.volley;

import com.android.volley.error.VolleyError;

/** The callbacks a request delivers on the main thread. */
public class Response<T> {

    /** Receives the parsed answer of a request that succeeded. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives the error of a request that failed. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
