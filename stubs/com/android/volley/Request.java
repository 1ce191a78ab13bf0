// Stand-in for VolleyPlus (com.android.volley.Request): our own code, written from the app's callers.
package com.android.volley;

import okhttp3.RequestBody;

import com.android.volley.error.VolleyError;

/**
 * A request for the RequestQueue: the method and address, the body it sends, how the answer is read
 * and to whom it is delivered.
 */
public abstract class Request<T> {

    /** HTTP methods, by the numbers the callers pass. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The body sent with the request; null when it sends none (GET). Runs on the network thread. */
    protected abstract RequestBody getBody();

    /** Turns the server's answer into the response. Runs on the network thread. */
    protected abstract T parseResponse(String resposta);

    /** Hands the response to the listener. Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands the error to the error listener. Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
