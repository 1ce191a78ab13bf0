/*
 * Runs a sales app's sync screen: a seller logs in against a remote MySQL database over JDBC, then
 * either pulls reference data into the local SQLite database or pushes locally recorded sales,
 * visits and photos to the server. Both directions are chains of AsyncTask steps. Each step's
 * onPostExecute dismisses the progress dialog, appends its result line to the on-screen log
 * through CriarLog and starts the next step, so that chaining fixes the order. The steps share the
 * activity's fields: the SQLite handle conn, the seller data filled by LoginUsuario, and the log
 * list items. Local rows move from StatusEnvio 'AGUARDANDO ENVIO' to 'ENVIADO' as they are sent,
 * while photo files travel separately through Volley multipart uploads.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import fendafen.com.hsvendas.Adapters.ListViewAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.Item;
import fendafen.com.hsvendas.Services.EnvioDados;
import fendafen.com.hsvendas.Utilitarios.ConverterDataParaMySql;
import fendafen.com.hsvendas.Utilitarios.DBConection;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import fendafen.com.hsvendas.Utilitarios.MyApplication;
import fendafen.com.hsvendas.Utilitarios.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login button must succeed before CargadeDados or EnviaDados are used. Those methods and
 * their tasks read VendedorId, FuncionarioId, NomeUsuario, FilialId and the other seller fields,
 * and only LoginUsuario fills them. Until then these String fields are null.
 */
public class Conexao_Cargadedados extends Activity {

    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Gives every task its own JDBC connection through CON. Each task opens one in doInBackground
     * and closes it at the end of its normal path. The tasks treat a null return as "could not
     * reach the server" and turn it into a logged message instead of an exception.
     */
    DBConection dbConection;
    Button btoLogin, btoEnviarDados, btoCargaDados;
    EditText edtUsuario, edtSenha;
    TextView tvUsuario;
    LinearLayout llIdentificacao, llDados;
    /**
     * Seller data copied from the first row of the login query in LoginUsuario.doInBackground.
     * CargadeDados writes it into the local vendedor table, CarregarMetas filters by
     * FuncionarioId, and Envio_VendasCadastro sends NomeUsuario as the Vendedor of every sale.
     */
    String NomeUsuario, EmpresaId, FuncionarioId, FuncionarioIdArmazenado, FilialId, NomeFilial;
    /**
     * ChaveAcessoArmazenada is the access key remembered by SalvarChave, and onCreate uses it to
     * prefill the key field. Endereco and Telefone come from the employee's address and mobile
     * columns at login.
     */
    String ChaveAcessoArmazenada, VendedorId, Endereco, Telefone, SituacaoCanc = "CANCELADO";
    String AcessoRegionais;
    /**
     * Device identifier read from preferences in onCreate. RegistrarAplicativo uses it as the key
     * of the tblaplicativos row it updates or creates.
     */
    String AplicativoId="";
    /**
     * Single writable SQLite handle opened in onCreate. It is shared by the UI-thread methods and
     * by the background threads of every load and send task. It stays null if opening the database
     * failed.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;
    private AlertDialog enableNotificationListenerAlertDialog;
    ConverterDataParaMySql converterDataParaMySql = new ConverterDataParaMySql();
    EnvioDados envioDados = new EnvioDados();
    private boolean success = false;
    String user, pass;
    /**
     * Holds only the most recently shown dialog. dismissProgress closes whatever this field points
     * to when its posted runnable runs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Log lines shown in listView. They accumulate for the life of the activity because CriarLog
     * only appends, so a load followed by a send shows both runs' lines.
     */
    final ArrayList<Item> items = new ArrayList<Item>();
    ListView listView;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted by
     * showProgress and dismissProgress run on the main thread. That lets them create and dismiss
     * dialogs no matter which thread posts them.
     */
    private final Handler mHandler = new Handler();
    /**
     * ServidordeImagem is the host used to build the employee photo URL and the upload script URL.
     * TipodeConexao is set once in onCreate and gates CargadeDados.
     */
    String IP,url, ServidordeImagem, TipodeConexao,BancodeDados;
    public  static final int REQUEST_PERMISSIONS_CODE = 128;
    GPSTracker gps;
    ImageView ivFuncionario;
    /**
     * Stay 0.0 until EnviaDados reads the GPS. EnviaDados treats a Longitude of exactly 0 as "no
     * position", and RegistraVisita stores both values in the visit row.
     */
    Double Latitude=0.0, Longitude=0.0;

    /**
     * Builds the screen, opens the local database and restores stored settings. It then wires the
     * login button; the loading and sending buttons call CargadeDados, EnviaDados, SalvarChave and
     * CarregarNegociacoes1 by name through their View parameter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conexao__cargadedados);
        dbConection = new DBConection();
        edtUsuario = (EditText) findViewById(R.id.edtUsuario);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        btoLogin = (Button) findViewById(R.id.btoLogin);
        tvUsuario = (TextView) findViewById(R.id.tvUsuario);
        btoEnviarDados = (Button) findViewById(R.id.btoEnviarDados);
        btoCargaDados = (Button) findViewById(R.id.btoCargaDados);
        llDados = (LinearLayout) findViewById(R.id.llDados);
        // The data panel stays hidden until LoginUsuario.onPostExecute swaps it with the
        // identification panel after a successful login.
        llDados.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        ivFuncionario = (ImageView) findViewById(R.id.ivFuncionario);
        llIdentificacao = (LinearLayout) findViewById(R.id.llIdentificacao);

        // Window.setNavigationBarColor and setStatusBarColor exist only from API 21, so older
        // devices keep the default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(Conexao_Cargadedados.this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(Conexao_Cargadedados.this, R.color.colorStatusBar));
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // If the helper or the writable database cannot be opened, the user sees a toast and a
        // dialog with the exception message. conn stays null, and every later step reads and
        // writes through it.
        try {
            database = new BancodeDados(Conexao_Cargadedados.this);
            conn = database.getWritableDatabase();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Erro ", Toast.LENGTH_LONG).show();
            AlertDialog.Builder erroconexao = new AlertDialog.Builder(this);
            erroconexao.setMessage("Falha na Conexao erro: " + e.getMessage());
            erroconexao.setNeutralButton("OK", null);
            erroconexao.show();
        }

        // Each setting falls back to an empty string when it was never saved. EmpresaId and
        // ServidordeImagem are concatenated into the photo URLs, so empty values produce URLs with
        // empty path parts or host.
        EmpresaId = settings.getString("EmpresaId", "");
        ChaveAcessoArmazenada = settings.getString("ChaveAcessoArmazenada", "");
        FuncionarioIdArmazenado = settings.getString("FuncionarioIdArmazenado", "");
        ServidordeImagem = settings.getString("IpServidorImagens", "");
        AplicativoId = settings.getString("AplicativoId", "");

        // Prefills the access key with the one saved by SalvarChave, so the seller usually only
        // types the password.
        edtUsuario.setText("" + ChaveAcessoArmazenada);


        // The only assignment of this field, so CargadeDados always passes its first check once
        // onCreate has run.
        TipodeConexao = "CARREGARDADOS";

        btoLogin.setOnClickListener(new View.OnClickListener() {  //Linked the code to the login button
            @Override
            public void onClick(View v) {
                String usuario = edtUsuario.getText().toString();
                String senha = edtSenha.getText().toString();

                // Connectivity is checked before the fields are validated, so with no network the
                // user sees only the connection toast, even if the fields are also empty.
                if (!isConnectedToInternet()) {
                    // Handle no internet condition
                    Toast.makeText(Conexao_Cargadedados.this, "Sem conexão com a Internet", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both fields must be non-blank after trimming, for example "  abc " passes and "
                // " does not. LoginUsuario trims the values again when it captures them, so
                // surrounding spaces never reach the query.
                if (!usuario.trim().equals("") && !senha.trim().equals("")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtUsuario.getWindowToken(), 0);
                    new LoginUsuario().execute();
                } else
                    Toast.makeText(Conexao_Cargadedados.this, "Por Favor entre com a Chave de Acesso e Senha", Toast.LENGTH_LONG).show();
            }
        });///////////////// Fim do Botao Login /////////////////
    }

    /**
     * Counts a network that is still connecting as connected. The check only looks at the active
     * network, not at whether the database server answers; that failure shows up later as a null
     * connection or an exception.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Splits texto on single spaces and compares each piece with procurado, ignoring case. For
     * example, "Erro 2 Cidade:  timeout" yields the piece "Erro" and returns true. A piece with
     * punctuation attached, such as "Erro:", does not match "Erro".
     */
    private boolean checkWordExists(String texto, String procurado){

        String dados[] =texto.split(" ");

        for (String palavra: dados){
            if (palavra.equalsIgnoreCase(procurado))
                return true;
        }

        return false;
    }

    /**
     * Picks the icon from the message itself: any message containing the whole word "Erro" in any
     * case gets the pending icon, every other message gets the ok icon. For example, "Cidade Erro
     * de conexao com o servidor" is pending, while "Cidades carregados com Successo!!!" is ok. A
     * new adapter over the whole list is set each time, so it must run on the main thread; its
     * callers are onPostExecute methods and Volley listeners.
     */
    public void CriarLog(String titulo, String Msg ) {
      if (checkWordExists(Msg, "Erro"))
          items.add(new Item(R.drawable.statuspendente, "" + Msg));
        else
          items.add(new Item(R.drawable.statusok, "" + Msg));
        ListViewAdapter adapter = new ListViewAdapter(this, items);

        listView.setAdapter(adapter);
    }

    /**
     * Full reload of reference data. It clears the local tables, stores the logged-in seller and
     * starts the loader chain: CarregarCidade, CarregarBairros, CarregarPlanos,
     * CarregarPlanosPorRegional, CarregarAdicionais, CarregarAdicionalPorRegional,
     * CarregarFiliais, CarregarDataTitulos, CarregarLocalVenda, CarregarFunerarias, CarregarMetas,
     * then the photo download. Without network nothing is deleted and only an error toast is
     * shown.
     */
    public void CargadeDados(View view) {
        // Faz Carga de dados
        if (TipodeConexao.equals("CARREGARDADOS")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // DELETE FROM SLQLITE
                conn.execSQL("DELETE FROM vendedor");
                conn.execSQL("DELETE FROM funeraria");
                conn.execSQL("DELETE FROM cidades");
                conn.execSQL("DELETE FROM bairros");
                conn.execSQL("DELETE FROM planos");
                conn.execSQL("DELETE FROM planoporregional");
                conn.execSQL("DELETE FROM filiais");
                conn.execSQL("DELETE FROM adicional");
                conn.execSQL("DELETE FROM adicionalporregional");
                conn.execSQL("DELETE FROM metas");
                conn.execSQL("DELETE FROM datatitulos");
                conn.execSQL("DELETE FROM associados");
                conn.execSQL("DELETE FROM LocalVenda");


                // The single vendedor row comes from the fields LoginUsuario filled. insertOrThrow
                // raises on a constraint failure, which this method does not catch, so the loader
                // chain would not start.
                ContentValues values = new ContentValues();
                values.put("Vendedorid", VendedorId);
                values.put("Vendedor", NomeUsuario);
                values.put("telefone", Telefone);
                values.put("endereco", Endereco);
                values.put("FilialId", FilialId);
                values.put("Filial", NomeFilial);
                conn.insertOrThrow("vendedor", null, values);

                // Only the first loader is started here; each loader starts the next from its own
                // onPostExecute, so they run strictly one after another.
                new CarregarCidade().execute("");

            } else MensagemToasts.MsgErro(this, "  ATENÇÃO, verifique sua conexão com a internet!!!");
        }
    }

    /**
     * commit writes the preference synchronously, so the key is stored before the toast appears.
     * onCreate reads it back the next time the screen opens.
     */
    public void SalvarChave(View view) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ChaveAcessoArmazenada", edtUsuario.getText().toString());
        editor.commit();
        Toast.makeText(this, "CHave de acesso salva com sucesso!!!", Toast.LENGTH_SHORT).show();
    }


    /**
     * May be called from any thread; the dialog is built inside the posted runnable on the main
     * thread. Each call replaces mProgressDialog, so only the newest dialog stays reachable for
     * dismissProgress.
     */
    private void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(Conexao_Cargadedados.this, getString(R.string.title_please_wait), msg, true);
            }
        });
    }

    /**
     * Runnables on mHandler run in posting order. A step's onPostExecute posts this dismiss before
     * the next step's onPreExecute posts its show, so the old dialog is closed before the new one
     * replaces the field. It expects showProgress to have run earlier, because mProgressDialog
     * starts as null.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a comma-separated list of JDBC placeholders. For example, quantidade 4 gives
     * "?,?,?,?" and 1 gives "?". The send tasks size it to the exact number of values they bind.
     */
    private static String marcadores(int quantidade) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < quantidade; i++) {
            if (i > 0) sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Binds each value as a string to placeholders 1..n in order and runs the update. The caller
     * must pass exactly as many values as the SQL has placeholders. The statement is closed in the
     * finally block even when binding or execution throws, and the exception still reaches the
     * caller.
     */
    private static void executarComParametros(Connection con, String sql, String... valores) throws SQLException {
        PreparedStatement stmt = con.prepareStatement(sql);
        try {
            for (int i = 0; i < valores.length; i++) {
                stmt.setString(i + 1, valores[i]);
            }
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    ///////////////// Faz o Login /////////////////
    private class LoginUsuario extends AsyncTask<String, String, String> {
        /**
         * Remains null on a successful login, because only the catch blocks assign it.
         * onPostExecute decides by isSuccess, not by this value.
         */
        String msg;
        Boolean isSuccess = false;
        /**
         * Field initializers run when the button handler constructs the task on the main thread.
         * The credentials are therefore read from the views then, and doInBackground never touches
         * the views.
         */
        String userid = edtUsuario.getText().toString().trim();
        String password = edtSenha.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            showProgress("Efetuanto Login... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Loading the driver class registers the MySQL JDBC driver. A missing driver lands
                // in the ClassNotFoundException branch and is reported as a failed login.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                // The WHERE condition on tblfuncionarios_cargo.Cargo removes rows whose cargo join
                // found nothing. So only employees with a 'VENDEDOR' cargo row and a matching key
                // and password are returned. The filial join stays optional, so Filial may be
                // null.
                String query = "SELECT tblfuncionarios.FuncionarioId, Funcionario, tblfuncionarios.Endereco, tblfuncionarios.Celular, Abreviacao, tblfuncionarios.FilialId, tblfilial.Filial, tblfuncionarios.AcessoRegionais " +
                        " FROM tblfuncionarios " +
                        "Left Join tblfilial " +
                        "ON tblfilial.filialid = tblfuncionarios.filialid " +
                        "Left Join tblfuncionarios_cargo " +
                        "ON tblfuncionarios_cargo.FuncionarioId = tblfuncionarios.FuncionarioId " +
                        " WHERE tblfuncionarios_cargo.Cargo = 'VENDEDOR' AND ChaveAcesso=? AND SenhaAcesso =?";

                PreparedStatement stmt = con.prepareStatement(query);
                stmt.setString(1, userid);
                stmt.setString(2, password);
                ResultSet rs = stmt.executeQuery();

                // Only the first row is used. If the joins return several rows for the same key
                // and password, the later ones are ignored.
                if (rs != null) {
                    if (rs.next()) {
                        isSuccess = true;
                        rs.first();
                        NomeUsuario = rs.getString("Abreviacao");
                        FuncionarioId = rs.getString("FuncionarioId");
                        VendedorId = rs.getString("FuncionarioId");
                        FilialId =  rs.getString("FilialId");
                        NomeFilial = rs.getString("Filial");
                        Telefone = rs.getString("Celular");
                        Endereco = rs.getString("Endereco");
                        AcessoRegionais = rs.getString("AcessoRegionais");
                    } else {
                        isSuccess = false;
                    }
                }
                System.out.println("Erro user " + userid + "-" + userid);
                System.out.println("Erro user1 " + NomeUsuario + "-" + NomeFilial);

                con.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                msg = e.getMessage();
                System.out.println("Erro " + e.getMessage() );
                isSuccess = false;
            } catch (SQLException e) {
                msg = e.getMessage();
                e.printStackTrace();
                System.out.println("Erro 2 " + e.getMessage() );
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                final StringWriter result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                msg = e.getMessage();
                System.out.println("Erro 1 " + e.getMessage());
                isSuccess = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground. Everything after the dismiss depends
            // only on isSuccess; the error text in result is not shown.
            dismissProgress();
            if (isSuccess) {

                // Loads the seller's photo from the image server under the company and employee
                // ids. It skips the memory cache and the HTTP cache, so a photo changed on the
                // server appears at once. The placeholder stays when the file is missing.
                Picasso.get().load("http://" + ServidordeImagem + "/imagens/" + EmpresaId + "/funcionarios/" + FuncionarioId + ".jpg")
                        .placeholder(R.drawable.semfoto)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(ivFuncionario);

                Toast.makeText(Conexao_Cargadedados.this, "Bem Vindo:  " + NomeUsuario, Toast.LENGTH_SHORT).show();
                tvUsuario.setText("" + NomeUsuario);
                // Swaps the identification panel for the data panel; the load and send controls
                // become visible only from this point.
                llIdentificacao.setVisibility(View.GONE);
                llDados.setVisibility(View.VISIBLE);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Conexao_Cargadedados.this);
                SharedPreferences.Editor editor = settings.edit();

                // Persists the seller's identity in the default preferences with a synchronous
                // commit, so any code reading these keys after this point sees this login.
                editor.putString("VendedorId", VendedorId);
                editor.putString("Vendedor", NomeUsuario);
                editor.putString("AcessoRegionais", AcessoRegionais);
                editor.putString("FilialId", FilialId);
                editor.commit();
                // Registration runs only after a successful login because its INSERT needs
                // FuncionarioId.
                new RegistrarAplicativo().execute("");
            } else {
                Toast.makeText(Conexao_Cargadedados.this, "Usuário ou senha inválido, ou cargo de vendedor não encontrado !!!", Toast.LENGTH_LONG).show();
            }
        }
    }///////////////////////// Fim de faz o Login //////////////////////////////////


    ///////////////// Faz o Registro do aplicativo /////////////////
    private class RegistrarAplicativo extends AsyncTask<String, String, String> {
        /**
         * Stays null unless doInBackground throws; onPostExecute shows a toast only when it is
         * non-null.
         */
        String msg;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                // With no connection, success is set to false and msg stays null. The run
                // therefore ends silently, without the error toast.
                if (con == null) {
                    success = false;
                } else {
                    SimpleDateFormat DataTransferencia = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance();
                    String Data = DataTransferencia.format(c.getTime());

                    // Upsert keyed by AplicativoId. If a row already exists, only the app version
                    // and the server's current date and time are refreshed. Otherwise a new
                    // 'VENDAS' row is created for this employee with Status 'AGUARDANDO'. Dates
                    // come from the server's CurDate()/CurTime(), not the device clock.
                    String query = "SELECT * FROM tblaplicativos WHERE AplicativoId=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, AplicativoId);
                    ResultSet rs = stmt.executeQuery();
                    System.out.println("Retorno Aplicativo  " +AplicativoId+  "-");
                    if (rs != null) {
                        if (rs.next()) {
                            String deleteAplicativo = "UPDATE tblaplicativos SET VersaoApp=?, DataLogin=CurDate(), HoraLogin=CurTime() WHERE AplicativoId=?";
                            executarComParametros(con, deleteAplicativo, getString(R.string.VersaoApp), AplicativoId);
                        } else {

                            // Three placeholders, bound in order to FuncionarioId, AplicativoId
                            // and the VersaoApp string resource. The fixed values are written as
                            // literals.
                            String query2 = "INSERT INTO tblaplicativos (FuncionarioId, TipoAplicativo, AplicativoId, DataLogin, HoraLogin, VersaoApp, Status) " +
                                    "values (?," +
                                    "'VENDAS', " +
                                    "?," +
                                    "CurDate()," +
                                    "CurTime()," +
                                    "?," +
                                    "'AGUARDANDO')";
                            executarComParametros(con, query2, FuncionarioId, AplicativoId, getString(R.string.VersaoApp));
                            System.out.println("Retorno Aplicativo Registrado  " +AplicativoId+  "-");

                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                System.out.println("Retorno Aplicativo erro  " + e.getMessage() + "-");
                msg = e.getMessage();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String r) {

            if (r !=null) Toast.makeText(Conexao_Cargadedados.this, "Adiciona Aplicativo: " + r, Toast.LENGTH_LONG).show();
            try {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Conexao_Cargadedados.this);
                SharedPreferences.Editor editor = settings.edit();
                // AppRegistrado is set to true after every run, whether or not doInBackground
                // reported an error. A failure in the preferences write is swallowed.
                editor.putBoolean("AppRegistrado", true);
                editor.commit();
            }  catch (Exception ex) {}
        }
    }///////////// Fim do Registro do aplicativo /////////////////


    ///////////////// Inicio dos Metodos de Carga dos Dados /////////////////


    public class CarregarCidade extends AsyncTask<String, String, String> {
        /**
         * Holds the line this step logs. Each loader follows one pattern: open a fresh connection,
         * select rows and insert each one locally with insertOrThrow. A null connection yields a
         * "Erro de conexao" line, an empty result yields "Erro 1 ...", and any exception yields
         * "Erro 2 ..." with its message. Rows inserted before an exception stay in the table.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Cidades... Aguarde...");
        }

        /**
         * Copies every server city into the local cidades table, renaming the server's id column
         * to cidadeid. The other four values are stored as text under their own names.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);
                if (con == null) {
                    resultado = "Cidade Erro de conexao com o servidor";
                } else {
                    String cidades = "SELECT * FROM tblcidade";
                    ResultSet rs = con.prepareStatement(cidades).executeQuery();
                    if (rs != null) {
                        // The first next() both tests for an empty result and positions on row
                        // one, so the do-while inserts every row exactly once. For example, 3
                        // cities give 3 inserts and then the success line.
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();

                                values.put("cidadeid", rs.getString("id"));
                                values.put("Cidade",rs.getString("cidade"));
                                values.put("FilialId",rs.getString("FilialId"));
                                values.put("CobradorId",rs.getString("CobradorId"));
                                values.put("DiaBase",rs.getString("DiaBase"));
                                conn.insertOrThrow("cidades", null, values);

                            } while (rs.next());
                            resultado = "Cidades carregados com Successo!!!";

                        } else {
                            resultado = "Erro 1 Cidade ";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Cidade:  " + e.getMessage();

                System.out.println("Erro Cidade " + e.getMessage() );
            }
            return resultado;
        }

        /**
         * The next loader starts whatever this step's outcome was, so a failed city load still
         * lets the rest of the chain run.
         */
        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarBairros().execute("");
        }
    }

    public class CarregarBairros extends AsyncTask<String, String, String> {
        /**
         * Loads every server neighbourhood into the local bairros table, keeping bairroid, name,
         * city and CobradorId. The city is stored under the column name Cidade.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Bairros... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);
                if (con == null) {
                    resultado = "Bairros Erro de conexao com o servidor";
                } else {
                    String queryBairros = "SELECT * FROM tblbairros";
                    ResultSet rs = con.prepareStatement(queryBairros).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();

                                values.put("bairroid", rs.getString("bairroid"));
                                values.put("bairro", rs.getString("bairro"));
                                values.put("Cidade", rs.getString("cidade"));
                                values.put("CobradorId", rs.getString("CobradorId"));
                                conn.insertOrThrow("bairros", null, values);
                            } while (rs.next());
                            resultado = "Bairros carregados com Successo!!!";

                        } else {
                            resultado = "Erro 1 Bairros ";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Bairros:  " + e.getMessage();
                System.out.println("Erro Bairro " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);

            // Plans load next, after neighbourhoods.
            new CarregarPlanos().execute("");
        }
    }

    public class CarregarPlanos extends AsyncTask<String, String, String> {
        /**
         * Loads only plans whose Situacao is 'ATIVO', so inactive plans disappear from the device
         * after a reload.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Planos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Planos Erro de conexao com o servidor";
                } else {
                    String queryplano = "SELECT * FROM tblplano where Situacao = 'ATIVO'";
                    ResultSet rs = con.prepareStatement(queryplano).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                // Several columns are renamed on the way in: Plano becomes
                                // NomePlano, ValorEntrada becomes ValorAdesao,
                                // DiasCarenciaInclusao becomes Carencia, and QuantidadeParcelas
                                // becomes ParcelaAdesao. Money columns are read as doubles, and
                                // the dependent and installment counts as ints.
                                values.put("planoid", rs.getString("planoid"));
                                values.put("NomePlano", rs.getString("Plano"));
                                values.put("ValorPlano", rs.getDouble("ValorPlano"));
                                values.put("ValorAdesao", rs.getDouble("ValorEntrada"));
                                values.put("Carencia", rs.getString("DiasCarenciaInclusao"));
                                values.put("Kilometragem", rs.getString("Kilometragem"));
                                values.put("IdadeMaxima", rs.getString("IdadeMaxima"));
                                values.put("MaximoDependentes", rs.getInt("MaximoDependentes"));
                                values.put("ParcelaAdesao", rs.getInt("QuantidadeParcelas"));
                                values.put("DescricaoBeneficios", rs.getString("DescricaoBeneficios"));
                                conn.insertOrThrow("planos", null, values);
                            } while (rs.next());
                            resultado = "Planos carregados com Successo!!!";
                        } else {
                            resultado = "Erro 1 Planos ";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Planos:  " + e.getMessage();
                System.out.println("Erro Planos " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarPlanosPorRegional().execute("");
        }
    }

    public class CarregarPlanosPorRegional extends AsyncTask<String, String, String> {
        /**
         * Copies the whole plan-to-branch mapping (planoid, FilialId) with no status filter. Pairs
         * may therefore refer to plans that CarregarPlanos skipped as inactive.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Planos Por Regional... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "PlanosPorRegional Erro de conexao com o servidor";
                } else {
                    String planoPorRegional = "SELECT * FROM tblplanoporregional";
                    ResultSet rs = con.prepareStatement(planoPorRegional).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("planoid", rs.getString("planoid"));
                                values.put("FilialId", rs.getString("FilialId"));
                                conn.insertOrThrow("planoporregional", null, values);
                            } while (rs.next());
                            resultado = "Planos Por Regional carregados com Successo!!!";
                        } else
                            resultado = "Erro 1 PlanosPorRegional ";
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 PlanosPorRegional:  " + e.getMessage();
                System.out.println("Erro PlanosPorRegional " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarAdicionais().execute("");
        }
    }

    public class CarregarAdicionais extends AsyncTask<String, String, String> {
        /**
         * Loads only add-ons whose Status is 'ATIVO'. The server's Descricao is stored as
         * Adicional, and every row is tagged with the fixed TipoAdicional 'ADICIONAL'.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Adicionais... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Adicionais Erro de conexao com o servidor";
                } else {
                    String adicional = "SELECT * FROM tbladicional where Status = 'ATIVO'";
                    ResultSet rs = con.prepareStatement(adicional).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("AdicionalId", rs.getString("AdicionalId"));
                                values.put("Adicional", rs.getString("Descricao"));
                                values.put("ValorAdicional", rs.getDouble("ValorAdicional"));
                                values.put("TipoAdicional", "ADICIONAL");
                                conn.insertOrThrow("adicional", null, values);
                            } while (rs.next());
                            resultado = "Adicionais carregados com Successo!!!";
                        } else{
                            resultado = "Erro 1 Adicionais";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Adicionais:  " + e.getMessage();
                System.out.println("Erro Adicionais " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarAdicionalPorRegional().execute("");
        }
    }

    public class CarregarAdicionalPorRegional extends AsyncTask<String, String, String> {
        /**
         * Copies the server's tbladicionalporfilial into the local adicionalporregional table. It
         * keeps only the AdicionalId and FilialId pair of each row.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Adicionais Por Regional... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "AdicionalPorRegional Erro de conexao com o servidor";
                } else {
                    String adicionalPorRegional = "SELECT * FROM tbladicionalporfilial";
                    ResultSet rs = con.prepareStatement(adicionalPorRegional).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("AdicionalId", rs.getString("AdicionalId"));
                                values.put("FilialId", rs.getString("FilialId"));
                                conn.insertOrThrow("adicionalporregional", null, values);
                            } while (rs.next());
                            resultado = "Adicionais Por Regional carregados com Successo!!!";
                        } else {
                            resultado = "Erro 1 AdicionalPorRegional";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 AdicionalPorRegional:  " + e.getMessage();
                System.out.println("Erro Adicionais Por Regional " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarFiliais().execute("");
        }
    }

    public class CarregarFiliais extends AsyncTask<String, String, String> {
        /**
         * Loads every branch with its contact and address columns into the local filiais table,
         * with no filter.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Filiais... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Filiais Erro de conexao com o servidor";
                } else {
                    String query = "SELECT * FROM tblfilial";
                    ResultSet rs = con.prepareStatement(query).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("FilialId", rs.getString("FilialId"));
                                values.put("Filial", rs.getString("Filial"));
                                values.put("CNPJ", rs.getString("CNPJ"));
                                values.put("Telefone", rs.getString("Telefone"));
                                values.put("CelularAtendimento", rs.getString("CelularAtendimento"));
                                values.put("Endereco", rs.getString("Endereco"));
                                values.put("Bairro", rs.getString("Bairro"));
                                values.put("Cidade", rs.getString("Cidade"));
                                conn.insertOrThrow("filiais ", null, values);
                            } while (rs.next());
                            resultado = "Filiais carregados com Successo!!!";
                        } else {
                            resultado = "Erro 1 Filiais";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Filiais:  " + e.getMessage();
                System.out.println("Erro Filiais " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarDataTitulos().execute("");
        }
    }

    public class CarregarDataTitulos extends AsyncTask<String, String, String> {
        /**
         * Loads the due-date calendar (month, year, due date, sequence), with Sequencia read as an
         * int.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando  Data Titulos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "DataTitulos Erro de conexao com o servidor";
                } else {
                    String query = "SELECT * FROM tbldatatitulos";
                    ResultSet rs = con.prepareStatement(query).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("Mes", rs.getString("Mes"));
                                values.put("Ano", rs.getString("Ano"));
                                values.put("DataVencimento", rs.getString("DataVencimento"));
                                values.put("Sequencia", rs.getInt("Sequencia"));
                                conn.insertOrThrow("datatitulos ", null, values);
                            } while (rs.next());
                            resultado = "datatitulos carregados com Successo!!!";
                        } else {
                            resultado = "Erro 1 DataTitulos ";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 DataTitulos:  " + e.getMessage();
                System.out.println("Erro datatitulos " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarLocalVenda().execute("");
        }
    }

    public class CarregarLocalVenda extends AsyncTask<String, String, String> {
        /**
         * Loads the list of sale locations as id and name pairs. Its null-connection message names
         * Funerarias, so in the log it looks like the funeral-home step.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Local de Venda... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Funerarias Erro de conexao com o servidor";
                } else {
                    String localVendaQuery = "SELECT * FROM tbllocalvenda";
                    ResultSet rs = con.prepareStatement(localVendaQuery).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("LocalVendaId", rs.getString("LocalVendaId"));
                                values.put("LocalVenda", rs.getString("LocalVenda"));
                                conn.insertOrThrow("LocalVenda  ", null, values);
                            } while (rs.next());
                            resultado = "Local de Venda carregados com Successo!!!";
                        } else {
                            resultado = "Erro 1 Local de Venda";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Local de Venda:  " + e.getMessage();
                System.out.println("Erro Local de Venda " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            new CarregarFunerarias().execute("");
        }
    }

    public class CarregarFunerarias extends AsyncTask<String, String, String> {
        /**
         * Loads funeral homes, renaming the server's id column to FunerariaId. This step is
         * reached from CarregarLocalVenda during a full reload and from CarregarNegociacoes.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Funerarias... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Funerarias Erro de conexao com o servidor";
                } else {
                    String queryfunerarias = "SELECT * FROM tblfunerarias";
                    ResultSet rs = con.prepareStatement(queryfunerarias).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("FunerariaId", rs.getString("id"));
                                values.put("funeraria", rs.getString("funeraria"));
                                conn.insertOrThrow("funeraria  ", null, values);
                            } while (rs.next());
                            resultado = "Funerarias carregados com Successo!!!";
                        } else{
                            resultado = "Erro 1 Funerarias";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Funerarias:  " + e.getMessage();
                System.out.println("Erro Funerarias " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            // Goals always follow funeral homes, whichever chain started this step.
            new CarregarMetas().execute("");
        }
    }

    public class CarregarMetas extends AsyncTask<String, String, String> {
        /**
         * Loads only the logged-in employee's 'VENDAS' goals, filtered by FuncionarioId from
         * LoginUsuario. An employee with no goals logs "Erro 1 Metas" and the local metas table
         * stays empty.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Metas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Metas Erro de conexao com o servidor";
                } else {
                    String metasQuery = "SELECT * FROM tblfuncionarios_metas where FuncionarioId = ? and TipoMeta = 'VENDAS'";
                    PreparedStatement stmtMetas = con.prepareStatement(metasQuery);
                    stmtMetas.setString(1, FuncionarioId);
                    ResultSet rs = stmtMetas.executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("TipoMeta", rs.getString("TipoMeta"));
                                values.put("TipoCalculo", rs.getString("TipoCalculo"));
                                values.put("Sequencia", rs.getString("Sequencia"));
                                values.put("Meta", rs.getString("Meta"));
                                conn.insertOrThrow("metas", null, values);
                            } while (rs.next());
                            resultado = "Metas carregados com Successo!!!";

                        } else{
                            resultado = "Erro 1 Metas";
                        }
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 2 Metas:  " + e.getMessage();
                System.out.println("Erro Metas " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Carga de Dados", result);
            // The photo download starts without a progress dialog and reports failures only to the
            // Android log, so the screen shows nothing about it.
            new Download_Fotos("vendedor.jpg").execute();

            // Marks the activity result as RESULT_OK with an empty intent once the goals step has
            // finished, whatever the earlier steps logged. The caller receives it when this
            // activity finishes.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
    }

    public class Download_Fotos extends AsyncTask<Void, Void, String> {
        /**
         * Both File fields stay null; the target path is built inside doInBackground from the
         * external storage root and nomeArquivo.
         */
        File apkStorage = null;
        File outputFile = null;
        String nomeArquivo = "";

        /**
         * nomeArquivo is the file name under the HsVendas folder; the load chain passes
         * "vendedor.jpg", so each login overwrites the previous seller's photo.
         */
        public Download_Fotos(String nomeArquivo) {
            this.nomeArquivo = nomeArquivo;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Same URL as the Picasso load in LoginUsuario, so the saved file is the photo
                // shown on screen.
                URL url = new URL("http://" + ServidordeImagem + "/imagens/" + EmpresaId + "/funcionarios/" + FuncionarioId + ".jpg");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                int fileLength = urlConnection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The folder is created on first use with mkdirs, and FileOutputStream truncates
                // any existing file of the same name.
                String caminho = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";
                File diretorio = new File(caminho);
                // Cria diretório, caso não exista
                if (!diretorio.exists()) {
                    diretorio.mkdirs();
                }
                OutputStream output = new FileOutputStream(caminho + nomeArquivo);
                byte data[] = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns -1 at end of stream. Any
                // exception, such as a 404 or missing storage access, is logged, and the task
                // still returns null.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.i("GetPathLst errr", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    ///////////////////// Fim dos Metodos de Carga de Dados /////////////////////

    // Numero de serie
    public static String getSerialNumber(){
        // Asks the hidden SystemProperties class through reflection for several serial-number
        // keys, in order: gsm.sn1, ril.serialnumber, ro.serialno, sys.serialnumber. It stops at
        // the first non-empty answer and otherwise falls back to Build.SERIAL. The method returns
        // null when reflection fails or every source is empty.
        String serialnumber = null;

        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            String serial = (String) get.invoke(c, "gsm.sn1");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "ril.serialnumber");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "ro.serialno");
            if (serial.equals(""))
                serial = (String) get.invoke(c, "sys.serialnumber");
            if (serial.equals(""))
                serial = Build.SERIAL;

            // Only a non-empty serial is returned
            if (!serial.equals(""))
                serialnumber = serial;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialnumber;
    }

    public class CarregarNegociacoes extends AsyncTask<String, String, String> {
        /**
         * Loads one fixed set of clients into the local associados table: those in the city
         * 'palmas' with situation 'cancelado' and collector '999'. Each client's dependents arrive
         * as a single text joined with ';' by GROUP_CONCAT.
         */
        String resultado = "";
        @Override
        protected void onPreExecute() {
            showProgress("Carregando  Associados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    // The dependents subquery is left-joined per client, so a client without
                    // dependents still loads, with Dependentes null. The plan name comes from
                    // tblplano through planoid.
                    String assoc = "select tblcliente.Clienteid, Cliente, MatriculaId, EnderecoCompleto, Bairro,  Cidade, Telefone, FoneContato,  upper(DATE_FORMAT(DataUltimoRecebimento, '%d / %M / %Y')) As DtUltimoPgto," +
                            " tblplano.Plano, Longitude, Latitude, tblcliente.Situacao, Deps.Dependentes FROM tblcliente Left Join tblplano on tblplano.planoid = tblcliente.planoid " +
                            "Left Join (SELECT tbldependente.clienteid, GROUP_CONCAT(Dependente SEPARATOR ';') as Dependentes  FROM  tbldependente   GROUP BY tbldependente.Clienteid ) Deps on  Deps.ClienteId = tblcliente.clienteid " +
                            "where tblcliente.cidade = 'palmas' and tblcliente.Situacao = 'cancelado' and tblcliente.cobradorid = '999' ";
                    ResultSet rs = con.prepareStatement(assoc).executeQuery();
                    if (rs != null) {
                        if (rs.next()) {
                            do {
                                ContentValues values = new ContentValues();
                                values.put("ClienteId", rs.getString("ClienteId"));
                                values.put("MatriculaId", rs.getString("MatriculaId"));
                                values.put("Cliente", rs.getString("Cliente"));
                                values.put("Endereco", rs.getString("EnderecoCompleto"));
                                values.put("Bairro", rs.getString("Bairro"));
                                values.put("Cidade", rs.getString("Cidade"));
                                values.put("Plano", rs.getString("Plano"));
                                values.put("Dependentes", rs.getString("Dependentes"));
                                values.put("Longitude", rs.getString("Longitude"));
                                values.put("Latitude", rs.getString("Latitude"));
                                values.put("Situacao", rs.getString("Situacao"));
                                conn.insertOrThrow("associados ", null, values);
                            } while (rs.next());
                            resultado = "associados carregados com Successo!!!";

                        } else
                            resultado = "Erro !!!";
                    }
                    con.close();
                }
            } catch (Exception e) {
                resultado = "Erro 4:  " + e.getMessage();
                System.out.println("Erro associados " + e.getMessage() );
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            Toast.makeText(Conexao_Cargadedados.this, result, Toast.LENGTH_SHORT).show();
            // Starts the funeral-home step. That step chains to goals, the photo download and
            // setResult, so this task ends the same way as a full reload.
            new CarregarFunerarias().execute("");
        }
    }

    /**
     * Clears only funeraria and metas, because the chain that CarregarNegociacoes starts inserts
     * both again. The associados table is not cleared here.
     */
    public void CarregarNegociacoes1(View view) {
        // Ao final recarrega funerarias e metas (CarregarFunerarias), que a carga ja trouxe
        conn.execSQL("DELETE FROM funeraria");
        conn.execSQL("DELETE FROM metas");
        new CarregarNegociacoes().execute("");
    }

    ///////////// Inicio dos metodos de envio de dados

    public void EnviaDados(View view) {
        try {

            // A Longitude of exactly 0 is taken to mean no GPS fix. The user is then warned and
            // nothing is recorded or sent. Otherwise a visit is recorded locally first, and the
            // send chain starts: sales, dependents, add-ons, sign-up fees, visits, appointments,
            // photo records, transfer check, then file uploads. Any exception here, for example
            // from GPSTracker, only produces a toast.
            gps = new GPSTracker(this);
            Latitude = gps.getLatitude(); // returns latitude
            Longitude = gps.getLongitude(); // returns longitude

            if (Longitude==0) Toast.makeText(this, "Atenção posição GPS nao localizada, ative o GPS", Toast.LENGTH_SHORT).show();
            else {
                RegistraVisita();
                new Envio_VendasCadastro().execute();
               }

        }  catch (Exception e) {
            System.out.println(" x-xerro " + e.getMessage());
            Toast.makeText(this, "Erro 1 de coleta de dados GPS " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends one photo file as a multipart POST, with field "image" carrying the file and the
     * target directory and file name as string parameters. The request is queued on the
     * application's Volley queue and returns immediately. The fotosporvenda row idFoto is marked
     * StatusEnvioArquivo 'ENVIADO' only when the JSON reply's message is exactly "Imagem
     * Recebida".
     */
    private void imageUpload(String CaminhoArquivo, String url, final int idFoto, String Arquivo) {
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                try {
                    // Volley delivers responses on the main thread, so this listener can update
                    // conn and the log list directly. A reply that is not JSON, or has no
                    // "message" field, lands in the JSONException branch, and the row stays
                    // pending.
                    JSONObject json = new JSONObject(response);
                    if (json.getString("message").equals("Imagem Recebida")) {
                        conn.execSQL("UPDATE fotosporvenda" +
                                " SET  StatusEnvioArquivo='ENVIADO'" +
                                " where id = " + idFoto);
                        System.out.println("envio Fotos 4 ");
                        CriarLog("Envio de Dados", "UPLOAD DE IMAGE RECEBIDO " + idFoto);

                    } else {
                        System.out.println("envio Fotos 6 ");
                        CriarLog("Envio de Dados", "ERRO UPLOAD DE IMAGE " + idFoto);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("envio Fotos Erro  " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        System.out.println("envio Fotos 5 " + "/imagens/" + EmpresaId + "/associados/" + "  " + Arquivo);
        // "image" is the name of the file field expected by the upload script
        smr.addFile("image", CaminhoArquivo);
        smr.addStringParam("diretorio", "/imagens/" + EmpresaId + "/associados/");
        smr.addStringParam("nomearquivo", Arquivo);
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    public class Envio_image extends AsyncTask<String, String, String> {
        /**
         * The result only reports how many uploads were queued, for example "3 Fotos em envio,
         * aguarde a confirmação". Whether each one arrived shows up later as its own log line from
         * imageUpload.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado imagens Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                System.out.println("envio Fotos 1 ");
                // Selects by StatusEnvioArquivo, the file-upload status. Envio_Vendas_Fotos uses
                // the separate StatusEnvio column for the photo record, so one row can be sent as
                // a record and still wait for its file.
                Cursor foto = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvioArquivo='" + "AGUARDANDO ENVIO" + "'", null);
                if (foto.getCount() > 0) {
                    foto.moveToFirst();
                    do {
                        System.out.println("envio Fotos 2 ");
                        final String picturePath = foto.getString(foto.getColumnIndex("CaminhoArquivo"));
                        final String uploadPath = "http://" + ServidordeImagem + "/uploads2.php";
                        System.out.println("envio Fotos 3 " + uploadPath + " camimnho " + picturePath);
                        // imageUpload only builds and queues a request, so calling it from this
                        // background thread just enqueues work. The replies are handled later on
                        // the main thread.
                        imageUpload(picturePath, uploadPath, foto.getInt(foto.getColumnIndex("id")), foto.getString(foto.getColumnIndex("Arquivo")));

                    } while (foto.moveToNext());
                }
                // Each upload logs its own answer when it arrives; here they are only queued.
                resultado = foto.getCount() + " Fotos em envio, aguarde a confirmação";
            } catch (Exception e) {
                resultado = "Erro Upload Fotos :  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result );
        }
    }

    public class VerificacaoTransferenciasContratos extends AsyncTask<String, String, String> {
        /**
         * Runs after the photo records are sent and before the file uploads. For each local sale
         * whose Status is 'ENVIADO', it reads the server's status in tblvendas_associado. Only
         * when that status is 'TRANSFERIDO' is the local Status set to 'TRANSFERIDO'. Any other
         * server status, or a missing row, leaves the local sale unchanged.
         */
        String resultado = "";
        @Override
        protected void onPreExecute() {
            showProgress("Verificando transferencia de dados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    // Envio_VendasCadastro sets this Status to 'ENVIADO' when it sends a sale, so
                    // this check only covers sales this device has already sent.
                    cur = conn.rawQuery("SELECT VendaId FROM vendacadastro WHERE Status='" + "ENVIADO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            String VendaIdLocal = cur.getString(0);
                            String queryStatusVenda = "SELECT Status FROM tblvendas_associado WHERE VendaId = ?";
                            PreparedStatement stmtStatusVenda = con.prepareStatement(queryStatusVenda);
                            stmtStatusVenda.setString(1, VendaIdLocal);
                            ResultSet rsStatusVenda = stmtStatusVenda.executeQuery();
                            if (rsStatusVenda != null ) {
                                if (rsStatusVenda.next()) {
                                    rsStatusVenda.first();
                                    // For example, with sales 10 and 11 marked 'ENVIADO' locally,
                                    // where the server says 'TRANSFERIDO' for 10 and 'PENDENTE'
                                    // for 11, only sale 10 becomes 'TRANSFERIDO' on the device.
                                    if (rsStatusVenda.getString("Status").equals("TRANSFERIDO") ){
                                        conn.execSQL("UPDATE vendacadastro SET Status='" + "TRANSFERIDO" + "' WHERE  VendaId=?", new Object[]{VendaIdLocal});
                                    }
                                }
                            }

                        } while (cur.moveToNext());
                    }
                    resultado = "Verificacao de envio realizado com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Verificacao de envio:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_image().execute();
        }
    }


    public class Envio_Vendas_Fotos extends AsyncTask<String, String, String> {
        /**
         * Sends the record of each photo (sale, photo type, file name, main flag) to
         * tblvendas_fotos, not the file itself. INSERT IGNORE makes the server skip a row that
         * collides with an existing unique key, so a record sent twice does not stop the loop.
         */
        String resultado = "";
        @Override
        protected void onPreExecute() {
            showProgress("Enviado Fotos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            String insertFoto = "INSERT IGNORE INTO tblvendas_fotos (VendaId, TipoFoto, Arquivo, Principal) " +
                                    "values (" + marcadores(4) + ")";

                            executarComParametros(con, insertFoto,
                                    cur.getString(cur.getColumnIndex("VendaId")),
                                    cur.getString(cur.getColumnIndex("TipoFoto")),
                                    cur.getString(cur.getColumnIndex("Arquivo")),
                                    cur.getString(cur.getColumnIndex("Principal")));
                            // The local row is marked only after its insert returned. If an
                            // exception stops the loop, the rows not yet marked keep 'AGUARDANDO
                            // ENVIO' and are sent on the next run.
                            conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='" + "ENVIADO" + "' where id = " + cur.getString(cur.getColumnIndex("id")) + " ");

                        } while (cur.moveToNext());
                    }
                    resultado = "Fotos Enviadas com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Fotos:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new VerificacaoTransferenciasContratos().execute();
        }
    }

    public class Envio_Vendas_Agendamentos extends AsyncTask<String, String, String> {
        /**
         * Sends pending appointment rows with 15 values bound in column order, then marks each one
         * 'ENVIADO'. Like every send step, it starts the next one from onPostExecute even when it
         * failed, so a failure here does not block the photo records.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Agendamento... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM agendavisita WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {

                            SimpleDateFormat DataTransferencia = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Calendar c = Calendar.getInstance();
                            String Data = DataTransferencia.format(c.getTime());

                            String insertAgendamento = "INSERT IGNORE INTO tblvendas_agendamento (AgendamentoId, VendedorId, Bairro, Cidade, Cep, Data, Nome, Telefone, TelefoneWhats, Latitude, Longitude, Endereco, Motivo, Probabilidade, DataRetorno ) " +
                                    "values (" + marcadores(15) + ")";
                            executarComParametros(con, insertAgendamento,
                                    cur.getString(cur.getColumnIndex("AgendamentoId")),
                                    cur.getString(cur.getColumnIndex("VendedorId")),
                                    cur.getString(cur.getColumnIndex("Bairro")),
                                    cur.getString(cur.getColumnIndex("Cidade")),
                                    cur.getString(cur.getColumnIndex("Cep")),
                                    cur.getString(cur.getColumnIndex("Data")),
                                    cur.getString(cur.getColumnIndex("Nome")),
                                    cur.getString(cur.getColumnIndex("Telefone")),
                                    cur.getString(cur.getColumnIndex("TelefoneWhats")),
                                    cur.getString(cur.getColumnIndex("Latitude")),
                                    cur.getString(cur.getColumnIndex("Longitude")),
                                    cur.getString(cur.getColumnIndex("Endereco")),
                                    cur.getString(cur.getColumnIndex("Motivo")),
                                    cur.getString(cur.getColumnIndex("Probabilidade")),
                                    cur.getString(cur.getColumnIndex("DataRetorno")));
                            // The update matches id against the value in the first column of the
                            // selected row, so the first column of agendavisita must be its id.
                            conn.execSQL("UPDATE agendavisita" +
                                    " SET StatusEnvio='ENVIADO'" +
                                    " where id = " + cur.getInt(0));


                        } while (cur.moveToNext());
                    }
                    resultado = "Agendamento Enviadas com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Agendamento:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Fotos().execute("");
        }
    }

    public class Envio_Vendas_Visitas extends AsyncTask<String, String, String> {
        /**
         * Sends pending visits, including the one RegistraVisita just wrote if its StatusEnvio is
         * 'AGUARDANDO ENVIO'. The local id becomes the server's RegistroId.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Visitas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM visitavendas WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            // Twenty-one placeholders for twenty-one bound values. Data is filled
                            // from the local DataString column and DataAgendamento from
                            // agendavisitadata. Adding a column means changing the column list,
                            // the marcadores count and the bound values together.
                            String insertVisita = "INSERT IGNORE INTO tblvendas_visitas (RegistroId, VendedorId, Cidade, Cep, Bairro, RegiaoId, Data, Hora, Nome, Latitude, Longitude, Atendido, Realizado, Motivo, Probabilidade, Funeraria, FunerariaId, SatisfacaoConcorrente, localpgto, Reagendado, DataAgendamento )" +
                                    " values (" + marcadores(21) + ")";

                            executarComParametros(con, insertVisita,
                                    cur.getString(cur.getColumnIndex("id")),
                                    cur.getString(cur.getColumnIndex("VendedorId")),
                                    cur.getString(cur.getColumnIndex("Cidade")),
                                    cur.getString(cur.getColumnIndex("Cep")),
                                    cur.getString(cur.getColumnIndex("Bairro")),
                                    cur.getString(cur.getColumnIndex("RegiaoId")),
                                    cur.getString(cur.getColumnIndex("DataString")),
                                    cur.getString(cur.getColumnIndex("Hora")),
                                    cur.getString(cur.getColumnIndex("Nome")),
                                    cur.getString(cur.getColumnIndex("Latitude")),
                                    cur.getString(cur.getColumnIndex("Longitude")),
                                    cur.getString(cur.getColumnIndex("Atendido")),
                                    cur.getString(cur.getColumnIndex("Realizado")),
                                    cur.getString(cur.getColumnIndex("Motivo")),
                                    cur.getString(cur.getColumnIndex("Probabilidade")),
                                    cur.getString(cur.getColumnIndex("Funeraria")),
                                    cur.getString(cur.getColumnIndex("FunerariaId")),
                                    cur.getString(cur.getColumnIndex("SatisfacaoConcorrente")),
                                    cur.getString(cur.getColumnIndex("localpgto")),
                                    cur.getString(cur.getColumnIndex("Reagendado")),
                                    cur.getString(cur.getColumnIndex("agendavisitadata")));
                            System.out.println("Visita-x-x-x-x-x-x  " + insertVisita);
                            conn.execSQL("UPDATE visitavendas" +
                                    " SET StatusEnvio='ENVIADO'" +
                                    " where id = " + cur.getInt(0));
                        } while (cur.moveToNext());
                    }
                    resultado = "Visitas Enviadas com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Visitas:  " + e.getMessage();
                System.out.println("Retorno Visitas " + e.getMessage());
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Agendamentos().execute("");
        }
    }

    public class Envio_Vendas_Adesoes extends AsyncTask<String, String, String> {
        String resultado = "";
        /**
         * Per-row copy of DataPagto. Concatenating with "" turns a null column into the
         * four-letter text "null", which is what gets bound for that parameter.
         */
        String PegaDataPagamento ="";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Adesoes... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM adesaoporvenda WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            PegaDataPagamento = "" + cur.getString(cur.getColumnIndex("DataPagto"));

                            // Seven plain placeholders, then one wrapped in IFNULL, then four
                            // more: twelve in all, matching the twelve columns. The eighth value,
                            // ValorRecebido, is therefore stored as 0.0 on the server when the
                            // device sends null.
                            String insertAdesao = "INSERT IGNORE INTO tblvendas_adesoes (VendaId, VendedorId, Tipo, DataEmissao, DataVencimento, HoraPagto, ValorTitulo, ValorRecebido, TipoPagamento,  Parcela, Situacao, DataPagto ) " +
                                    "values (" +
                                    "?,?,?,?,?,?,?," +
                                    "IFNULL( ?, 0.0) ," +
                                    "?,?,?,?)";

                            // DataEmissao is passed through ConverterData before binding.
                            // DataVencimento and DataPagto go as stored locally.
                            executarComParametros(con, insertAdesao,
                                    cur.getString(cur.getColumnIndex("VendaId")),
                                    cur.getString(cur.getColumnIndex("VendedorId")),
                                    cur.getString(cur.getColumnIndex("Tipo")),
                                    converterDataParaMySql.ConverterData(cur.getString(cur.getColumnIndex("DataEmissao"))),
                                    cur.getString(cur.getColumnIndex("DataVencimento")),
                                    cur.getString(cur.getColumnIndex("HoraPagto")),
                                    cur.getString(cur.getColumnIndex("ValorTitulo")),
                                    cur.getString(cur.getColumnIndex("ValorRecebido")),
                                    cur.getString(cur.getColumnIndex("TipoPagamento")),
                                    cur.getString(cur.getColumnIndex("Parcela")),
                                    cur.getString(cur.getColumnIndex("Situacao")),
                                    PegaDataPagamento);
                            conn.execSQL("UPDATE adesaoporvenda"
                                    + " SET StatusEnvio='ENVIADO'"
                                    + " where id = " + cur.getInt(0));
                        } while (cur.moveToNext());
                    }
                    resultado = "Adesoes Enviadas com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Adesoes:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Visitas().execute();
        }
    }

    public class Envio_Vendas_Adicionais extends AsyncTask<String, String, String> {
        /**
         * Sends pending sale add-ons with the local id as RegistroId. It uses a plain INSERT, not
         * INSERT IGNORE, so a key collision on the server raises an exception. That exception ends
         * the loop and leaves the remaining rows pending.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Adicionais... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM adicionalporvenda WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        System.out.println("Retorno Adicionais 3 ");
                        do {
                            String insertAdicionais = "INSERT INTO tblvendas_adicionaisporvenda (RegistroId, VendaId, AdicionalId, Adicional, ValorAdicional, Tipo  ) " +
                                    "values (" + marcadores(6) + ")";

                            // ValorAdicional is read as a double and sent as its Java text form,
                            // so 12.5 becomes "12.5" and 10 becomes "10.0".
                            executarComParametros(con, insertAdicionais,
                                    cur.getString(cur.getColumnIndex("id")),
                                    cur.getString(cur.getColumnIndex("VendaId")),
                                    cur.getString(cur.getColumnIndex("AdicionalId")),
                                    cur.getString(cur.getColumnIndex("Adicional")),
                                    String.valueOf(cur.getDouble(cur.getColumnIndex("ValorAdicional"))),
                                    cur.getString(cur.getColumnIndex("Tipo")));
                            conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='" + "ENVIADO" + "' where id = " + cur.getInt(0) +" ");

                        } while (cur.moveToNext());
                    }
                    resultado = "Adicionais Enviados com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Adicionais:  " + e.getMessage();
                System.out.println("Retorno Adicionais Erro " + e.getMessage());
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Adesoes().execute("");
        }
    }

    public class Envio_Vendas_Dependentes extends AsyncTask<String, String, String> {
        /**
         * Sends pending dependents. Each row's Tipo chooses between two column sets, and each
         * set's placeholder count comes from its own value array.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Dependentes... Aguarde...");

        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    System.out.println("Retorno Envio Depentes 1 ");
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM dependentes WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            String insertDependente = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, ParentescoId, CategoriaId, CPF, Identidade, Sexo, EstadoCivil, EstadoCivilId, Nascimento, SegundoTitular   ) " +
                                    "values (" +
                                    "'" + cur.getString(cur.getColumnIndex("VendaId")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("Classificacao")) + "',"  +
                                    "'" + cur.getString(cur.getColumnIndex("Dependente")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("Parentesco")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("ParentescoId")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("CategoriaId")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("CPF")) + "'," +
                                    "'" + cur.getString(cur.getColumnIndex("Identidade"));
                            System.out.println("Retorno Envio Depentes 2  " + insertDependente);
                            String[] valoresDependente;
                            // A 'PET' row sends 11 values, with animal data (age, breed, species,
                            // color, weight, type) instead of documents. Any other Tipo sends the
                            // 13 person fields, with Nascimento passed through ConverterData.
                            if (cur.getString(cur.getColumnIndex("Tipo")).equals("PET")) {
                                valoresDependente = new String[]{
                                        cur.getString(cur.getColumnIndex("VendaId")),
                                        cur.getString(cur.getColumnIndex("Classificacao")),
                                        cur.getString(cur.getColumnIndex("Dependente")),
                                        cur.getString(cur.getColumnIndex("Parentesco")),
                                        cur.getString(cur.getColumnIndex("Sexo")),
                                        cur.getString(cur.getColumnIndex("Idade")),
                                        cur.getString(cur.getColumnIndex("Raca")),
                                        cur.getString(cur.getColumnIndex("Especie")),
                                        cur.getString(cur.getColumnIndex("Cor")),
                                        cur.getString(cur.getColumnIndex("Peso")),
                                        cur.getString(cur.getColumnIndex("Tipo"))};
                                insertDependente = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, Sexo, Idade, Raca, Especie, Cor, Peso, Tipo  ) " +
                                        "values (" + marcadores(valoresDependente.length) + ")";
                            } else {
                                valoresDependente = new String[]{
                                        cur.getString(cur.getColumnIndex("VendaId")),
                                        cur.getString(cur.getColumnIndex("Classificacao")),
                                        cur.getString(cur.getColumnIndex("Dependente")),
                                        cur.getString(cur.getColumnIndex("Parentesco")),
                                        cur.getString(cur.getColumnIndex("ParentescoId")),
                                        cur.getString(cur.getColumnIndex("CategoriaId")),
                                        cur.getString(cur.getColumnIndex("CPF")),
                                        cur.getString(cur.getColumnIndex("Identidade")),
                                        cur.getString(cur.getColumnIndex("Sexo")),
                                        cur.getString(cur.getColumnIndex("EstadoCivil")),
                                        cur.getString(cur.getColumnIndex("EstadoCivilId")),
                                        converterDataParaMySql.ConverterData(cur.getString(cur.getColumnIndex("Nascimento"))),
                                        cur.getString(cur.getColumnIndex("SegundoTitular"))};
                                insertDependente = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, ParentescoId, CategoriaId, CPF, Identidade, Sexo, EstadoCivil, EstadoCivilId, Nascimento, SegundoTitular   ) " +
                                        "values (" + marcadores(valoresDependente.length) + ")";
                            }

                            // The statement and the values come from the same branch, so their
                            // counts match: 11 and 11 for a pet, 13 and 13 otherwise.
                            executarComParametros(con, insertDependente, valoresDependente);
                            System.out.println("Retorno Envio Depentes 3  " + insertDependente);
                            conn.execSQL("UPDATE dependentes SET StatusEnvio='" + "ENVIADO" + "' where id = '" + cur.getInt(cur.getColumnIndex("id")) + "' ");
                        } while (cur.moveToNext());
                    }
                    resultado = "Dependentes Enviados com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Dependentes:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Adicionais().execute("");
        }
    }

    public class Envio_VendasCadastro extends AsyncTask<String, String, String> {
        /**
         * First step of the send chain. It inserts one tblvendas_associado row per pending local
         * sale, then marks the sale 'ENVIADO' in both StatusEnvio and Status. The dependents,
         * add-ons and fee rows that carry this VendaId are sent by the steps that follow.
         */
        String resultado = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Vendas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT * FROM vendacadastro WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "'", null);
                    System.out.println("Retorno Dados 111 ");
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            System.out.println("Retorno Dados 1 nr venda " + cur.getInt(0));

                            // If the local DataCarencia is empty, the carência date defaults to
                            // today, formatted dd/MM/yyyy. Either value then goes through
                            // ConverterData before binding.
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            String DataCarencia = dateformat.format(c.getTime());
                            if (!cur.getString(cur.getColumnIndex("DataCarencia")).isEmpty())
                                DataCarencia =  cur.getString(cur.getColumnIndex("DataCarencia"));

                            // Each address part gets a prefix only when present: "Nr " for the
                            // number, "Qd " for the block, "Lt " for the lot. An empty part
                            // becomes "", which still leaves its separating space.
                            String NNumero ="";
                            if (cur.getString(cur.getColumnIndex("NumeroCob")).equalsIgnoreCase("")) NNumero = "" ;
                            else NNumero = "Nr " + cur.getString(cur.getColumnIndex("NumeroCob"));
                            String NQuadra="";
                            if (cur.getString(cur.getColumnIndex("QuadraCob")).equalsIgnoreCase("")) NQuadra = "" ;
                            else  NQuadra = "Qd " + cur.getString(cur.getColumnIndex("QuadraCob"));
                            String NLote ="";
                            if (cur.getString(cur.getColumnIndex("LoteCob")).equalsIgnoreCase("")) NLote ="" ;
                            else  NLote = "Lt " + cur.getString(cur.getColumnIndex("LoteCob"));

                            // For example, EnderecoCob "Rua 7", NumeroCob "12", QuadraCob "" and
                            // LoteCob "4" give "Rua 7 Nr 12  Lt 4", with two spaces where the
                            // block would be. This composed text is sent as EnderecoCompleto, and
                            // the raw parts are also sent in their own columns.
                            String EnderecoCompleto = cur.getString(cur.getColumnIndex("EnderecoCob")) + " " + NNumero +" " +   NQuadra +" " + NLote ;

                            String NNumeroRes ="";
                            if (cur.getString(cur.getColumnIndex("NumeroRes")).equalsIgnoreCase("")) NNumeroRes = "" ;
                            else  NNumeroRes = "Nr " + cur.getString(cur.getColumnIndex("NumeroRes"));
                            String NQuadraRes="";
                            if (cur.getString(cur.getColumnIndex("QuadraRes")).equalsIgnoreCase("")) NQuadraRes ="" ;
                            else  NQuadraRes = "Qd " + cur.getString(cur.getColumnIndex("QuadraRes"));
                            String NLoteRes ="";
                            if (cur.getString(cur.getColumnIndex("LoteRes")).equalsIgnoreCase("")) NLoteRes = "" ;
                            else     NLoteRes = "Lt " + cur.getString(cur.getColumnIndex("LoteRes"));

                            // The residential full address is just EnderecoRes followed by three
                            // spaces.
                            String EnderecoCompletoRes = cur.getString(cur.getColumnIndex("EnderecoRes")) + "   ";

                            System.out.println("Retorno Dados 2 ");
                            // Clientes
                            String insertCliente = "INSERT IGNORE INTO tblvendas_associado (VendaId, VendedorId, Vendedor, SupervisorId, Data, Hora, PreContrato," +
                                    "Titular, DataNascimento, CPF, Identidade, Sexo," +
                                    "Naturaliade, NaturaliadeUF, EstadoCivil, Religiao, FiliacaoPai, FiliacaoMae, Apelido, Profissao, Celular, Telefone, Email, " +
                                    "HoraContatoInicial, HoraContatoFinal, CasaPropria, EnderecoCompleto, EnderecoCob, NumeroCob, QuadraCob,  LoteCob, BairroCob, CidadeCob, " +
                                    "CepCob, PontoReferenciaCob, EnderecoRes, BairroRes, CidadeRes, CepRes, " +
                                    "PlanoId, LocalDePagamento, DiaRecebimento, FilialId, TipoVenda, EmpresaTransferenciaId, EmpresaTransferencia, TaxasTransferidas, ValorOutraEmpresa, MotivoTransferencia, " +
                                    " CidadeAtendimentoFunerario, Carencia, ValorTaxadeAdesao, TipoPagamentoTaxaAdesao, ParcelasTaxasAdesao, Longitude, Latitude, CelularWhats, " +
                                    " TelefoneWhats, Instagram,  Indicacao, IndicacaoNome, DataCarencia, MotivoCarencia, TipoContrato, ArquivoFotoPrincipal, VersaoAPP, LocalVenda, LocalVendaId, DataPrimeiraMensalidade, Alertas," +
                                    "Escolaridade, EstadoCivilId, ReligiaoId, EnderecoCobLogra, UFCob, BairroIdCob, CidadeIdCob, ComplementoCob, EnderecoResLogra, UFRes, BairroIdRes, CidadeIdRes," +
                                    " PlanoNome, ValorPlano, ValorAdicionais, ValorTotal, LocalDePagamentoId, Filial, CidadeAtendimentoFunerarioId, FamiliaId, Familia, LocalizacaoNoLocalDeVisita," +
                                    " CpfConsultado, CpfConsultadoResultado, CobradorId, Cobrador " +
                                    " ) values (" + marcadores(96) + " )";
                            // Ninety-six placeholders bound strictly by position. Vendedor comes
                            // from the login's NomeUsuario rather than from the row. Four dates go
                            // through ConverterData: DataString, DataNascimento, the carência date
                            // and DataPrimeiraMensalidade. Inserting or removing a column means
                            // editing the column list, the marcadores count and this argument list
                            // in the same place.
                            executarComParametros(con, insertCliente,
                                    cur.getString(cur.getColumnIndex("VendaId")),
                                    cur.getString(cur.getColumnIndex("VendedorId")),
                                    NomeUsuario,
                                    cur.getString(cur.getColumnIndex("SupervisorId")),
                                    converterDataParaMySql.ConverterData(cur.getString(cur.getColumnIndex("DataString"))),
                                    cur.getString(cur.getColumnIndex("Hora")),
                                    cur.getString(cur.getColumnIndex("PreContrato")),
                                    cur.getString(cur.getColumnIndex("Titular")),
                                    converterDataParaMySql.ConverterData(cur.getString(cur.getColumnIndex("DataNascimento"))),
                                    cur.getString(cur.getColumnIndex("CPF")),
                                    cur.getString(cur.getColumnIndex("Identidade")),
                                    cur.getString(cur.getColumnIndex("Sexo")),
                                    cur.getString(cur.getColumnIndex("Naturaliade")),
                                    cur.getString(cur.getColumnIndex("NaturaliadeUF")),
                                    cur.getString(cur.getColumnIndex("EstadoCivil")),
                                    cur.getString(cur.getColumnIndex("Religiao")),
                                    cur.getString(cur.getColumnIndex("FiliacaoPai")),
                                    cur.getString(cur.getColumnIndex("FiliacaoMae")),
                                    cur.getString(cur.getColumnIndex("Apelido")),
                                    cur.getString(cur.getColumnIndex("Profissao")),
                                    cur.getString(cur.getColumnIndex("Celular")),
                                    cur.getString(cur.getColumnIndex("Telefone")),
                                    cur.getString(cur.getColumnIndex("Email")),
                                    cur.getString(cur.getColumnIndex("HoraContatoInicial")),
                                    cur.getString(cur.getColumnIndex("HoraContatoFinal")),
                                    cur.getString(cur.getColumnIndex("CasaPropria")),
                                    EnderecoCompleto,
                                    cur.getString(cur.getColumnIndex("EnderecoCob")),
                                    cur.getString(cur.getColumnIndex("NumeroCob")),
                                    cur.getString(cur.getColumnIndex("QuadraCob")),
                                    cur.getString(cur.getColumnIndex("LoteCob")),
                                    cur.getString(cur.getColumnIndex("BairroCob")),
                                    cur.getString(cur.getColumnIndex("CidadeCob")),
                                    cur.getString(cur.getColumnIndex("CepCob")),
                                    cur.getString(cur.getColumnIndex("PontoReferenciaCob")),
                                    cur.getString(cur.getColumnIndex("EnderecoRes")),
                                    cur.getString(cur.getColumnIndex("BairroRes")),
                                    cur.getString(cur.getColumnIndex("CidadeRes")),
                                    cur.getString(cur.getColumnIndex("CepRes")),
                                    cur.getString(cur.getColumnIndex("PlanoId")),
                                    cur.getString(cur.getColumnIndex("LocalDePagamento")),
                                    cur.getString(cur.getColumnIndex("DiaRecebimento")),
                                    cur.getString(cur.getColumnIndex("FilialId")),
                                    cur.getString(cur.getColumnIndex("TipoVenda")),
                                    cur.getString(cur.getColumnIndex("EmpresaTransferenciaId")),
                                    cur.getString(cur.getColumnIndex("EmpresaTransferencia")),
                                    cur.getString(cur.getColumnIndex("TaxasTransferidas")),
                                    cur.getString(cur.getColumnIndex("ValorOutraEmpresa")),
                                    cur.getString(cur.getColumnIndex("MotivoTransferencia")),
                                    cur.getString(cur.getColumnIndex("CidadeAtendimentoFunerario")),
                                    cur.getString(cur.getColumnIndex("Carencia")),
                                    cur.getString(cur.getColumnIndex("ValorTaxadeAdesao")),
                                    cur.getString(cur.getColumnIndex("TipoPagamentoTaxaAdesao")),
                                    cur.getString(cur.getColumnIndex("ParcelasTaxasAdesao")),
                                    cur.getString(cur.getColumnIndex("Longitude")),
                                    cur.getString(cur.getColumnIndex("Latitude")),
                                    cur.getString(cur.getColumnIndex("CelularWhats")),
                                    cur.getString(cur.getColumnIndex("TelefoneWhats")),
                                    cur.getString(cur.getColumnIndex("Instagram")),
                                    cur.getString(cur.getColumnIndex("Indicacao")),
                                    cur.getString(cur.getColumnIndex("IndicacaoNome")),
                                    converterDataParaMySql.ConverterData(DataCarencia),
                                    cur.getString(cur.getColumnIndex("MotivoCarencia")),
                                    cur.getString(cur.getColumnIndex("TipoContrato")),
                                    cur.getString(cur.getColumnIndex("ArquivoFotoPrincipal")),
                                    cur.getString(cur.getColumnIndex("VersaoAPP")),
                                    cur.getString(cur.getColumnIndex("LocalVenda")),
                                    cur.getString(cur.getColumnIndex("LocalVendaId")),
                                    converterDataParaMySql.ConverterData(cur.getString(cur.getColumnIndex("DataPrimeiraMensalidade"))),

                                    cur.getString(cur.getColumnIndex("Alertas")),
                                    cur.getString(cur.getColumnIndex("Escolaridade")),
                                    cur.getString(cur.getColumnIndex("EstadoCivilId")),
                                    cur.getString(cur.getColumnIndex("ReligiaoId")),
                                    cur.getString(cur.getColumnIndex("EnderecoCobLogra")),
                                    cur.getString(cur.getColumnIndex("UFCob")),
                                    cur.getString(cur.getColumnIndex("BairroIdCob")),
                                    cur.getString(cur.getColumnIndex("CidadeIdCob")),
                                    cur.getString(cur.getColumnIndex("ComplementoCob")),

                                    cur.getString(cur.getColumnIndex("EnderecoResLogra")),
                                    cur.getString(cur.getColumnIndex("UFRes")),
                                    cur.getString(cur.getColumnIndex("BairroIdRes")),
                                    cur.getString(cur.getColumnIndex("CidadeIdRes")),

                                    cur.getString(cur.getColumnIndex("PlanoNome")),
                                    cur.getString(cur.getColumnIndex("ValorPlano")),
                                    cur.getString(cur.getColumnIndex("ValorAdicionais")),
                                    cur.getString(cur.getColumnIndex("ValorTotal")),

                                    cur.getString(cur.getColumnIndex("LocalDePagamentoId")),
                                    cur.getString(cur.getColumnIndex("Filial")),
                                    cur.getString(cur.getColumnIndex("CidadeAtendimentoFunerarioId")),
                                    cur.getString(cur.getColumnIndex("FamiliaId")),
                                    cur.getString(cur.getColumnIndex("Familia")),
                                    cur.getString(cur.getColumnIndex("LocalizacaoNoLocalDeVisita")),

                                    cur.getString(cur.getColumnIndex("CpfConsultado")),
                                    cur.getString(cur.getColumnIndex("CpfConsultadoResultado")),
                                    cur.getString(cur.getColumnIndex("CobradorId")),
                                    cur.getString(cur.getColumnIndex("Cobrador")));
                            System.out.println("Retorno Dados 3 query " + insertCliente  );
                            // Setting Status to 'ENVIADO' as well is what lets
                            // VerificacaoTransferenciasContratos find this sale later. The VendaId
                            // is bound as a parameter of the SQLite statement.
                            conn.execSQL("UPDATE vendacadastro SET StatusEnvio='" + "ENVIADO" + "', Status ='" + "ENVIADO" +"'  where VendaId = ? ", new Object[]{cur.getString(cur.getColumnIndex("VendaId"))});
                            System.out.println("Retorno Dados 4 ");
                        } while (cur.moveToNext());
                    }
                    // Reports the number of pending sales found. If the loop stops early on an
                    // exception, the catch message replaces this line.
                    resultado = cur.getCount() +" Vendas Enviados com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Envio Vendas:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            System.out.println("Retorno r "+result );
            CriarLog("Envio de Dados", result);
            new Envio_Vendas_Dependentes().execute("");
        }
    }

    public class VerificacaoTransferenciasVendas extends AsyncTask<String, String, String> {
        /**
         * Reconciles before sending. For each local sale still 'AGUARDANDO ENVIO' whose VendaId
         * already exists in tblvendas_associado, it marks the sale 'ENVIADO' in both status
         * columns. It then starts Envio_VendasCadastro, which sends only the sales still pending.
         * For example, if sale 20 is already on the server and 21 is not, only 21 is sent.
         */
        String resultado = "";
        @Override
        protected void onPreExecute() {
            showProgress("Verificando transferencia de dados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados.this);

                if (con == null) {
                    resultado = "Erro de conexao com o servidor";
                } else {
                    Cursor cur = null;
                    cur = conn.rawQuery("SELECT VendaId FROM vendacadastro WHERE StatusEnvio='" + "AGUARDANDO ENVIO" + "' ", null);
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        do {
                            String VendaIdLocal = cur.getString(0);
                            String queryStatusVenda = "SELECT Status FROM tblvendas_associado WHERE VendaId = ?";
                            PreparedStatement stmtStatusVenda = con.prepareStatement(queryStatusVenda);
                            stmtStatusVenda.setString(1, VendaIdLocal);
                            ResultSet rsStatusVenda = stmtStatusVenda.executeQuery();
                            if (rsStatusVenda != null ) {
                                if (rsStatusVenda.next()) {
                                    rsStatusVenda.first();
                                    // Any server row counts, whatever its Status; only the
                                    // presence of the VendaId matters here.
                                    conn.execSQL("UPDATE vendacadastro SET StatusEnvio='" + "ENVIADO" + "', Status ='" + "ENVIADO" +"'  where VendaId = ? ", new Object[]{VendaIdLocal});
                                }
                            }

                        } while (cur.moveToNext());
                    }
                    resultado = "Verificacao de envio realizado com Sucesso!!!";
                }
            } catch (Exception e) {
                resultado = "Erro Verificacao de envio:  " + e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Verificação de vendas", result);
            new Envio_VendasCadastro().execute();
        }
    }

    /**
     * Records the sync itself as a visit in visitavendas. The date goes in both Data and
     * DataString as yyyy-MM-dd, the time as HH:mm:ss, along with the seller and the GPS position
     * read by EnviaDados. It uses motivo 'ENVIO DE DADOS' and status 'REALIZADO'. insertOrThrow
     * raises on failure, and EnviaDados catches that before any sending starts.
     */
    public void RegistraVisita() {
        // Registra a visita
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String Hora = df.format(c.getTime());
        SimpleDateFormat DataTransferencia = new SimpleDateFormat("yyyy-MM-dd");
        String Data = DataTransferencia.format(c.getTime());

        ContentValues values = new ContentValues();
        values.put("Data", Data);
        values.put("DataString", Data);
        values.put("Hora", Hora);
        values.put("VendedorId", VendedorId);
        values.put("latitude", Latitude);
        values.put("longitude", Longitude);
        values.put("motivo", "ENVIO DE DADOS");
        values.put("status", "REALIZADO");

        conn.insertOrThrow("visitavendas", null, values);
    }


}///////////////// Fim da Conexao Activity //////////////////////////
