/*
 * Fetches a list of funeral homes from a web service and shows each one's name and id in a
 * ListView. onCreate opens the local database, binds the list and starts a ListarFunerarias task.
 * That task POSTs a form-encoded body (api_token and NomeApp) in the background and returns the
 * raw response text. On the UI thread it parses that text as a JSON array into PonteFunerarias
 * models collected in itemArrayList, and MyAppAdapter renders them. A progress dialog is shown
 * before the request and dismissed when it completes, both through a Handler so either call can
 * come from any thread.
 */
package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFunerarias;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cadastros_Concorrentes extends AppCompatActivity {

    ListView lvFunerarias;
    private MyAppAdapter myAppAdapter;
    /**
     * Parsed models are appended here in response order; the adapter is given this same list, so
     * it must be created before the task is started in onCreate.
     */
    private ArrayList<PonteFunerarias> itemArrayList;

    /**
     * Assigned only inside the runnable posted by showProgress, so dismissProgress depends on a
     * showProgress having been posted first.
     */
    private ProgressDialog mProgressDialog;
    private final Handler mHandler = new Handler();
    private boolean success = false;

    private SQLiteDatabase conn;
    private BancodeDados database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastros__concorrentes);

        // Opening the writable database can throw SQLException; the error is shown in a dialog and
        // onCreate carries on, so the list is still requested.
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + e.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }

      lvFunerarias	 = (ListView) findViewById(R.id.lvScripts);
        itemArrayList = new ArrayList<PonteFunerarias>();

        // The application name and token go to the task's constructor rather than to execute, so
        // doInBackground receives an empty params array.
        new ListarFunerarias("VENDAS","API_TOKEN_PLACEHOLDER").execute();
    }

    /**
     * Posting to mHandler, which was created with the activity on the main thread, lets this run
     * from any thread; the final true makes the dialog indeterminate.
     */
    private void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(
                        Cadastros_Concorrentes.this,
                        getString(R.string.title_please_wait), msg, true);
            }
        });
    }

    private void showProgress(int resourceId) {
        showProgress(getString(resourceId));
    }

    /**
     * Both this and showProgress post to the same Handler, whose queue runs in order, so a show
     * posted earlier is created before this dismiss runs.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Background request whose String result is the response body, an "HTTP ERRO: <code>" text, or
     * null when reading failed.
     */
    public class ListarFunerarias extends AsyncTask<String, String, String> {

        final String URL_WEB_SERVICES = "https://www.empresa.example/webservices/autenticacaoapp/scripts.php";
        /**
         * Timeouts are in milliseconds: 10 s to wait for data and 30 s to establish the
         * connection.
         */
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        URL url = null;
        int response_code;
        String query;
        HttpURLConnection conn;
        /**
         * Used only to produce an encoded query string that becomes the POST body, never a full
         * URI.
         */
        Uri.Builder builder;
        String api_token;
        String NomeApp;

        public ListarFunerarias(String NomeApp,String api_token) {
            this.api_token = api_token;
            this.NomeApp = NomeApp;
            // Parameters are percent-encoded in insertion order; with NomeApp "VENDAS" the body
            // ends with "&NomeApp=VENDAS".
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("NomeApp", NomeApp);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground starts.
            showProgress("Pesquisando dados... Aguarde...");

            System.out.println("Retorno Inicio ");
        }

        @Override
        protected String doInBackground(String... params) {

            //Preparar URL de conexão com web services
            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception error) {
                System.out.println("Retorno erro " + error.getMessage());
            }

            // Each stage has its own try block; a failure is only printed and the next stage runs
            // with whatever state the connection is in.
            try {
                //Abre conexão com o web services
                conn = (HttpURLConnection) url.openConnection();
                //Define tempo de tempo de leitura de dados
                conn.setReadTimeout(READ_TIMEOUT);
                //define timeout de conexão com o servidor web services
                conn.setConnectTimeout(CONECTION_TIMEOUT);
                //define o metodo de envio de parametros por post
                conn.setRequestMethod("POST");
                //define o charset hmtl
                conn.setRequestProperty("charset", "utf-8");
                //Abilita a entrada de conexão
                conn.setDoInput(true);
                //Abilita a saida de conexão
                conn.setDoOutput(true);
                //toma a inicialização
                conn.connect();
            } catch (Exception error) {
                System.out.println("Retorno erro 1 " + error.getMessage());
            }

            //enviar parametro post
            try {

                //Obtem query a ser enviada para o servidor web services
                query = builder.build().getEncodedQuery();

                //Responsavel por enviar os dados para o servidor
                OutputStream os = conn.getOutputStream();

                //prepara  a query com padrão de caracteres UTF-8
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "utf-8"));

                // The encoded query is written as the request body, so the server reads the fields
                // as a form POST rather than from the URL.
                writer.write(query);

                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (Exception error) {
                System.out.println("Retorno erro 2 " + error.getMessage());
            }

            // getResponseCode completes the request if needed and blocks until the status line
            // arrives.
            try {
                //Obtem o código da resposta da conexão
                response_code = conn.getResponseCode();

                //valida se retorno do servidor é ok código 200
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                    StringBuilder response = new StringBuilder();

                    String linha;

                    // Lines are joined without line breaks, which does not matter to the JSON
                    // parser because newlines are only whitespace between tokens.
                    while ((linha = reader.readLine()) != null) {
                        response.append(linha);
                    }

                    return response.toString();

                } else {
                    // This text is not JSON, so for a status such as 500 the JSONArray constructor
                    // in onPostExecute throws and the error toast is shown.
                    return "HTTP ERRO: " + response_code;
                }
            } catch (Exception error) {
                System.out.println("Retorno erro 4" + error.getMessage());
            } finally {
                // Runs after the return value has been computed, so the connection is released on
                // success and on error alike.
                conn.disconnect();
            }

            // Reached only when the response stage threw before returning.
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Dismissed before parsing so the dialog closes whether parsing succeeds or fails.
            dismissProgress();

            try {
                // The body must be a top-level array of objects with string-readable "Funeraria"
                // and "Id" fields; a missing key makes getString throw, and the adapter below is
                // then never set.
                JSONArray jsonArray = new JSONArray(result);
                System.out.println("Retorno Result  " + result);

                // An empty array skips the loop, but the adapter is still attached and shows an
                // empty list.
                if (jsonArray.length() != 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        PonteFunerarias model = new PonteFunerarias();
                        model.setFuneraria(jsonObject.getString("Funeraria"));
                        model.setFunerariaId(jsonObject.getString("Id"));


                        itemArrayList.add(model);
                    }
                }

                    // The adapter wraps itemArrayList itself, so getCount and getView read the
                    // models collected above.
                    myAppAdapter = new MyAppAdapter(itemArrayList, Cadastros_Concorrentes.this);
                    lvFunerarias.setAdapter(myAppAdapter);

            } catch (Exception error) {
                System.out.println("Retorno erro 5 " + error.getMessage());

                Toast.makeText(Cadastros_Concorrentes.this,
                        "Erro de conexão com o servidor de Autenticação ",  Toast.LENGTH_LONG).show();
            }

        }
    }

    public class MyAppAdapter extends BaseAdapter {
        public List<PonteFunerarias> concorrentes;
        public Context context;
        ArrayList<PonteFunerarias> arraylist;

        /**
         * Rows are read from concorrentes, the list passed in; arraylist starts empty, so
         * removeAll removes nothing and addAll leaves it holding the same element references.
         */
        private MyAppAdapter(List<PonteFunerarias> concorrentes, Context context) {
            this.concorrentes = concorrentes;
            this.context = context;
            arraylist = new ArrayList<PonteFunerarias>();
            arraylist.removeAll(concorrentes);
            arraylist.addAll(concorrentes);

        }

        @Override
        public int getCount() {
            return concorrentes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the model; code needing the model has
            // to index concorrentes.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles row views: a row is inflated and its child views looked up only when
         * convertView is null, and the lookups are cached in a ViewHolder stored as the view's
         * tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                // Passing the parent with false applies the parent's layout parameters without
                // attaching the row; the ListView adds it itself.
                convertView = inflater.inflate(R.layout.linha_scripts, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvNomeScript = (TextView) convertView.findViewById(R.id.tvNomeScript);
                viewHolder.tvScript = (TextView) convertView.findViewById(R.id.tvScript);
                viewHolder.linha = (LinearLayout) convertView.findViewById(R.id.linha);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The empty-string concatenation prints a null name as the text "null" instead of
            // throwing.
            viewHolder.tvNomeScript.setText("" + concorrentes.get(position).getFuneraria());

      viewHolder.tvScript.setText("" + concorrentes.get(position).getFunerariaId());

            return convertView;
        }

        /**
         * Caches child-view lookups per row; getView writes the name into tvNomeScript and the id
         * into tvScript.
         */
        public class ViewHolder {
            String Script;
            TextView tvNomeScript,tvScript;
            ImageView imageView;
            LinearLayout linha;
        }
    }


}
