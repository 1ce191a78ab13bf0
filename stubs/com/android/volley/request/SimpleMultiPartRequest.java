// Stand-in for VolleyPlus (com.android.volley.request.SimpleMultiPartRequest): our own code, written from the
// app's callers; the multipart/form-data body is built with OkHttp.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A multipart/form-data request of text fields and files (by path) whose answer is the body as text. */
public class SimpleMultiPartRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final Map<String, String> mCampos = new LinkedHashMap<>();
    private final Map<String, String> mArquivos = new LinkedHashMap<>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public void addStringParam(String name, String value) {
        mCampos.put(name, value);
    }

    /** The file is read from its path when the request runs. */
    public void addFile(String name, String filePath) {
        mArquivos.put(name, filePath);
    }

    @Override
    protected RequestBody getBody() {
        MultipartBody.Builder corpo = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> campo : mCampos.entrySet()) {
            corpo.addFormDataPart(campo.getKey(), campo.getValue());
        }
        for (Map.Entry<String, String> arquivo : mArquivos.entrySet()) {
            File file = new File(arquivo.getValue());
            String tipo = URLConnection.guessContentTypeFromName(file.getName());
            corpo.addFormDataPart(arquivo.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(tipo != null ? tipo : "application/octet-stream"), file));
        }
        return corpo.build();
    }

    @Override
    protected String parseResponse(String resposta) {
        return resposta;
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
