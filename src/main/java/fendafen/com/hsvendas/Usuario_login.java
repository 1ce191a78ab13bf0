/*
 * Presents a login form, fills in the saved user id when the "LembrarLogin" preference is true,
 * and on Login posts the credentials with the Firebase instance token to a web service on a
 * background task. The inner LoginUsuario task encodes the fields in its constructor and shows a
 * progress dialog in onPreExecute. It then sends the HTTP POST in doInBackground and parses the
 * JSON array reply on the UI thread in onPostExecute. A non-empty array sets FuncionarioId and
 * Funcionario on the activity, stores "AppRegistrado" in the default shared preferences and closes
 * the screen. An empty array or any parse failure only shows a toast.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Usuario_login extends Activity {

    EditText edtUsuarioid, edtSenha;
    String Funcionario,Token,FuncionarioId;
    boolean LembrarLogin;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario_login);

        // Read once at creation; each LoginUsuario copies whatever value this field holds when
        // Login is tapped.
        Token= FirebaseInstanceId.getInstance().getToken();

        edtUsuarioid = (EditText) findViewById(R.id.edtUsuarioid);
        edtSenha = (EditText) findViewById(R.id.edtSenha);

        //Le o arquivo de preferencias e compoem variaveis.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the user id is restored; the password field always starts empty.
        LembrarLogin = prefs.getBoolean("LembrarLogin", false);
        if (LembrarLogin){
            edtUsuarioid.setText(prefs.getString("LoginUsuarioid", ""));
        }
    }

    public void Login(View v){
        // A new task is built on every tap because an AsyncTask instance can execute only once;
        // argument order must match the LoginUsuario constructor: user id, password, API token,
        // device token, app type, version.
        new LoginUsuario(edtUsuarioid.getText().toString(),edtSenha.getText().toString(),"API_TOKEN_PLACEHOLDER",Token,"VENDAS",String.valueOf(R.string.VersaoApp)).execute();
    }

    // show a progress spinner and lock controls
    private final Handler mHandler = new Handler();

    private void showProgress(final String message) {
        // The dialog is created inside a posted Runnable, so mProgressDialog is assigned only when
        // the main-thread queue reaches it, not when this method returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(Usuario_login.this,
                        getString(R.string.title_please_wait), message, true);
            }
        });
    }

    private void showProgress(final int resid) {
        showProgress(getString(resid));
    }

    private void dismissProgress() {
        // Posting through the same handler queues this behind the matching showProgress, so
        // mProgressDialog is already assigned when dismiss runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    //Class login online
    public class LoginUsuario  extends AsyncTask<String, String, String> {
        String api_token,ChaveAcesso,SenhaAcesso,Token,TipoAplicativo,VersaoAplicativo,query;
        Uri.Builder builder;
        URL url = null;
        final String URL_WEB_SERVICES="https://www.webservices.example/webservices/loginapp/cliente/login_registro.php";
        /**
         * Timeouts are in milliseconds: 10 s for reads, 30 s to connect.
         */
        final int  READ_TIMEOUT=10000;
        final int  CONECTION_TIMEOUT=30000;
        HttpURLConnection conn;
        int response_code;

        /**
         * All inputs come from here; the varargs of doInBackground are not used.
         */
        public LoginUsuario(String ChaveAcesso,String SenhaAcesso,String api_token,String Token,String TipoAplicativo,String VersaoAplicativo){
            this.api_token=api_token;
            this.ChaveAcesso=ChaveAcesso;
            this.SenhaAcesso=SenhaAcesso;
            this.Token=Token;
            this.TipoAplicativo=TipoAplicativo;
            this.VersaoAplicativo=VersaoAplicativo;

            //Encoded the parameters
            builder=new Uri.Builder();
            // appendQueryParameter percent-encodes each value, and getEncodedQuery later joins the
            // pairs with "&", e.g. a user id "a b" is sent as "ChaveAcesso=a%20b".
            builder.appendQueryParameter("api_token",api_token);
            builder.appendQueryParameter("ChaveAcesso",ChaveAcesso);
            builder.appendQueryParameter("SenhaAcesso",SenhaAcesso);
            builder.appendQueryParameter("Token",Token);
            builder.appendQueryParameter("TipoAplicativo",TipoAplicativo);
            builder.appendQueryParameter("VersaoAplicativo",VersaoAplicativo);
        }

        @Override
        protected void onPreExecute() {
            //Display progress dialog to user.
            showProgress("Pesquisando dados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... strings){
            //Create URL
            try {
                url=new URL(URL_WEB_SERVICES);
            }catch (Exception e){
                System.out.println("resultado erro "+e.getMessage());
            }
            //Initialize Connection
            try {
                conn=(HttpURLConnection)url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("charset", "utf-8");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
            }catch (Exception e){
                System.out.println("resultado erro 1 "+e.getMessage());
            }
            //Create query
            try {
                // The request body is the form-encoded query string, not JSON.
                query=builder.build().getEncodedQuery();
                OutputStream os=conn.getOutputStream();
                BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(os,"utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            }catch (Exception e){
                System.out.println("resultado erro 2 "+e.getMessage());
            }
            //Get Response Of Server
            try {
                // getResponseCode completes the request and blocks until the server answers or a
                // timeout expires.
                response_code=conn.getResponseCode();
                //Check if response_code is success or not
                if(response_code==HttpURLConnection.HTTP_OK){
                    InputStream input=conn.getInputStream();
                    BufferedReader reader=new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha ;
                    //Convert response into string
                    while ((linha=reader.readLine())!=null){
                        // readLine drops line terminators, so a multi-line reply is joined into
                        // one line before JSON parsing.
                        result.append(linha);
                    }
                    return result.toString();
                }else {
                    // This text is not a JSON array, so onPostExecute ends in the connection-error
                    // toast.
                    return "HTTP ERRO: "+response_code;
                }
            } catch (Exception e){
                System.out.println("resultado erro 4"+e.getMessage());
            }finally {
                // Runs after either return in the try block as well as after an exception.
                conn.disconnect();
            }
            // Reached only when the try block threw.
            return null;
        }

        @Override
        protected void onPostExecute(String resultado) {
            //Dismiss progress dialog
            dismissProgress();
            try {
                // A null result or "HTTP ERRO: ..." text throws JSONException and lands in the
                // catch. Example: "[]" gives the not-found toast;
                // [{"FuncionarioId":"7","Abreviacao":"ANA"}] gives "Bem Vindo ANA - 7".
                JSONArray resultado_array= new JSONArray(resultado);
                if(resultado_array.length()==0){
                    Toast.makeText(Usuario_login.this, "Usuario não localizado, verifique os dados informados", Toast.LENGTH_LONG).show();
                }else{
                    JSONObject objson = resultado_array.getJSONObject(0);
                    // getString throws if either key is missing, which also shows the
                    // connection-error toast and leaves the screen open.
                    FuncionarioId=objson.getString("FuncionarioId");
                    Funcionario=objson.getString("Abreviacao");
                    Toast.makeText(Usuario_login.this, "Bem Vindo "+Funcionario+" - "+FuncionarioId, Toast.LENGTH_LONG).show();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Usuario_login.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("AppRegistrado", true);
                    // commit writes synchronously, so the flag is stored before finish closes the
                    // screen.
                    editor.commit();
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(Usuario_login.this, "Erro de conexão com o servidor ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
