/*
 * Downloads a list of SQL scripts from a web service, shows them in a list, and runs them against
 * the app's local SQLite database. onCreate opens the writable database and starts ListarScripts.
 * ListarScripts posts the app name and token, parses the JSON array it gets back into
 * itemArrayList, and binds MyAppAdapter to that same list. Tapping a row copies its script into
 * the editor for ExecutarStringSql. ExecutarTodosStringSql walks the whole list and runs the
 * flagged entries. The database must be open and the list loaded before either run method has
 * anything to act on.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteScripts;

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

public class Configuracoes_Scripts extends Activity  implements AdapterView.OnItemClickListener{

    /**
     * Writable local database opened in onCreate and shared by both run methods; it is left
     * unassigned if opening throws.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;
    private EditText edtSql;
    private PonteScripts ponteScripts;
    private MyAppAdapter myAppAdapter;
    /**
     * Filled only by ListarScripts.onPostExecute. MyAppAdapter holds this same list object, so
     * list positions index straight into it.
     */
    private ArrayList<PonteScripts> itemArrayList ;
    ListView lvScripts;
    /**
     * Created during construction on the UI thread, so runnables posted to it run on the main
     * thread whatever thread posts them.
     */
    private final Handler mHandler = new Handler();
    private boolean success = false ;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes_scripts);

        edtSql=(EditText)findViewById(R.id.edtSql) ;

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

        } catch (SQLException ex) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlgAlert.setNeutralButton("OK", null);
            dlgAlert.show();
        }

        lvScripts=(ListView)findViewById(R.id.lvScripts);
        itemArrayList = new ArrayList<>();

        lvScripts.setOnItemClickListener(this);

        // The list stays empty until the background request finishes and onPostExecute fills it.
        ListarScripts listarScripts =new    ListarScripts("VENDAS","API_TOKEN_PLACEHOLDER");
        listarScripts.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position can be used directly because the adapter's scripts field references
        // itemArrayList itself.
        PonteScripts vo = itemArrayList.get(position);
        edtSql.setText(vo.getScript());
    }

    /**
     * Runs the editor text through execSQL. On success the editor is cleared. On an SQLException
     * the text is kept for correction and the error is shown in a dialog.
     */
    public void ExecutarStringSql(View v){
        try{
            conn.execSQL(edtSql.getText().toString());
            Toast.makeText(this,"Script Executado",Toast.LENGTH_SHORT).show();
            edtSql.setText("");
        }catch (SQLException ex) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage("Falha: " + ex.getMessage());
            dlgAlert.setNeutralButton("OK", null);
            dlgAlert.show();
        }
    }

    /**
     * Only entries whose Automatico is exactly "SIM" (case-sensitive) run. Each failure is logged
     * and the loop continues, so one bad script does not stop the rest. The toast appears even
     * when nothing ran, for example with an empty list.
     */
    public void ExecutarTodosStringSql(View v){

        for(int i=0;i< itemArrayList.size();i++){

            PonteScripts vo = itemArrayList.get(i);

            if(vo.getAutomatico().equals("SIM")){
                try{
                    conn.execSQL(vo.getScript());
                    System.out.println( 	"Retorno Script "+  vo.getScript() );

                }catch (SQLException ex)
                {
                    System.out.println( 	"Retorno Script Erro "+ ex.getMessage() );
                }
            }
        }
        Toast.makeText(this,"Todos Scripts fora executados ",Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is created on the main thread through mHandler, with the indeterminate flag set
     * to true.
     */
    private void showProgress(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(Configuracoes_Scripts.this,
                        getString(R.string.title_please_wait), message, true);
            }
        });
    }

    private void showProgress(final int id) {
        showProgress(getString(id));
    }

    /**
     * mProgressDialog is assigned by the runnable that showProgress posts. Both runnables go
     * through the same handler queue, so a dismiss posted after a show runs after the dialog
     * exists.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Sends a form-encoded POST and returns the response body as text; onPostExecute then parses
     * that text as a JSON array of scripts.
     */
    public class ListarScripts extends AsyncTask<String, String, String> {

        /**
         * Shadows the activity's SQLite conn inside this task; here it names the HTTP connection.
         */
        HttpURLConnection conn;
        URL url = null;
        final String URL_WEB_SERVICES = "https://www.vendas-servidor.example/webservices/autenticacaoapp/scripts.php";
        /**
         * Both timeouts are in milliseconds.
         */
        final int READ_TIMEOUT = 10000; // 10seg
        final int CONECTION_TIMEOUT = 30000; // 30seg
        Uri.Builder builder;
        String query,api_token;
        int response_code;
        String NomeApp;

        /**
         * The parameters are appended in order, so the encoded body reads
         * api_token=…&NomeApp=VENDAS for the call in onCreate.
         */
        public ListarScripts(String p_NomeApp,String p_api_token) {
            api_token = p_api_token ;
            NomeApp =p_NomeApp;
            builder = new Uri.Builder()
                    .appendQueryParameter("api_token",api_token);
            builder.appendQueryParameter("NomeApp",  NomeApp);
        }


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            showProgress("Pesquisando dados... Aguarde...");
            System.out.println("Retorno Inicio "  );

        }

        @Override
        protected String doInBackground(String... params) {

            // Enviando parametros para o WS
            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception e) {
                System.out.println("Retorno erro "+e.getMessage());
            }


            try {
                // setDoOutput(true) is what allows the request body to be written below.
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("charset", "utf-8");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();

            } catch (Exception e) {
                System.out.println("Retorno erro 1 "+e.getMessage());
            }

            try {
                // The encoded query string is the POST body, written as UTF-8.
                query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // HttpURLConnection ignores connect() when the connection is already open.
                conn.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 2 "+e.getMessage());
            }

            try {
                // Reading the response code completes the request and waits for the server's
                // reply.
                response_code = conn.getResponseCode();
                // Verificar em o Web Service foi Chamado
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Recebe os parâmetros retornados do WS
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha;
                    // readLine drops line breaks, so the body is joined without separators; this
                    // does no harm to JSON.
                    while ((linha = reader.readLine()) != null) {
                        result.append(linha);
                    }
                    return result.toString();
                } else {
                    // A non-200 reply returns text such as "HTTP ERRO: 500". It fails JSON parsing
                    // in onPostExecute and ends in the error toast.
                    return ("HTTP ERRO: " + response_code);
                }
            } catch (Exception e) {
                System.out.println("Retorno erro 4" + e.getMessage());
                return null;
            } finally {
                // Runs after the return value has been computed, closing the connection on every
                // path.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so it closes even when parsing fails.
            dismissProgress();

            try {
                JSONArray jsonArray = new JSONArray(result);
                System.out.println("Retorno Result  " + result);
                int count = 0 ;

                // Each element needs NomeScript, Script and Automatico. getString throws on a
                // missing key and jumps to the catch. Items appended before that stay in
                // itemArrayList, but no adapter is set.
                while (count < jsonArray.length()) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    PonteScripts ponteScripts = new PonteScripts();
                    ponteScripts.setNomeScript(jsonObject.getString("NomeScript"));
                    ponteScripts.setScript(jsonObject.getString("Script"));
                    ponteScripts.setAutomatico(jsonObject.getString("Automatico"));
                    itemArrayList.add(ponteScripts);
                    count++;
                }

                // The adapter is bound only after the whole array has been copied into the list.
                myAppAdapter = new MyAppAdapter(itemArrayList,Configuracoes_Scripts.this);
                lvScripts.setAdapter(myAppAdapter);

            } catch (Exception e) {
                System.out.println("Retorno erro 5 " + e.getMessage());
                Toast.makeText(Configuracoes_Scripts.this,"Erro de conexão com o servidor de Autenticação ",Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * scripts is the live shared list and feeds every method shown here. arraylist is a separate
     * copy taken at construction.
     */
    public  class MyAppAdapter extends BaseAdapter {

        public List<PonteScripts> scripts;
        public Context context;
        ArrayList<PonteScripts> arraylist;

        private MyAppAdapter(List<PonteScripts> scripts, Context context) {
            this.scripts = scripts;
            this.context = context;
            arraylist = new ArrayList<>();
            // removeAll on a freshly created empty list changes nothing, so the copy ends up
            // holding exactly the current scripts.
            arraylist.removeAll(scripts);
            arraylist.addAll(scripts);
        }

        @Override
        public int getCount() {
            return scripts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer, not the PonteScripts. onItemClick reads
            // itemArrayList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // A row layout is inflated only when there is no recycled view. Its child views are
            // looked up once and cached in the holder stored as the tag.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.linha_scripts, parent, false);
                holder = new ViewHolder();

                holder.tvNomeScript = (TextView) convertView.findViewById(R.id.tvNomeScript);
                holder.tvScript = (TextView) convertView.findViewById(R.id.tvScript);
                holder.linha = (LinearLayout) convertView.findViewById(R.id.linha);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is rebound on each call because recycled rows still carry an earlier
            // row's text. The "" + concatenation turns a null into the text "null".
            holder.Script = scripts.get(position).getScript();
            holder.tvNomeScript.setText("" + scripts.get(position).getNomeScript());
            holder.tvScript.setText("" + scripts.get(position).getScript());

            return convertView;
        }

        public class ViewHolder {

            TextView tvNomeScript, tvScript ;
            LinearLayout linha;
            ImageView imageView;
            String Script;
        }

    }

}
