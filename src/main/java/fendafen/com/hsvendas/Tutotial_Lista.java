/*
 * Shows a list of tutorial videos fetched from a web service and opens the one the user taps.
 * onCreate starts ListarTutoriais, which POSTs an api_token and the app name from a string
 * resource and reads the reply off the UI thread. onPostExecute turns the JSON array of Setor,
 * Descricao and Link objects into itemArrayList and hands that same list to MyAppAdapter. Taps
 * index the same list and open Tutorial_Video with the description and link. A progress dialog
 * covers the request: it is posted in onPreExecute and dismissed first thing in onPostExecute.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.Dominio.PonteTutoriais;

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

public class Tutotial_Lista extends Activity implements AdapterView.OnItemClickListener {

    ListView lvTutoriais;
    private final Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    private boolean success = false;
    /**
     * ListarTutoriais adds to this list and onItemClick reads it. The adapter wraps this same
     * list, so row positions match its indexes.
     */
    private ArrayList<PonteTutoriais> itemArrayList;
    private MyAppAdapter myAppAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutotial__lista);

        lvTutoriais = findViewById(R.id.lvTutoriais);
        itemArrayList = new ArrayList<>();
        lvTutoriais.setOnItemClickListener(this);
        // The list is loaded once per onCreate, and onCreate is the only place the task starts.
        new ListarTutoriais(getString(R.string.TipoApp),"YOUR_API_TOKEN").execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes itemArrayList directly, which works because the adapter shows that
        // same list in the same order.
        PonteTutoriais itens = itemArrayList.get(position);
        //Abre a tela de vídeo do tutorial selecionado
        Intent intent = new Intent(this, Tutorial_Video.class);
        Bundle bundle = new Bundle();
        bundle.putString("Chave_Descricao", itens.getDescricao());
        bundle.putString("Chave_Link", itens.getLink());
        intent.putExtras(bundle);
        // Starts the video screen with request code 1.
        startActivityForResult(intent, 1);
    }


    /**
     * Posted to the UI handler so it can be called from an AsyncTask callback.
     */
    private void showProgress(final String valorMsg) {
        mHandler.post(new Runnable() {

            public void run() {
                mProgressDialog = ProgressDialog.show(Tutotial_Lista.this,
                        getString(R.string.title_please_wait), valorMsg, true);
            }
        });
    }

    private void showProgress(int nResIdValue) {
        showProgress(getString(nResIdValue));
    }

    /**
     * Runs after the show posted before it, in queue order.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Adapts the tutorial list to rows of the linha_titurial layout.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView tvDescricao, tvSetor;
            ImageView imageView;
            String Link;
            LinearLayout linha;
        }

        public List<PonteTutoriais> tutoriais;

        public Context context;
        ArrayList<PonteTutoriais> arraylist;
        /**
         * arraylist starts empty, so removeAll removes nothing; it ends as a copy of the list's
         * items at build time, while the rows read tutoriais directly.
         */
        private MyAppAdapter(List<PonteTutoriais> tutoriais, Context context) {
            this.tutoriais = tutoriais;
            this.context = context;
            arraylist = new ArrayList<PonteTutoriais>();
            arraylist.removeAll(tutoriais);
            arraylist.addAll(tutoriais);

        }

        @Override
        public int getCount() {
            return tutoriais.size();
        }

        /**
         * Returns the position, not the PonteTutoriais at that position.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyAppAdapter.ViewHolder view;
            LayoutInflater layoutInflater = getLayoutInflater();

            // A row view is inflated only when none is recycled. Its child views are cached in a
            // ViewHolder tag, so reused rows skip findViewById.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.linha_titurial, parent, false);
                view = new MyAppAdapter.ViewHolder();

                //Link, descricao, setor
                view.tvDescricao = convertView.findViewById(R.id.tvDescricao);
                view.tvSetor = convertView.findViewById(R.id.tvSetor);
                view.linha = convertView.findViewById(R.id.linha);
                convertView.setTag(view);

            } else {
                view = (MyAppAdapter.ViewHolder) convertView.getTag();
            }

            //link, descricao, setor
            view.Link = tutoriais.get(position).getLink();
            // The "" + prefix turns a null description or sector into the text "null" instead of
            // failing.
            view.tvDescricao.setText("" + tutoriais.get(position).getDescricao());
            view.tvSetor.setText("" + tutoriais.get(position).getSetor());
            return convertView;

        }

    }


    public class ListarTutoriais extends AsyncTask<String, String, String> {

        /**
         * Read timeout is 10 s and connect timeout is 30 s.
         */
        final String URL_WEB_SERVICES = "https://www.salesapp.example/webservices/autenticacaoapp/tutoriais.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;

        //encapsulates an URL
        URL url = null;

        //store  the response code for the connection
        int response_code;

        //to read the response
        BufferedReader reader;

        //to send to the server
        OutputStream os;

        //Apoia seu envio para POST
        HttpURLConnection conn;
        /**
         * Holds the POST form fields, encoded when the request body is written.
         */
        Uri.Builder builder;
        String query;
        String api_token, NomeApp;

        /**
         * Adds api_token and NomeApp as query parameters, so the encoded query becomes the form
         * body, e.g. "api_token=...&NomeApp=...".
         */
        public ListarTutoriais(String nomeApp, String token) {
            api_token = token;
            NomeApp = nomeApp;
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("NomeApp", nomeApp);
        }


        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the background work starts.
            showProgress("Pesquisando dados... Aguarde...");

            System.out.println("Retorno Inicio ");


        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                url = new URL(URL_WEB_SERVICES);

            } catch (Exception ex) {
                System.out.println("Retorno erro " + ex.getMessage());
            }

            try {
                // Each stage has its own try. A failure is only logged and the next stage runs; a
                // later stage that depends on it fails too and is caught in turn.
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("charset", "utf-8");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();

            } catch (Exception ex) {
                System.out.println("Retorno erro 1 " + ex.getMessage());
            }

            try {
                // getEncodedQuery() gives the URL-encoded "key=value&key=value" string written as
                // the body.
                query = builder.build().getEncodedQuery();
                os = conn.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // The connection is already open, so this second connect() has no effect.
                conn.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 2 " + e.getMessage());
            }

            try {
                // On HTTP 200 the body lines are joined without newlines. Any other status returns
                // text such as "HTTP ERRO: 404", and an exception returns null.
                response_code = conn.getResponseCode();
                //check for the response code "HTTP OK"
                if (response_code == HttpURLConnection.HTTP_OK) {

                    InputStream input = conn.getInputStream();
                    //Take the server data with a readable from the URL
                    reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    //reads line by line
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return ("HTTP ERRO: " + response_code);
                }
            } catch (Exception ex) {
                System.out.println("Retorno erro 4" + ex.getMessage());
            } finally {
                // Runs whether the read succeeds or throws, so the connection is always released.
                conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs before parsing, so the dialog closes even when the reply cannot be parsed.
            dismissProgress();
            try {

                // An error string or any other reply that is not a JSON array throws here, and the
                // catch shows the connection toast.
                JSONArray JsonArrayList = new JSONArray(result); //parse the Result
                System.out.println("Retorno Result  " + result);
                // With an empty array the loop is skipped, but the adapter is still set, with an
                // empty list.
                if (JsonArrayList.length() != 0) {

                    for (int i = 0; i < JsonArrayList.length(); i++) {
                        JSONObject JsonTitulo = JsonArrayList.getJSONObject(i);
                        //setor, descricao, link
                        PonteTutoriais ponteObject = new PonteTutoriais();
                        ponteObject.setSetor(JsonTitulo.getString("Setor"));
                        ponteObject.setDescricao(JsonTitulo.getString("Descricao"));
                        ponteObject.setLink(JsonTitulo.getString("Link"));

                        itemArrayList.add(ponteObject);

                    }

                }
                // The adapter wraps itemArrayList itself, the list that onItemClick indexes.
                myAppAdapter = new MyAppAdapter(itemArrayList, Tutotial_Lista.this);
                lvTutoriais.setAdapter(myAppAdapter);

            } catch (Exception erro) {
                System.out.println("Retorno erro 5 " + erro.getMessage());
                Toast.makeText(Tutotial_Lista.this, "Erro de conexão com o servidor de Autenticação ", Toast.LENGTH_LONG).show();
            }

        }

    }
}
