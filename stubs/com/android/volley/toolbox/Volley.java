// Stand-in for VolleyPlus (com.android.volley.toolbox.Volley): our own code, written from the app's callers.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Makes the app's request queue. */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
