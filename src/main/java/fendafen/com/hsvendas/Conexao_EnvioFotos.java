/*
 * Lists photos in the local fotosporvenda table that are not marked ENVIADO and uploads the ones
 * waiting to be sent to an image server. onCreate reads the company id and server address from the
 * default shared preferences, opens the database and fills the list through mostraFotos.
 * enviarimagensHTTP starts Envio_image, which queries rows with status AGUARDANDO ENVIO and queues
 * one Volley multipart upload per row through imageUpload. Each upload's response callback marks
 * its own row ENVIADO when the server replies "Imagem Recebida". The task's toast only reports how
 * many uploads were queued, so it appears before any upload finishes.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;

import fendafen.com.hsvendas.Adapters.FotosEnvioArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.Utilitarios.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Conexao_EnvioFotos extends Activity {

    ListView lvFotos;
    private ArrayAdapter<PonteFotos> adpFotos;
    private ProgressDialog mProgressDialog;
    private final Handler mHandler = new Handler();
    /**
     * Default to empty strings when absent; EmpresaId becomes part of the upload directory and
     * ServidordeImagem the host portion of the upload URL.
     */
    String EmpresaId,ServidordeImagem;
    private SQLiteDatabase conn;
    private BancodeDados database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conexao_envio_fotos);

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        EmpresaId = prefs.getString("EmpresaId", "");
        ServidordeImagem=prefs.getString("IpServidorImagens", "");

        lvFotos= (ListView) findViewById(R.id.lvFotos);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + e.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }



        // The adapter is built once, so rows later marked ENVIADO by uploads stay listed until
        // mostraFotos runs again.
        adpFotos = mostraFotos(Conexao_EnvioFotos.this);

        lvFotos.setAdapter(adpFotos);


    }

    /**
     * Builds a fresh adapter from every row whose status differs from 'ENVIADO'. Under SQL
     * comparison rules, a row with a NULL status is excluded because NULL <> 'ENVIADO' is not
     * true.
     */
    public FotosEnvioArrayAdapter mostraFotos(Context context) {


        FotosEnvioArrayAdapter adapter = new FotosEnvioArrayAdapter(context, R.layout.linha_fotos_envio);

        System.out.println("Envio fotos x-x-x-x- 1");
        Cursor c;

        c = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvioArquivo <>'ENVIADO'", null);

        // With no matching rows the loop is skipped and an empty adapter is returned.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                PonteFotos model = new PonteFotos();

                model.setId(c.getInt(c.getColumnIndex("id")));
                model.setVendaId(c.getString(c.getColumnIndex("VendaId")));
                model.setTipoFoto(c.getString(c.getColumnIndex("TipoFoto")));
                model.setArquivo(c.getString(c.getColumnIndex("Arquivo")));

                adapter.add(model);


            } while (c.moveToNext());
        }

        return  adapter;
    }

    private void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(
                        Conexao_EnvioFotos.this,
                        getString(R.string.title_please_wait), msg, true);
            }
        });
    }

    /**
     * Resolves a string resource and delegates to the String overload, which posts to the main
     * thread.
     */
    private void showProgress(int resourceId) {
        showProgress(getString(resourceId));
    }

    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; the empty-string argument is not read by
     * the task.
     */
    public void enviarimagensHTTP(View v) {
        new Envio_image().execute("");
    }

    public class Envio_image extends AsyncTask<String, String, String>
    {

        String resultado = "";
        protected void onPreExecute(){
            showProgress("Enviado imagens Aguarde...");

        }

        protected void onPostExecute(String result) {

            dismissProgress();


            Toast.makeText(Conexao_EnvioFotos.this, result, Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on a background thread and reads through the activity's database connection opened
         * in onCreate.
         */
        @Override
        protected String doInBackground(String... params) {

            try {



                Cursor c;

                    System.out.println("envio Fotos 1 ");

                // Only rows whose status is exactly 'AGUARDANDO ENVIO' are uploaded, which is
                // narrower than the list mostraFotos shows.
                c = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvioArquivo='AGUARDANDO ENVIO'", null);
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        System.out.println("envio Fotos 2 ");

                        String caminhoArquivo = c.getString(c.getColumnIndex("CaminhoArquivo"));

                       String ExternalServer="http://"+ServidordeImagem+"/uploads2.php";

                        System.out.println("envio Fotos 3 "+ExternalServer+"camimnho "+caminhoArquivo);

                       // imageUpload only queues the request and returns at once, so this loop
                       // finishes before any upload completes.
                       imageUpload(caminhoArquivo, ExternalServer,c.getInt(c.getColumnIndex("id")),c.getString(c.getColumnIndex("Arquivo")));
                    } while (c.moveToNext());
                }


            // Each upload reports its own answer when it arrives; here they are only queued.
            resultado = c.getCount() + " Fotos em envio, aguarde a confirmação";
            } catch (Exception e) {
                // The exception message replaces the count and becomes the toast text.
                resultado = e.getMessage();
            }
            return resultado;
        }
    }

    /**
     * Builds one multipart POST per photo, with the file under the part name "image" plus the
     * target directory and file name. Volley delivers the callbacks on the main thread. A JSON
     * reply whose "message" is "Imagem Recebida" marks this IdFoto as ENVIADO. Any other message
     * is only shown, and the row stays 'AGUARDANDO ENVIO' so the next send tries it again.
     */
    private void imageUpload(String caminho,String ExternalServer,int IdFoto,String nomeArquivo){


        // Create a custom HttpRequest
        SimpleMultiPartRequest multiPartRequest = new SimpleMultiPartRequest(Request.Method.POST, ExternalServer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(response);

                    String feedback=jObj.getString("message");

                    if(feedback.equals("Imagem Recebida")){
                        // IdFoto is an int, so the concatenation adds only digits to the
                        // statement.
                        String strSQL = "UPDATE fotosporvenda SET  StatusEnvioArquivo='ENVIADO'"   + " where id = " + IdFoto;
                        conn.execSQL(strSQL);

                    }

                    Toast.makeText(getApplicationContext(),feedback, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("envio Fotos erro  "+e.getMessage());

                }

            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a toast appears; the row's status is
                // unchanged.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        /** The file is passed by its path instead of being converted to byte[] first. */
        multiPartRequest.addFile("image",caminho);
        // With EmpresaId "12" the directory is "/imagens/12/associados/"; an empty EmpresaId gives
        // "/imagens//associados/".
        multiPartRequest.addStringParam("diretorio", "/imagens/"+EmpresaId+"/associados/");

        // The stored Arquivo name is sent as the name for the file on the server.
        multiPartRequest.addStringParam("nomearquivo", nomeArquivo);

        // Adding the request to the queue
        MyApplication.getInstance().addToRequestQueue(multiPartRequest);

    }

    }
