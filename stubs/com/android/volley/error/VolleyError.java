// Stand-in for VolleyPlus (com.android.volley.error.VolleyError): our own code, written from the app's callers.
package com.android.volley.error;

/** Why a request failed: no connection, a timeout, or an HTTP status other than 2xx. */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
