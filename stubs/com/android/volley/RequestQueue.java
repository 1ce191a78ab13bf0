// Stand-in for VolleyPlus (com.android.volley.RequestQueue): our own code, written from the app's callers;
// the HTTP work is handed on to OkHttp.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

/**
 * Runs each request on a background thread with OkHttp and delivers its answer or its error to the
 * listeners on the main thread.
 */
public class RequestQueue {

    private final OkHttpClient mCliente = new OkHttpClient();
    // daemon threads, so a pending request never keeps the process from ending
    private final ExecutorService mRede = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-rede");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler mPrincipal = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        mRede.execute(new Runnable() {
            @Override
            public void run() {
                executar(request);
            }
        });
        return request;
    }

    private <T> void executar(final Request<T> request) {
        try {
            okhttp3.Request pedido = new okhttp3.Request.Builder()
                    .url(request.getUrl())
                    .method(request.getMethod() == Request.Method.POST ? "POST" : "GET", request.getBody())
                    .build();
            try (okhttp3.Response resposta = mCliente.newCall(pedido).execute()) {
                String corpo = resposta.body() != null ? resposta.body().string() : "";
                if (!resposta.isSuccessful()) {
                    entregarErro(request, new VolleyError("HTTP " + resposta.code() + " " + resposta.message()));
                    return;
                }
                final T resultado = request.parseResponse(corpo);
                mPrincipal.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverResponse(resultado);
                    }
                });
            }
        } catch (IOException | RuntimeException e) {
            entregarErro(request, new VolleyError(e));
        }
    }

    private void entregarErro(final Request<?> request, final VolleyError erro) {
        mPrincipal.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(erro);
            }
        });
    }
}
