/*
 * Lets a seller sign in against the remote Vendedores table and then either refresh the local
 * SQLite reference data or push locally recorded sales to the server. LoginUsuario fills the
 * seller fields and reveals the llDados panel, and CargadeDados and EnviaDados use those fields
 * afterwards, so they depend on a successful login first. Both operations are chains of AsyncTasks
 * in which each task's onPostExecute starts the next, so tables are handled strictly one after
 * another and a failing step is logged without stopping the chain. All tasks share the SQLite
 * handle conn, the progress dialog posted through mHandler and the log list items shown in
 * listView. Photo files go last, as Volley multipart uploads whose replies arrive after the chain
 * has ended.
 */
package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import fendafen.com.hsvendas.Utilitarios.DBConection_SqlServer;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;
import fendafen.com.hsvendas.Utilitarios.MyApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes below are non-static, so each one reaches this activity's fields
 * directly: conn for local reads and writes, the seller fields for values to send, and CriarLog,
 * showProgress and dismissProgress for feedback. Most tasks report their outcome only through the
 * string doInBackground returns, which onPostExecute hands to CriarLog.
 */
public class Conexao_Cargadedados_GoldSystem extends AppCompatActivity {

    public static final int REQUEST_PERMISSIONS_CODE = 128;

    Button btoLogin, btoEnviarDados, btoCargaDados;

    private boolean success = false;
    EditText edtUsuario, edtSenha;
    /**
     * LoginUsuario fills NomeUsuario, FuncionarioId, VendedorId, Telefone and Endereco from the
     * matched Vendedores row. CargadeDados copies them into the local vendedor table, and the send
     * chain puts NomeUsuario into each uploaded sale. ServidordeImagem comes from the preference
     * IpServidorImagens and is the host of both the seller photo URL and the upload endpoint.
     */
    String  FilialId, FuncionarioId, VendedorId, FuncionarioIdArmazenado, ChaveAcessoArmazenada, ServidordeImagem,
            NomeUsuario, NomeFilial, AcessoRegionais,IP, Telefone, Endereco;


    /**
     * Created while the activity object is constructed, which Android does on the main thread.
     * Every Runnable posted here therefore runs on the UI thread, in the order it was posted, and
     * showProgress and dismissProgress rely on both facts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Holds only the most recently shown dialog. dismissProgress closes whatever this points to
     * when its Runnable runs, so each show has to be followed by its dismiss before the next show
     * is posted.
     */
    private ProgressDialog mProgressDialog;
    TextView tvUsuario;
    LinearLayout llDados, llIdentificacao;
    GPSTracker gps;
    /**
     * Boxed doubles set to 0.00 in the constructor and refreshed from GPSTracker in EnviaDados.
     * RegistraVisita stores them in the local visit row, and EnviaDados tests Longitude to decide
     * whether anything is sent.
     */
    Double Longitude, Latitude;
    DBConection_SqlServer dbConection_SqlServer;
    DBConection dbConection;
    EnvioDados envioDados;


    ListView listView;
    ImageView ivFuncionario;
    /**
     * Log lines shown in listView. CriarLog appends to this list and rebinds the whole list.
     * Nothing in this class clears it, so the lines from a load and from a later send stay on
     * screen together.
     */
    final ArrayList<Item> items = new ArrayList<>();

    /**
     * Writable local SQLite handle opened in onCreate. Every load task inserts into it and every
     * send task reads pending rows from it and flags them as sent, from background threads. The
     * upload listeners in imageUpload write to it as well.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;


    /**
     * EmpresaId is read from preferences in onCreate and becomes part of the seller photo path and
     * of the upload directory. TipodeConexao is set once in onCreate and gates CargadeDados.
     */
    String Token, TipodeConexao, EmpresaId;

    String url, user, pass, BancodeDados;

    String SituacaoCanc = "CANCELADO";

    ConverterDataParaMySql converterDataParaMySql;

    //permission
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private AlertDialog enableNotificationListenerAlertDialog;

    /**
     * Runs before onCreate. It creates the date converter used by the send tasks and starts both
     * coordinates at 0.00, so they are not null before EnviaDados reads GPS.
     */
    public Conexao_Cargadedados_GoldSystem() {
        converterDataParaMySql = new ConverterDataParaMySql();
        envioDados = new EnvioDados();
        Longitude = Latitude = 0.00;

    }

    /**
     * Builds the screen with the data panel hidden, opens the local database and restores the
     * stored values that later steps need. If the database cannot be opened, the error is shown in
     * a dialog, conn stays null and the rest of the setup still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conexao__cargadedados__gold_system);

        dbConection_SqlServer = new DBConection_SqlServer();
        dbConection = new DBConection();


        edtUsuario = (EditText) findViewById(R.id.edtUsuario);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        btoLogin = (Button) findViewById(R.id.btoLogin);
        tvUsuario = (TextView) findViewById(R.id.tvUsuario);
        btoEnviarDados = (Button) findViewById(R.id.btoEnviarDados);
        btoCargaDados = (Button) findViewById(R.id.btoCargaDados);

        llDados = (LinearLayout) findViewById(R.id.llDados);
        llDados.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        ivFuncionario = (ImageView) findViewById(R.id.ivFuncionario);

        llIdentificacao = (LinearLayout) findViewById(R.id.llIdentificacao);

        // Bar colours can be set only from API 21 on, so older devices keep the theme defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Erro ", Toast.LENGTH_LONG).show();
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlgAlert.setNeutralButton("OK", null);
            dlgAlert.show();
        }


        // Missing keys come back as empty strings. On a device where they were never written, the
        // access key field starts empty, and the photo and upload URLs lack their host and company
        // parts until these preferences hold values.
        EmpresaId = settings.getString("EmpresaId", "");
        ChaveAcessoArmazenada = settings.getString("ChaveAcessoArmazenada", "");
        FuncionarioIdArmazenado = settings.getString("FuncionarioIdArmazenado", "");
        ServidordeImagem = settings.getString("IpServidorImagens", "");


        // Prefills the access key saved by SalvarChave, so the seller only has to type the
        // password.
        edtUsuario.setText("" + ChaveAcessoArmazenada);

        // This is the only assignment of TipodeConexao in this class. CargadeDados does nothing
        // unless the value equals "CARREGARDADOS".
        TipodeConexao = "CARREGARDADOS";
        btoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String chaveacesso = edtUsuario.getText().toString();
                String senha = edtSenha.getText().toString();

                // Connectivity is checked before the fields, so an offline device gets the network
                // toast even when both fields are empty. The emptiness test trims first, so a
                // field holding only spaces counts as empty.
                if (isConnectedToInternet() == true) {
                    if (chaveacesso.trim().equals("") || senha.trim().equals("")) {
                        Toast.makeText(Conexao_Cargadedados_GoldSystem.this, "Por Favor entre com a Chave de Acesso e Senha", Toast.LENGTH_LONG).show();
                    } else {

                        // Hides the keyboard so it does not cover the progress dialog and the
                        // result.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtUsuario.getWindowToken(), 0);

                        // LoginUsuario copies and trims both fields in its field initializers.
                        // That happens here on the UI thread when the task object is created,
                        // before doInBackground starts.
                        new LoginUsuario().execute();

                    }
                } else {
                    Toast.makeText(Conexao_Cargadedados_GoldSystem.this, "Sem conexão com a Internet", Toast.LENGTH_SHORT).show();
                }


            }


        });

    }



    /**
     * Refreshes the local reference data. It clears the local tables, writes the signed-in seller
     * as the only vendedor row, and starts the load chain at CarregarCidade. It relies on the
     * seller fields filled by LoginUsuario. Its View parameter lets it serve as a layout click
     * handler.
     */
    public void CargadeDados(View v) {

        if (TipodeConexao.equals("CARREGARDADOS")) {

            if (isConnectedToInternet() == true) {


                // Clearing runs synchronously on the UI thread before any download starts. If the
                // server then cannot be reached, the tables stay empty unless a task refills them.
                // Several cleared tables (planoporregional, adicional, adicionalporregional,
                // metas, datatitulos, associados) are not refilled by the chain started below.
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
                conn.execSQL("DELETE FROM EstadoCivil");
                conn.execSQL("DELETE FROM parentesco");
                conn.execSQL("DELETE FROM LocalPagamento");
                conn.execSQL("DELETE FROM areas");
                conn.execSQL("DELETE FROM Categorias");
                conn.execSQL("DELETE FROM associados");
                conn.execSQL("DELETE FROM Familia");
                conn.execSQL("DELETE FROM planoporparentesco");
                conn.execSQL("DELETE FROM Cobradores");
                conn.execSQL("DELETE FROM LocalVenda");

                ContentValues Values = new ContentValues();
                Values.put("Vendedorid", VendedorId);
                Values.put("Vendedor", NomeUsuario);
                Values.put("telefone", Telefone);
                Values.put("endereco", Endereco);
                Values.put("FilialId", FilialId);
                Values.put("Filial", NomeFilial);
                // insertOrThrow raises SQLException instead of returning -1 on a failed insert.
                // This method has no catch, so such a failure ends it before the load chain
                // starts.
                long resultado = conn.insertOrThrow("vendedor", null, Values);


                // Inicia a cadeia de carga; cada tarefa dispara a seguinte ao terminar
                new CarregarCidade().execute("");



            } else {
                Toast.makeText(this, "Sem conexão com a Internet", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Appends one line to items, with an icon chosen from the message text alone: statuspendente
     * when the text contains the word Erro in any letter case, statusok otherwise. Callers are the
     * onPostExecute methods and the upload listeners in imageUpload.
     */
    public void CriarLog(String titulo, String mensagem) {

        if(checkWordExists(mensagem, "Erro")){
            items.add(new Item(R.drawable.statuspendente, "" + mensagem));
        }else {
            items.add(new Item(R.drawable.statusok, "" + mensagem));
        }

        // A new adapter over the same list is set on every call, so the view shows every line
        // gathered so far.
        ListViewAdapter adapter = new ListViewAdapter(this, items);
        listView.setAdapter(adapter);


    }

    /**
     * Shows an indeterminate ProgressDialog titled with title_please_wait. The show is posted to
     * mHandler instead of being done directly, so it queues behind any dismiss already posted.
     */
    private void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(Conexao_Cargadedados_GoldSystem.this, getString(R.string.title_please_wait), msg, true);
            }
        });
    }

    /**
     * Convenience overload that resolves a string resource and shows it as the dialog message.
     */
    private void showProgress(final int resId) {
        showProgress(getString(resId));
    }

    /**
     * Example of the ordering this keeps: CarregarCidade.onPostExecute posts a dismiss and then
     * starts CarregarBairros, whose onPreExecute posts a new show. The handler runs them first in,
     * first out, so the Cidade dialog is closed before mProgressDialog is pointed at the Bairros
     * one.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Stores the text of the access key field under ChaveAcessoArmazenada, the key that onCreate
     * reads to prefill that field on the next start. commit writes synchronously, so the value is
     * saved before the toast appears.
     */
    public void SalvarChave(View v) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ChaveAcessoArmazenada", edtUsuario.getText().toString());
        editor.commit();
        Toast.makeText(this, "CHave de acesso salva com sucesso!!!", Toast.LENGTH_SHORT).show();


    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * network that is only coming up already counts. It does not test whether the database servers
     * answer.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Whole-word, case-insensitive search. The text is split on single spaces only, so a token
     * must equal the word apart from case. "Erro 2 Cidade:  timeout" matches on its first token,
     * and "ERRO UPLOAD DE IMAGE 7" matches because case is ignored. "Cidades carregadas com
     * Successo!!!" does not match. An empty text or a word glued to punctuation, such as "Erro:",
     * does not match either.
     */
    private boolean checkWordExists(String texto, String procurado) {
        String[] parts = texto.split(" ");
        for (String part : parts) {
            if (part.equalsIgnoreCase(procurado)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads one stored associate document image from the server into ivFuncionario.
     */
    public void verimagem(View view) {
        new BuscarImagem().execute();
    }


    /**
     * Reads the Imagem column of a matching Associados_Docs row, decodes it into a Bitmap, and has
     * Picasso show it from a content URI.
     */
    public class BuscarImagem extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Imagem... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);
                if (con == null) {
                    mensagem = "Planos Erro de conexao com o servidor";
                } else {

                   // Inscricao and SeqImagem are fixed in the query text, so every call fetches
                   // the same record.
                   String query = "SELECT * FROM Associados_Docs where Inscricao = '73360' and  SeqImagem = '1'  ";
                    PreparedStatement stmt2 = con.prepareStatement(query);
                    stmt2.executeQuery();

                    // The statement is executed twice, and only this second result set is read.
                    ResultSet rsi = stmt2.executeQuery();


                    if (rsi.next()) {

                        // Recupere a imagem do banco de dados
                        byte[] imagemBytes = rsi.getBytes("Imagem");
                        // Only the first matching row is used. decodeByteArray returns null when
                        // the bytes are not a decodable image.
                        Bitmap imagem = BitmapFactory.decodeByteArray(imagemBytes, 0, imagemBytes.length);

                        // Converta o Bitmap em URI para carregar com o Picasso
                        final Uri uriImagem = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imagem, "Teste", null));

                        // Carrega a imagem no ImageView na thread principal
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Picasso.get().load(uriImagem).into(ivFuncionario);
                            }
                        });
                    }

                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Planos:  " + ex.getMessage();
                System.out.println("Retorno Erro Imagem " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            // On success mensagem is never assigned, so the line logged is empty and gets the ok
            // icon. On failure, the exception text is logged.
            CriarLog("Carga de Dados", result);

        }

    }


    /**
     * Last step of the load chain. It downloads tblplano_parentesco through dbConection and copies
     * every row into planoporparentesco, storing Idade as an int and Valor as a double, while the
     * other columns are kept as text.
     */
    public class CarregarPlanoPorParentesco extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Planos por Parentesco... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Loads the MySQL JDBC driver class before dbConection.CON is asked for a
                // connection. If the class is missing, the ClassNotFoundException lands in the
                // catch below.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Planos por Parentesco Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM tblplano_parentesco";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    // rsi.next() both tests for an empty result and moves onto the first row. That
                    // is why the loop is a do/while that reads before advancing. An empty table
                    // yields the "Erro 1" message, which CriarLog marks as pending. Every load
                    // task below follows the same pattern.
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("PlanoId", rsi.getString("PlanoId"));
                            Values.put("ParentescoId", rsi.getString("ParentescoId"));
                            Values.put("Parentesco", rsi.getString("Parentesco"));
                            Values.put("Idade", rsi.getInt("Idade"));
                            Values.put("Tipo", rsi.getString("Tipo"));
                            Values.put("CategoriaId", rsi.getString("CategoriaId"));
                            Values.put("Valor", rsi.getDouble("Valor"));
                            // The first row SQLite rejects throws out of the loop. Rows inserted
                            // before it stay in the local table, because there is no transaction
                            // around the loop.
                            long resultado = conn.insertOrThrow("planoporparentesco  ", null, Values);

                            System.out.println("Retorno planoporparentesco " + rsi.getString("PlanoId") + " - " + rsi.getString("Parentesco"));

                        } while (rsi.next());


                        mensagem = "Planos por Parentesco carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Planos por Parentesco";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                // Any failure, whether from the driver, the network or a local insert, becomes an
                // "Erro 2" message instead of propagating, so onPostExecute still runs.
                mensagem = "Erro 2 Planos por Parentesco:  " + ex.getMessage();
                System.out.println("Erro Planos por Parentesco " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            // Fim da cadeia de carga: o Menu recarrega os dados do vendedor
            setResult(RESULT_OK);

        }

    }


    /**
     * Downloads tblfunerarias through dbConection, mapping the remote id to FunerariaId. It then
     * starts CarregarPlanoPorParentesco whatever the outcome.
     */
    public class CarregarFunerarias extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Funerarias... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Funerarias Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM tblfunerarias";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("FunerariaId", rsi.getString("id"));
                            Values.put("funeraria", rsi.getString("funeraria"));
                            long resultado = conn.insertOrThrow("funeraria  ", null, Values);

                            System.out.println("Retorno funeraria " + rsi.getString("id") + " - " + rsi.getString("funeraria"));

                        } while (rsi.next());


                        mensagem = "Funerarias carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Funerarias";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Funerarias:  " + ex.getMessage();
                System.out.println("Erro Funerarias " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarPlanoPorParentesco().execute();

        }

    }

    /**
     * Fills LocalVenda from the remote TiposVenda table, with TipoVenda as LocalVendaId and
     * Descricao as LocalVenda. It then hands over to CarregarFunerarias.
     */
    public class CarregarLocalVenda extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Local Venda... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Cobradores Erro de conexao com o servidor";
                } else {

                    String query = "SELECT TipoVenda, Descricao FROM TiposVenda";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("LocalVendaId", rsi.getString("TipoVenda"));
                            Values.put("LocalVenda", rsi.getString("Descricao"));
                            long resultado = conn.insertOrThrow("LocalVenda", null, Values);


                        } while (rsi.next());


                        mensagem = "Local Venda carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Cobradores ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 LocalVenda:  " + ex.getMessage();
                System.out.println("Erro LocalVenda " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarFunerarias().execute();

        }

    }

    /**
     * Fills Cobradores from the remote table of the same name, with Codigo as CobradorId and Nome
     * as Cobrador. CarregarAreas earlier stored the same collector codes in areas.CobradorId. The
     * next step is CarregarLocalVenda.
     */
    public class CarregarCobradores extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Cobradores... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Cobradores Erro de conexao com o servidor";
                } else {

                    String query = "SELECT Codigo, Nome FROM Cobradores";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("CobradorId", rsi.getString("Codigo"));
                            Values.put("Cobrador", rsi.getString("Nome"));
                            long resultado = conn.insertOrThrow("Cobradores", null, Values);

                            System.out.println("Retorno Cobradores " + rsi.getString("Codigo") + " - " + rsi.getString("Nome"));

                        } while (rsi.next());


                        mensagem = "Cobradores carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Cobradores ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Cobradores:  " + ex.getMessage();
                System.out.println("Erro Cobradores " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarLocalVenda().execute();

        }

    }

    /**
     * Copies the remote Familia table, with the Familia code as FamiliaId and Descricao as
     * Familia. It moves on to CarregarCobradores.
     */
    public class CarregarFamilia extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Familia... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Familia Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM Familia";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("FamiliaId", rsi.getString("Familia"));
                            Values.put("Familia", rsi.getString("Descricao"));
                            long resultado = conn.insertOrThrow("Familia", null, Values);


                        } while (rsi.next());


                        mensagem = "Familia carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Familia ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Familia:  " + ex.getMessage();
                System.out.println("Erro Familia " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarCobradores().execute();

        }

    }

    /**
     * Local payment places come from the remote TipoCobranca table: TipCobCodigo becomes
     * LocalPagamentoId and TipCobDescricao becomes LocalPagamento. The next step is
     * CarregarFamilia.
     */
    public class CarregarLocalPagamento extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando LocalPagamento... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "LocalPagamento Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM TipoCobranca";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("LocalPagamentoId", rsi.getString("TipCobCodigo"));
                            Values.put("LocalPagamento", rsi.getString("TipCobDescricao"));
                            long resultado = conn.insertOrThrow("LocalPagamento", null, Values);


                        } while (rsi.next());


                        mensagem = "Locais de Pagamentos carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 LocalPagamento ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 LocalPagamento:  " + ex.getMessage();
                System.out.println("Erro LocalPagamento " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarFamilia().execute();

        }

    }

    /**
     * Loads Categorias, with Categoria as CategoriaId, Descricao as Categoria, and Valor. It
     * continues with CarregarLocalPagamento.
     */
    public class CarregarCategorias extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Categorias... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Categorias Erro de conexao com o servidor";
                } else {

                    // ISNULL turns a missing Valor into 0.00 on the server, so no null reaches the
                    // local table.
                    String query = "SELECT Categoria, Descricao,  ISNULL(Valor, 0.00) AS Valor  FROM Categorias";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("CategoriaId", rsi.getString("Categoria"));
                            Values.put("Categoria", rsi.getString("Descricao"));
                            // Valor is read with getString, so the local column receives the text
                            // form of the server value, not a parsed number.
                            Values.put("Valor", rsi.getString("Valor"));
                            long resultado = conn.insertOrThrow("Categorias", null, Values);

                            System.out.println("Retorno Categorias " + rsi.getString("Descricao") + " - " + rsi.getString("Valor"));

                        } while (rsi.next());


                        mensagem = "Categorias carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Categorias ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Categorias:  " + ex.getMessage();
                System.out.println("Erro Categorias " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarLocalPagamento().execute();


        }

    }

    /**
     * Kinship degrees: the remote Parentesco.Grau becomes ParentescoId and Descricao becomes
     * Parentesco. CarregarCategorias runs next.
     */
    public class CarregarParentesco extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Parentescos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "parentesco Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM Parentesco";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("ParentescoId", rsi.getString("Grau"));
                            Values.put("Parentesco", rsi.getString("Descricao"));
                            long resultado = conn.insertOrThrow("parentesco", null, Values);


                        } while (rsi.next());


                        mensagem = "Parentescos carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 parentesco ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 parentesco:  " + ex.getMessage();
                System.out.println("Erro parentesco " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarCategorias().execute();


        }

    }



    /**
     * Loads marital states into the local table and then starts CarregarParentesco.
     */
    public class CarregarEstadoCivil extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Estado Civil... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Estado Civil Erro de conexao com o servidor";
                } else {

                    // Every code except 19 is copied. This is the query's only filter.
                    String query = "SELECT * FROM EstadoCivil where Codigo <> 19 ";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("estadocivilid", rsi.getString("Codigo"));
                            Values.put("estadocivil", rsi.getString("Descricao"));
                            // SQLite table names are case-insensitive, so "estadocivil" here is
                            // the same table that CargadeDados cleared as "EstadoCivil".
                            long resultado = conn.insertOrThrow("estadocivil", null, Values);


                        } while (rsi.next());


                        mensagem = "Estado Civil carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Estado Civil ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Estado Civil:  " + ex.getMessage();
                System.out.println("Erro Estado Civil " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarParentesco().execute();

        }

    }


    /**
     * Copies only plans with Ativo = 'S' from SubGrupos into planos. The next step is
     * CarregarEstadoCivil.
     */
    public class CarregarPlanos extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Planos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Planos Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM SubGrupos where Ativo = 'S'";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("planoid", rsi.getString("SubGrupo"));
                            Values.put("NomePlano", rsi.getString("Descricao"));
                            // The remote Valor fills both ValorPlano and ValorAdesao, so a plan
                            // worth 49.90 gets 49.90 in both columns.
                            Values.put("ValorPlano", rsi.getDouble("Valor"));
                            Values.put("ValorAdesao", rsi.getDouble("Valor"));
                            Values.put("Carencia", rsi.getString("CarenciaFuneralTitular"));
                            Values.put("Kilometragem", rsi.getString("Quilometragem"));
                            // IdadeMaxima, MaximoDependentes and ParcelaAdesao are constants
                            // written for every plan, not values from the server.
                            Values.put("IdadeMaxima", 999);
                            Values.put("MaximoDependentes", 999);
                            Values.put("ParcelaAdesao", 1);
                            Values.put("DescricaoBeneficios", rsi.getString("Beneficio"));
                            long resultado = conn.insertOrThrow("planos", null, Values);


                        } while (rsi.next());


                        mensagem = "Planos carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Planos ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Planos:  " + ex.getMessage();
                System.out.println("Erro Planos " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarEstadoCivil().execute();

        }

    }


    /**
     * Branches come from the remote Filiais table: Codigo becomes FilialId, Empresa becomes Filial
     * and CGC becomes CNPJ, and the phone and address fields are copied as well. It continues with
     * CarregarPlanos.
     */
    public class CarregarFiliais extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Filiais... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Filiais Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM Filiais";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("FilialId", rsi.getString("Codigo"));
                            Values.put("Filial", rsi.getString("Empresa"));
                            Values.put("CNPJ", rsi.getString("CGC"));
                            Values.put("Telefone", rsi.getString("Telefone"));
                            Values.put("Endereco", rsi.getString("Endereco"));
                            Values.put("Bairro", rsi.getString("Bairro"));
                            Values.put("Cidade", rsi.getString("Cidade"));
                            long resultado = conn.insertOrThrow("filiais ", null, Values);


                        } while (rsi.next());


                        mensagem = "Filiais carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Filiais";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Filiais:  " + ex.getMessage();
                System.out.println("Erro Filiais " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarPlanos().execute();

        }

    }

    /**
     * Areas with their collector: Codigo becomes areaId, Descricao becomes area and Cobrador
     * becomes CobradorId. It continues with CarregarFiliais.
     */
    public class CarregarAreas extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Areas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Areas Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * from Areas ";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            Values.put("areaId", rsi.getString("Codigo"));
                            Values.put("area", rsi.getString("Descricao"));
                            Values.put("CobradorId", rsi.getString("Cobrador"));
                            long resultado = conn.insertOrThrow("areas", null, Values);


                        } while (rsi.next());


                        mensagem = "Areas carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Areas ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Areas:  " + ex.getMessage();
                System.out.println("Erro Areas " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarFiliais().execute();

        }

    }




    /**
     * Builds the neighbourhood list from the associates' own addresses instead of from a
     * neighbourhood table. It continues with CarregarAreas.
     */
    public class CarregarBairros extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Bairros... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Bairros Erro de conexao com o servidor";
                } else {

                    // GROUP BY over city code, neighbourhood and city name yields each combination
                    // once, so fifty associates living in Centro of city 3 give one row. The LEFT
                    // JOIN keeps neighbourhoods whose city code has no Cidades row, with
                    // NomeCidade null.
                    String query = "SELECT Associados.Cidade as CidadeId, Associados.Bairro as Bairro, Cidades.Nome as NomeCidade FROM Associados LEFT JOIN " +
                            "Cidades ON Associados.Cidade = Cidades.Codigo GROUP BY Associados.Cidade, Associados.Bairro, Cidades.Nome ";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            // Only the neighbourhood text and the city name are stored, and
                            // CidadeId is not copied. Two city codes with the same name and the
                            // same neighbourhood therefore give two identical local rows.
                            Values.put("bairro", rsi.getString("Bairro"));
                            Values.put("Cidade", rsi.getString("NomeCidade"));

                            long resultado = conn.insertOrThrow("bairros", null, Values);


                        } while (rsi.next());


                        mensagem = "Bairros carregados com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Bairros ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Bairros:  " + ex.getMessage();
                System.out.println("Erro Bairro " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarAreas().execute();

        }

    }



    /**
     * First step of the load chain. It copies Cidades, with Codigo read as an int into cidadeid,
     * Nome as Cidade and UF as Estado, and then starts CarregarBairros.
     */
    public class CarregarCidade extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Carregando Cidades... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Cidade Erro de conexao com o servidor";
                } else {

                    String query = "SELECT * FROM Cidades";
                    PreparedStatement stmt2 = con.prepareStatement(query);

                    ResultSet rsi = stmt2.executeQuery();
                    if (rsi != null && rsi.next()) {

                        do {

                            ContentValues Values = new ContentValues();
                            // getInt returns 0 for an SQL NULL, so a city without a code would be
                            // stored with cidadeid 0.
                            Values.put("cidadeid", rsi.getInt("Codigo"));
                            Values.put("Cidade", rsi.getString("Nome"));
                            Values.put("Estado", rsi.getString("UF"));

                            long resultado = conn.insertOrThrow("cidades", null, Values);


                        } while (rsi.next());


                        mensagem = "Cidades carregadas com Successo!!!";
                    } else {
                        mensagem = "Erro 1 Cidade ";
                    }

                    con.close();
                }
            } catch (Exception ex) {
                mensagem = "Erro 2 Cidade:  " + ex.getMessage();
                System.out.println("Erro Cidade " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();
            CriarLog("Carga de Dados", result);

            new CarregarBairros().execute();

        }

    }


    /**
     * Checks the typed access key and password against the remote Vendedores table. On a match, it
     * keeps the seller's data in the activity fields and in shared preferences. The outcome
     * travels in isSuccess, which doInBackground sets and onPostExecute reads. The returned string
     * is not read there.
     */
    private class LoginUsuario extends AsyncTask<String, String, String> {
        String mensagem = "";
        Boolean isSuccess = false;

        /**
         * These run when the task object is created on the UI thread, so they hold the trimmed
         * field contents at the moment of the click.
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
                Connection con = dbConection_SqlServer.CONN(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {
                    // The access key is matched against Codigo and the password against CPF, both
                    // bound as parameters. Only the first matching row is read.
                    String query = "SELECT * FROM Vendedores where Codigo=? and CPF=?";
                    PreparedStatement stmt = con.prepareStatement(query);
                    stmt.setString(1, userid);
                    stmt.setString(2, password);
                    ResultSet rs = stmt.executeQuery();



                    if (rs.next()) {

                        mensagem = "Bem Vindo " + rs.getString("Nome");

                        String cxaplicacao = getString(R.string.VersaoApp);

                        isSuccess = true;

                        // FuncionarioId and VendedorId both take the seller's Codigo. The photo
                        // file name and the local vendedor id are therefore the same value.
                        NomeUsuario = rs.getString("Nome");
                        FuncionarioId = rs.getString("Codigo");
                        VendedorId = rs.getString("Codigo");
                        Telefone = rs.getString("Telefone");
                        Endereco = rs.getString("Endereco");




                        isSuccess = true;

                    } else {
                        mensagem = "Credenciais Invalidas";
                        isSuccess = false;
                    }

                }
                System.out.println("Retorno  user " + userid + "-" + userid);
                System.out.println("Retorno  user1 " + NomeUsuario + "-" + NomeFilial);
                con.close();
            } catch (SQLException se) {
                msg = se.getMessage();
                se.printStackTrace();
                System.out.println("Retorno Erro 2 " + se.getMessage());
                isSuccess = false;

            } catch (Exception e) {
                e.printStackTrace();
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                msg = e.getMessage();
                System.out.println("Retorno Erro 1 " + e.getMessage());
                isSuccess = false;
            }
            return msg;
        }

        /**
         * This is an ordinary field of the task even though it is declared after doInBackground.
         * Only the two catch blocks assign it.
         */
        String msg;

        @Override
        protected void onPostExecute(String result) {

            dismissProgress();

            if (isSuccess) {

                String caminhoImagem = "http://" + ServidordeImagem + "/imagens/" + EmpresaId + "/funcionarios/" + FuncionarioId + ".jpg";
                // semfoto is shown while the photo loads. The memory and network policies make
                // Picasso skip its caches, so a photo replaced on the server is fetched again
                // instead of being reused.
                Picasso.get()
                        .load(caminhoImagem)
                        .placeholder(R.drawable.semfoto)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(ivFuncionario);

                Toast.makeText(Conexao_Cargadedados_GoldSystem.this, "Bem Vindo:  " + NomeUsuario, Toast.LENGTH_SHORT).show();
                tvUsuario.setText("" + NomeUsuario);
                // Hides the identification panel and shows llDados for the rest of this screen's
                // life.
                llIdentificacao.setVisibility(View.GONE);
                llDados.setVisibility(View.VISIBLE);

                // These keys are written on every successful login. This class itself reads none
                // of them back.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Conexao_Cargadedados_GoldSystem.this);
                SharedPreferences.Editor editor = settings.edit();

                editor.putString("VendedorId", VendedorId);
                editor.putString("Vendedor", NomeUsuario);
                editor.putString("AcessoRegionais", AcessoRegionais);
                editor.putString("FilialId", FilialId);
                editor.putBoolean("AppRegistrado", true);
                editor.putString("StatusAplicacao", "LIBERADO");
                editor.commit();

            } else {

                // Every failure ends here: a wrong key and password pair, a connection problem or
                // an SQL error, because all of them leave isSuccess false.
                Toast.makeText(Conexao_Cargadedados_GoldSystem.this, "Usuário ou senha inválido, ou cargo de vendedor não encontrado !!!", Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * First step of the send chain. It reads every local vendacadastro row still marked AGUARDANDO
     * ENVIO, inserts it into tblvendas_associado on the server, and marks it ENVIADO locally. It
     * then starts Envio_Vendas_Dependentes whatever the result.
     */
    public class Envio_VendasCadastro extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Vendas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM vendacadastro WHERE StatusEnvio='AGUARDANDO ENVIO'", null);
                    System.out.println("Retorno Dados 111 ");
                    // The getCount() > 0 test guards moveToFirst. An empty table skips the loop
                    // and still reports "0 Vendas Enviados com Sucesso!!!".
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {
                            System.out.println("Retorno Dados 1 nr venda " + cursor.getInt(0));


                            // DataCarencia falls back to today's date as dd/MM/yyyy when the
                            // stored value is empty. The chosen string then goes through
                            // ConverterData like the other dates.
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            String datastr = dateformat.format(c.getTime());
                            if (!(cursor.getString(cursor.getColumnIndex("DataCarencia")).isEmpty())) {
                                datastr = cursor.getString(cursor.getColumnIndex("DataCarencia"));
                            }

                            String Numero1 = "";
                            String Quadra1 = "";
                            String Lote1 = "";
                            String Logradouro1 = "";
                            String Numero2 = "";
                            String Quadra2 = "";
                            String Lote2 = "";

                            // Each address part gets its prefix only when it is present: NumeroCob
                            // "10" becomes "Nr 10", and an empty QuadraCob stays empty.
                            if (cursor.getString(cursor.getColumnIndex("NumeroCob")).equalsIgnoreCase("")) {
                                Numero1 = "";
                            } else {
                                Numero1 = "Nr " + cursor.getString(cursor.getColumnIndex("NumeroCob"));
                            }

                            if (cursor.getString(cursor.getColumnIndex("QuadraCob")).equalsIgnoreCase("")) {
                                Quadra1 = "";
                            } else {
                                Quadra1 = "Qd " + cursor.getString(cursor.getColumnIndex("QuadraCob"));
                            }

                            if (cursor.getString(cursor.getColumnIndex("LoteCob")).equalsIgnoreCase("")) {
                                Lote1 = "";
                            } else {
                                Lote1 = "Lt " + cursor.getString(cursor.getColumnIndex("LoteCob"));
                            }

                            // Parts are joined with single spaces even when a part is empty.
                            // EnderecoCob "Rua A", NumeroCob "10", QuadraCob "" and LoteCob "3"
                            // give "Rua A Nr 10  Lt 3", with two spaces where the block would be.
                            Logradouro1 = cursor.getString(cursor.getColumnIndex("EnderecoCob")) + " " + Numero1 + " " + Quadra1 + " " + Lote1;


                            if (cursor.getString(cursor.getColumnIndex("NumeroRes")).equalsIgnoreCase("")) {
                                Numero2 = "";
                            } else {
                                Numero2 = "Nr " + cursor.getString(cursor.getColumnIndex("NumeroRes"));
                            }

                            if (cursor.getString(cursor.getColumnIndex("QuadraRes")).equalsIgnoreCase("")) {
                                Quadra2 = "";
                            } else {
                                Quadra2 = "Qd " + cursor.getString(cursor.getColumnIndex("QuadraRes"));
                            }

                            if (cursor.getString(cursor.getColumnIndex("LoteRes")).equalsIgnoreCase("")) {
                                Lote2 = "";
                            } else {
                                Lote2 = "Lt " + cursor.getString(cursor.getColumnIndex("LoteRes"));
                            }

                            String Logradouro2Completo = cursor.getString(cursor.getColumnIndex("EnderecoRes")) + "   ";

                            System.out.println("Retorno Dados 2 ");

                            // The order here must match the column list of the INSERT below one
                            // for one. The placeholder count is taken from this array's length, so
                            // a new column must be added in both places at the same position. The
                            // Vendedor column receives NomeUsuario from the login, not a value
                            // from the local row.
                            String[] valores = new String[]{
                                    cursor.getString(cursor.getColumnIndex("VendaId")),
                                    cursor.getString(cursor.getColumnIndex("VendedorId")),
                                    NomeUsuario,
                                    cursor.getString(cursor.getColumnIndex("SupervisorId")),
                                    converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataString"))),
                                    cursor.getString(cursor.getColumnIndex("Hora")),
                                    cursor.getString(cursor.getColumnIndex("PreContrato")),
                                    cursor.getString(cursor.getColumnIndex("Titular")),
                                    converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataNascimento"))),
                                    cursor.getString(cursor.getColumnIndex("CPF")),
                                    cursor.getString(cursor.getColumnIndex("Identidade")),
                                    cursor.getString(cursor.getColumnIndex("Sexo")),
                                    cursor.getString(cursor.getColumnIndex("Naturaliade")),
                                    cursor.getString(cursor.getColumnIndex("NaturaliadeUF")),
                                    cursor.getString(cursor.getColumnIndex("EstadoCivil")),
                                    cursor.getString(cursor.getColumnIndex("Religiao")),
                                    cursor.getString(cursor.getColumnIndex("FiliacaoPai")),
                                    cursor.getString(cursor.getColumnIndex("FiliacaoMae")),
                                    cursor.getString(cursor.getColumnIndex("Apelido")),
                                    cursor.getString(cursor.getColumnIndex("Profissao")),
                                    cursor.getString(cursor.getColumnIndex("Celular")),
                                    cursor.getString(cursor.getColumnIndex("Telefone")),
                                    cursor.getString(cursor.getColumnIndex("Email")),
                                    cursor.getString(cursor.getColumnIndex("HoraContatoInicial")),
                                    cursor.getString(cursor.getColumnIndex("HoraContatoFinal")),
                                    cursor.getString(cursor.getColumnIndex("CasaPropria")),
                                    Logradouro1,//EnderecoCompleto
                                    cursor.getString(cursor.getColumnIndex("EnderecoCob")),
                                    cursor.getString(cursor.getColumnIndex("NumeroCob")),
                                    cursor.getString(cursor.getColumnIndex("QuadraCob")),
                                    cursor.getString(cursor.getColumnIndex("LoteCob")),
                                    cursor.getString(cursor.getColumnIndex("BairroCob")),
                                    cursor.getString(cursor.getColumnIndex("CidadeCob")),
                                    cursor.getString(cursor.getColumnIndex("CepCob")),
                                    cursor.getString(cursor.getColumnIndex("PontoReferenciaCob")),
                                    cursor.getString(cursor.getColumnIndex("EnderecoRes")),
                                    cursor.getString(cursor.getColumnIndex("BairroRes")),
                                    cursor.getString(cursor.getColumnIndex("CidadeRes")),
                                    cursor.getString(cursor.getColumnIndex("CepRes")),
                                    cursor.getString(cursor.getColumnIndex("PlanoId")),
                                    cursor.getString(cursor.getColumnIndex("LocalDePagamento")),
                                    cursor.getString(cursor.getColumnIndex("DiaRecebimento")),
                                    cursor.getString(cursor.getColumnIndex("FilialId")),
                                    cursor.getString(cursor.getColumnIndex("TipoVenda")),
                                    cursor.getString(cursor.getColumnIndex("EmpresaTransferenciaId")),
                                    cursor.getString(cursor.getColumnIndex("EmpresaTransferencia")),
                                    cursor.getString(cursor.getColumnIndex("TaxasTransferidas")),
                                    cursor.getString(cursor.getColumnIndex("ValorOutraEmpresa")),
                                    cursor.getString(cursor.getColumnIndex("MotivoTransferencia")),
                                    cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerario")),
                                    cursor.getString(cursor.getColumnIndex("Carencia")),
                                    cursor.getString(cursor.getColumnIndex("ValorTaxadeAdesao")),
                                    cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")),
                                    cursor.getString(cursor.getColumnIndex("ParcelasTaxasAdesao")),
                                    cursor.getString(cursor.getColumnIndex("Longitude")),
                                    cursor.getString(cursor.getColumnIndex("Latitude")),
                                    cursor.getString(cursor.getColumnIndex("CelularWhats")),
                                    cursor.getString(cursor.getColumnIndex("TelefoneWhats")),
                                    cursor.getString(cursor.getColumnIndex("Instagram")),
                                    cursor.getString(cursor.getColumnIndex("Indicacao")),
                                    cursor.getString(cursor.getColumnIndex("IndicacaoNome")),
                                    converterDataParaMySql.ConverterData(datastr),
                                    cursor.getString(cursor.getColumnIndex("MotivoCarencia")),
                                    cursor.getString(cursor.getColumnIndex("TipoContrato")),
                                    cursor.getString(cursor.getColumnIndex("ArquivoFotoPrincipal")),
                                    cursor.getString(cursor.getColumnIndex("VersaoAPP")),
                                    cursor.getString(cursor.getColumnIndex("LocalVenda")),
                                    cursor.getString(cursor.getColumnIndex("LocalVendaId")),
                                    converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataPrimeiraMensalidade"))),
                                    cursor.getString(cursor.getColumnIndex("Alertas")),
                                    cursor.getString(cursor.getColumnIndex("Escolaridade")),
                                    cursor.getString(cursor.getColumnIndex("EstadoCivilId")),
                                    cursor.getString(cursor.getColumnIndex("ReligiaoId")),
                                    cursor.getString(cursor.getColumnIndex("EnderecoCobLogra")),
                                    cursor.getString(cursor.getColumnIndex("UFCob")),
                                    cursor.getString(cursor.getColumnIndex("BairroIdCob")),
                                    cursor.getString(cursor.getColumnIndex("CidadeIdCob")),
                                    cursor.getString(cursor.getColumnIndex("ComplementoCob")),
                                    cursor.getString(cursor.getColumnIndex("EnderecoResLogra")),
                                    cursor.getString(cursor.getColumnIndex("UFRes")),
                                    cursor.getString(cursor.getColumnIndex("BairroIdRes")),
                                    cursor.getString(cursor.getColumnIndex("CidadeIdRes")),
                                    cursor.getString(cursor.getColumnIndex("PlanoNome")),
                                    cursor.getString(cursor.getColumnIndex("ValorPlano")),
                                    cursor.getString(cursor.getColumnIndex("ValorAdicionais")),
                                    cursor.getString(cursor.getColumnIndex("ValorTotal")),
                                    cursor.getString(cursor.getColumnIndex("LocalDePagamentoId")),
                                    cursor.getString(cursor.getColumnIndex("Filial")),
                                    cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerarioId")),
                                    cursor.getString(cursor.getColumnIndex("FamiliaId")),
                                    cursor.getString(cursor.getColumnIndex("Familia")),
                                    cursor.getString(cursor.getColumnIndex("LocalizacaoNoLocalDeVisita")),
                                    cursor.getString(cursor.getColumnIndex("CpfConsultado")),
                                    cursor.getString(cursor.getColumnIndex("CpfConsultadoResultado")),
                                    cursor.getString(cursor.getColumnIndex("CobradorId")),
                                    cursor.getString(cursor.getColumnIndex("Cobrador"))
                            };

                            // INSERT IGNORE makes MySQL turn a duplicate-key conflict into a
                            // warning instead of an error. A row the server already holds
                            // therefore does not stop the loop and is still marked ENVIADO
                            // locally.
                            String query = "INSERT IGNORE INTO tblvendas_associado (VendaId, VendedorId, Vendedor, SupervisorId, Data, Hora, PreContrato,Titular, " +
                                    "DataNascimento, CPF, Identidade, Sexo,Naturaliade, NaturaliadeUF, EstadoCivil, Religiao, FiliacaoPai, FiliacaoMae, Apelido, Profissao, " +
                                    "Celular, Telefone, Email, HoraContatoInicial, HoraContatoFinal, CasaPropria, EnderecoCompleto, EnderecoCob, NumeroCob, QuadraCob, " +
                                    " LoteCob, BairroCob, CidadeCob, CepCob, PontoReferenciaCob, EnderecoRes, BairroRes, CidadeRes, CepRes, PlanoId, " +
                                    "LocalDePagamento, DiaRecebimento, FilialId, TipoVenda, EmpresaTransferenciaId, EmpresaTransferencia, TaxasTransferidas, " +
                                    "ValorOutraEmpresa, MotivoTransferencia,  CidadeAtendimentoFunerario, Carencia, ValorTaxadeAdesao, " +
                                    "TipoPagamentoTaxaAdesao, ParcelasTaxasAdesao, Longitude, Latitude, CelularWhats,  TelefoneWhats, Instagram,  Indicacao, IndicacaoNome, " +
                                    "DataCarencia, MotivoCarencia, TipoContrato, ArquivoFotoPrincipal, VersaoAPP, LocalVenda, LocalVendaId, DataPrimeiraMensalidade, " +
                                    "Alertas,Escolaridade, EstadoCivilId, ReligiaoId, EnderecoCobLogra, UFCob, BairroIdCob, CidadeIdCob, ComplementoCob, " +
                                    "EnderecoResLogra, UFRes, BairroIdRes, CidadeIdRes, PlanoNome, ValorPlano, ValorAdicionais, ValorTotal, LocalDePagamentoId, " +
                                    "Filial, CidadeAtendimentoFunerarioId, FamiliaId, Familia, LocalizacaoNoLocalDeVisita, CpfConsultado, CpfConsultadoResultado, CobradorId, Cobrador  )" +
                                    " values (" + marcadores(valores.length) + "  )";

                            // A statement is prepared for each row, and preencherParametros binds
                            // every value as a string.
                            PreparedStatement stmt = con.prepareStatement(query);
                            preencherParametros(stmt, valores);
                            stmt.executeUpdate();
                            System.out.println("Retorno Dados 3 query " + query);

                            // The local status changes only after executeUpdate has returned. If
                            // the server insert throws, this row and all later ones stay
                            // AGUARDANDO ENVIO and are picked up again by the next send, while
                            // rows already handled stay ENVIADO.
                            conn.execSQL("UPDATE vendacadastro SET StatusEnvio='ENVIADO', Status ='ENVIADO'  where VendaId = ? ",
                                    new Object[]{cursor.getString(cursor.getColumnIndex("VendaId"))});

                            System.out.println("Retorno Dados 4 ");

                        } while (cursor.moveToNext());

                    }

                    // This is reached only when the whole loop finished, so the count equals the
                    // rows sent. An exception skips it, and the catch message is logged instead.
                    mensagem = cursor.getCount() + " Vendas Enviados com Sucesso!!!";

                }
            } catch (Exception ex) {
                // CriarLog marks this message as pending because its first word is Erro.
                mensagem = "Erro Envio Vendas:  " + ex.getMessage();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            System.out.println("Retorno r " + result);
            CriarLog("Envio de Dados", result);

            new Envio_Vendas_Dependentes().execute();

        }
    }

    /**
     * Sends pending rows of the local dependentes table to tblvendas_dependentes, choosing the
     * column set by each row's Tipo, and marks each sent row ENVIADO. It continues with
     * Envio_Vendas_Adicionais.
     */
    public class Envio_Vendas_Dependentes extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Dependentes... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    System.out.println("Retorno Envio Depentes 1 ");
                    Cursor cursor = conn.rawQuery("SELECT * FROM dependentes WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {

                            // Both branches below replace this statement text before it is
                            // prepared.
                            String query = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, " +
                                    "CPF, Identidade, Sexo, EstadoCivil, Nascimento, SegundoTitular   ) values (" + marcadores(10) + ")";
                            String[] valores;
                            System.out.println("Retorno Envio Depentes 2  " + query);

                            // Rows with Tipo "PET" are sent as eleven values in the animal columns
                            // (Sexo, Idade, Raca, Especie, Cor, Peso, Tipo). All other rows are
                            // sent as ten values in the person columns, where Nascimento is
                            // converted for the server.
                            if(cursor.getString(cursor.getColumnIndex("Tipo")).equals("PET")) {

                                valores = new String[]{
                                        cursor.getString(cursor.getColumnIndex("VendaId")),
                                        cursor.getString(cursor.getColumnIndex("Classificacao")),
                                        cursor.getString(cursor.getColumnIndex("Dependente")),
                                        cursor.getString(cursor.getColumnIndex("Parentesco")),
                                        cursor.getString(cursor.getColumnIndex("Sexo")),
                                        cursor.getString(cursor.getColumnIndex("Idade")),
                                        cursor.getString(cursor.getColumnIndex("Raca")),
                                        cursor.getString(cursor.getColumnIndex("Especie")),
                                        cursor.getString(cursor.getColumnIndex("Cor")),
                                        cursor.getString(cursor.getColumnIndex("Peso")),
                                        cursor.getString(cursor.getColumnIndex("Tipo"))
                                };
                                query = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, " +
                                        "Sexo, Idade, Raca, Especie, Cor, Peso, Tipo  ) values (" + marcadores(valores.length) + ")";
                            }else{

                                valores = new String[]{
                                        cursor.getString(cursor.getColumnIndex("VendaId")),
                                        cursor.getString(cursor.getColumnIndex("Classificacao")),
                                        cursor.getString(cursor.getColumnIndex("Dependente")),
                                        cursor.getString(cursor.getColumnIndex("Parentesco")),
                                        cursor.getString(cursor.getColumnIndex("CPF")),
                                        cursor.getString(cursor.getColumnIndex("Identidade")),
                                        cursor.getString(cursor.getColumnIndex("Sexo")),
                                        cursor.getString(cursor.getColumnIndex("EstadoCivil")),
                                        converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("Nascimento"))),
                                        cursor.getString(cursor.getColumnIndex("SegundoTitular"))
                                };
                                query = "INSERT IGNORE INTO tblvendas_dependentes (VendaId, Classificacao, Dependente, Parentesco, " +
                                        "CPF, Identidade, Sexo, EstadoCivil, Nascimento, SegundoTitular   ) values (" + marcadores(valores.length) + ")";

                            }


                            PreparedStatement stmt = con.prepareStatement(query);
                            preencherParametros(stmt, valores);
                            stmt.executeUpdate();
                            System.out.println("Retorno Envio Depentes 3  " + query);

                            // Marks the dependent by its local id, taken as an int and placed in
                            // the SQL text.
                            conn.execSQL("UPDATE dependentes SET StatusEnvio='ENVIADO' where id = '" + cursor.getInt(cursor.getColumnIndex("id")) + "' ");


                        } while (cursor.moveToNext());

                    }

                    mensagem = "Dependentes Enviados com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Dependentes:  " + ex.getMessage();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);


            new Envio_Vendas_Adicionais().execute();

        }
    }

    /**
     * Sends the additional items of each sale from adicionalporvenda to
     * tblvendas_adicionaisporvenda, using the local id as RegistroId. It then continues with
     * Envio_Vendas_Adesoes.
     */
    public class Envio_Vendas_Adicionais extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Adicionais... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM adicionalporvenda WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        System.out.println("Retorno Adicionais 3 ");
                        do {

                            // Unlike the other send tasks, this is a plain INSERT. Any row the
                            // server rejects raises an exception, ends the loop, and leaves that
                            // row and the rest pending.
                            String query = "INSERT INTO tblvendas_adicionaisporvenda (RegistroId, VendaId, AdicionalId, Adicional, ValorAdicional, Tipo  ) values (?, ?, ?, ?, ?, ?)";


                            PreparedStatement stmt = con.prepareStatement(query);
                            // ValorAdicional is read as a double and turned back into text, so
                            // 15.5 is sent as "15.5" and 20 as "20.0".
                            preencherParametros(stmt,
                                    cursor.getString(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("VendaId")),
                                    cursor.getString(cursor.getColumnIndex("AdicionalId")),
                                    cursor.getString(cursor.getColumnIndex("Adicional")),
                                    String.valueOf(cursor.getDouble(cursor.getColumnIndex("ValorAdicional"))),
                                    cursor.getString(cursor.getColumnIndex("Tipo")));
                            stmt.executeUpdate();

                            // The first column of the local row is used as its id here.
                            conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='ENVIADO' where id = " + cursor.getInt(0) + " ");

                        } while (cursor.moveToNext());

                    }

                    mensagem = "Adicionais Enviados com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Adicionais:  " + ex.getMessage();
                System.out.println("Retorno Adicionais Erro " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);


            new Envio_Vendas_Adesoes().execute();

        }
    }

    /**
     * Sends the adhesion titles of each sale from adesaoporvenda to tblvendas_adesoes, marks them
     * ENVIADO, and continues with Envio_Vendas_Visitas. PegaDataPagamento is overwritten for each
     * row.
     */
    public class Envio_Vendas_Adesoes extends AsyncTask<String, String, String> {

        String mensagem = "";
        String PegaDataPagamento = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Adesoes... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM adesaoporvenda WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {

                            PegaDataPagamento = cursor.getString(cursor.getColumnIndex("DataPagto")) + "";

                            if(PegaDataPagamento.isEmpty()){
                                PegaDataPagamento = "";
                            }


                            // IFNULL on the eighth placeholder makes the server store 0.0 as
                            // ValorRecebido when the bound value is null.
                            String query = "INSERT IGNORE INTO tblvendas_adesoes (VendaId, VendedorId, Tipo, DataEmissao, " +
                                    "DataVencimento, HoraPagto, ValorTitulo, ValorRecebido, TipoPagamento,  Parcela, Situacao, DataPagto ) values (" +
                                    "?, ?, ?, ?, ?, ?, ?, IFNULL(?, 0.0), ?, ?, ?, ?)";


                            PreparedStatement stmt = con.prepareStatement(query);
                            // DataEmissao goes through ConverterData, while DataVencimento and
                            // DataPagto are sent as they are stored locally.
                            preencherParametros(stmt,
                                    cursor.getString(cursor.getColumnIndex("VendaId")),
                                    cursor.getString(cursor.getColumnIndex("VendedorId")),
                                    cursor.getString(cursor.getColumnIndex("Tipo")),
                                    converterDataParaMySql.ConverterData(cursor.getString(cursor.getColumnIndex("DataEmissao"))),
                                    cursor.getString(cursor.getColumnIndex("DataVencimento")),
                                    cursor.getString(cursor.getColumnIndex("HoraPagto")),
                                    cursor.getString(cursor.getColumnIndex("ValorTitulo")),
                                    cursor.getString(cursor.getColumnIndex("ValorRecebido")),
                                    cursor.getString(cursor.getColumnIndex("TipoPagamento")),
                                    cursor.getString(cursor.getColumnIndex("Parcela")),
                                    cursor.getString(cursor.getColumnIndex("Situacao")),
                                    PegaDataPagamento);
                            stmt.executeUpdate();

                            conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='ENVIADO' where id = " + cursor.getInt(0));

                        } while (cursor.moveToNext());

                    }

                    mensagem = "Adesoes Enviadas com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Adesoes:  " + ex.getMessage();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);

            new Envio_Vendas_Visitas().execute();

        }
    }

    /**
     * Sends pending local visits from visitavendas to tblvendas_visitas, with the local id as
     * RegistroId, and then starts Envio_Vendas_Agendamentos.
     */
    public class Envio_Vendas_Visitas extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Visitas... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM visitavendas WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {

                            String query = "INSERT IGNORE INTO tblvendas_visitas (RegistroId, VendedorId, Cidade, Cep, Bairro, RegiaoId, " +
                                    "Data, Hora, Nome, Latitude, Longitude, Atendido, Realizado, Motivo, Probabilidade, Funeraria, FunerariaId, " +
                                    "SatisfacaoConcorrente, localpgto, Reagendado, DataAgendamento ) values (" + marcadores(21) + ")";


                            PreparedStatement stmt = con.prepareStatement(query);
                            // The server's Data column takes the local DataString, and
                            // DataAgendamento takes the local agendavisitadata. All other values
                            // come from local columns with the same names as the server columns.
                            preencherParametros(stmt,
                                    cursor.getString(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("VendedorId")),
                                    cursor.getString(cursor.getColumnIndex("Cidade")),
                                    cursor.getString(cursor.getColumnIndex("Cep")),
                                    cursor.getString(cursor.getColumnIndex("Bairro")),
                                    cursor.getString(cursor.getColumnIndex("RegiaoId")),
                                    cursor.getString(cursor.getColumnIndex("DataString")),
                                    cursor.getString(cursor.getColumnIndex("Hora")),
                                    cursor.getString(cursor.getColumnIndex("Nome")),
                                    cursor.getString(cursor.getColumnIndex("Latitude")),
                                    cursor.getString(cursor.getColumnIndex("Longitude")),
                                    cursor.getString(cursor.getColumnIndex("Atendido")),
                                    cursor.getString(cursor.getColumnIndex("Realizado")),
                                    cursor.getString(cursor.getColumnIndex("Motivo")),
                                    cursor.getString(cursor.getColumnIndex("Probabilidade")),
                                    cursor.getString(cursor.getColumnIndex("Funeraria")),
                                    cursor.getString(cursor.getColumnIndex("FunerariaId")),
                                    cursor.getString(cursor.getColumnIndex("SatisfacaoConcorrente")),
                                    cursor.getString(cursor.getColumnIndex("localpgto")),
                                    cursor.getString(cursor.getColumnIndex("Reagendado")),
                                    cursor.getString(cursor.getColumnIndex("agendavisitadata")));
                            stmt.executeUpdate();
                            System.out.println("Visita-x-x-x-x-x-x  " + query);
                            conn.execSQL("UPDATE visitavendas SET StatusEnvio='ENVIADO' where id = " + cursor.getInt(0));

                        } while (cursor.moveToNext());

                    }

                    mensagem = "Visitas Enviadas com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Visitas:  " + ex.getMessage();
                System.out.println("Retorno Visitas " + ex.getMessage());
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);

            new Envio_Vendas_Agendamentos().execute("");

        }
    }

    /**
     * Sends pending agendavisita rows to tblvendas_agendamento, keeping the local AgendamentoId,
     * and continues with Envio_Vendas_Fotos.
     */
    public class Envio_Vendas_Agendamentos extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Agendamento... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM agendavisita WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String datastr = dateformat.format(c.getTime());


                            String query = "INSERT IGNORE INTO tblvendas_agendamento (AgendamentoId, VendedorId, Bairro, Cidade, Cep, " +
                                    "Data, Nome, Telefone, TelefoneWhats, Latitude, Longitude, Endereco, Motivo, Probabilidade, DataRetorno ) values (" + marcadores(15) + ")";


                            PreparedStatement stmt = con.prepareStatement(query);
                            preencherParametros(stmt,
                                    cursor.getString(cursor.getColumnIndex("AgendamentoId")),
                                    cursor.getString(cursor.getColumnIndex("VendedorId")),
                                    cursor.getString(cursor.getColumnIndex("Bairro")),
                                    cursor.getString(cursor.getColumnIndex("Cidade")),
                                    cursor.getString(cursor.getColumnIndex("Cep")),
                                    cursor.getString(cursor.getColumnIndex("Data")),
                                    cursor.getString(cursor.getColumnIndex("Nome")),
                                    cursor.getString(cursor.getColumnIndex("Telefone")),
                                    cursor.getString(cursor.getColumnIndex("TelefoneWhats")),
                                    cursor.getString(cursor.getColumnIndex("Latitude")),
                                    cursor.getString(cursor.getColumnIndex("Longitude")),
                                    cursor.getString(cursor.getColumnIndex("Endereco")),
                                    cursor.getString(cursor.getColumnIndex("Motivo")),
                                    cursor.getString(cursor.getColumnIndex("Probabilidade")),
                                    cursor.getString(cursor.getColumnIndex("DataRetorno")));
                            stmt.executeUpdate();

                            // The row is flagged by its first column, read as the local id.
                            conn.execSQL("UPDATE agendavisita SET StatusEnvio='ENVIADO' where id = " + cursor.getInt(0));

                        } while (cursor.moveToNext());

                    }

                    mensagem = "Agendamento Enviadas com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Agendamento:  " + ex.getMessage();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);

            new Envio_Vendas_Fotos().execute("");

        }
    }

    /**
     * Sends only the photo records (VendaId, TipoFoto, Arquivo, Principal) to tblvendas_fotos. The
     * files themselves go in Envio_image. The two steps use separate flags, StatusEnvio here and
     * StatusEnvioArquivo there, so a record can be on the server while its file is still waiting.
     */
    public class Envio_Vendas_Fotos extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado Fotos... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Conexao_Cargadedados_GoldSystem.this);

                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";
                } else {

                    Cursor cursor = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvio='AGUARDANDO ENVIO'", null);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {

                            String query = "INSERT IGNORE INTO tblvendas_fotos (VendaId, TipoFoto, Arquivo, Principal) values (?, ?, ?, ?)" ;

                            PreparedStatement stmt = con.prepareStatement(query);
                            preencherParametros(stmt,
                                    cursor.getString(cursor.getColumnIndex("VendaId")),
                                    cursor.getString(cursor.getColumnIndex("TipoFoto")),
                                    cursor.getString(cursor.getColumnIndex("Arquivo")),
                                    cursor.getString(cursor.getColumnIndex("Principal")));
                            stmt.executeUpdate();

                            // The id is bound as an execSQL argument instead of being placed in
                            // the SQL text.
                            String AtualizarEnvioFoto = "UPDATE fotosporvenda SET StatusEnvio='ENVIADO' where id = ? ";
                            conn.execSQL(AtualizarEnvioFoto, new Object[]{cursor.getString(cursor.getColumnIndex("id"))});

                        } while (cursor.moveToNext());

                    }

                    mensagem = "Fotos Enviadas com Sucesso!!!";

                }
            } catch (Exception ex) {
                mensagem = "Erro Envio Fotos:  " + ex.getMessage();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);

            new Envio_image().execute("");


        }
    }

    /**
     * Last step of the send chain. It opens no database connection: for each fotosporvenda row
     * whose file is still pending, it queues a Volley upload and returns at once.
     */
    public class Envio_image extends AsyncTask<String, String, String> {

        String mensagem = "";

        @Override
        protected void onPreExecute() {
            showProgress("Enviado imagens Aguarde...");
        }


        /**
         * Closes the dialog as soon as the uploads are queued, so no dialog is shown while they
         * are in flight.
         */
        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            CriarLog("Envio de Dados", result);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                System.out.println("envio Fotos 1 ");
                Cursor cursor = conn.rawQuery("SELECT * FROM fotosporvenda WHERE StatusEnvioArquivo='AGUARDANDO ENVIO'", null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        System.out.println("envio Fotos 2 ");
                        String ImagePath = cursor.getString(cursor.getColumnIndex("CaminhoArquivo"));
                        String uploadUrl = "http://"+ ServidordeImagem +"/uploads2.php";
                        System.out.println("envio Fotos 3 "+ uploadUrl + " camimnho "+ ImagePath);
                        // Passes the local file path, the endpoint, the row id used later to flag
                        // the row, and the file name the server is to store.
                        imageUpload(ImagePath, uploadUrl, cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("Arquivo")));

                    } while (cursor.moveToNext());
                }

                // Each upload logs its own answer when it arrives; here they are only queued.
                mensagem = cursor.getCount() + " Fotos em envio, aguarde a confirmação";

            } catch (Exception ex) {
                mensagem = "Erro Upload Fotos :  " + ex.getMessage();
            }

            return mensagem;
        }


    }

    /**
     * Builds the comma-separated placeholder list for a VALUES clause: 3 gives "?, ?, ?", 1 gives
     * "?", and 0 gives an empty string.
     */
    private static String marcadores(int quantidade) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < quantidade; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }

    /**
     * Binds the values in order to parameters 1 to n as strings, so the i-th value fills the i-th
     * ? produced by marcadores. Passing more values than there are placeholders makes setString
     * throw SQLException.
     */
    private static void preencherParametros(PreparedStatement stmt, String... valores) throws SQLException {
        for (int i = 0; i < valores.length; i++) {
            stmt.setString(i + 1, valores[i]);
        }
    }

    /**
     * Queues one multipart POST carrying the file under the part name image and two text fields:
     * diretorio, which is /imagens/<EmpresaId>/associados/, and nomearquivo. The listeners handle
     * the reply later. The row is flagged as sent only when the reply confirms it, otherwise it
     * stays pending for the next send.
     */
    private void imageUpload(final String imgPath, String UploadUrl, final int IdFotoVenda, final String NomeArquivo) {

        String Diretorio = "/imagens/" + EmpresaId + "/associados/";

        SimpleMultiPartRequest smpr = new SimpleMultiPartRequest(Request.Method.POST,
                UploadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            String status = "";

                            // The reply must be a JSON object with a message string. A non-JSON
                            // body or a missing key raises JSONException, which only shows a toast
                            // and leaves the row pending.
                            JSONObject json = new JSONObject(response);
                            status = json.getString("message");

                            // Only the exact text "Imagem Recebida" counts as success. Any other
                            // message logs "ERRO UPLOAD DE IMAGE" with the id, which CriarLog
                            // marks pending because ERRO matches Erro when case is ignored.
                            if (status.equals("Imagem Recebida")) {

                                conn.execSQL("UPDATE fotosporvenda SET  StatusEnvioArquivo='ENVIADO' where id = " + IdFotoVenda);
                                System.out.println("envio Fotos 4 ");
                                CriarLog("Envio de Dados", "UPLOAD DE IMAGE RECEBIDO " + IdFotoVenda);

                            } else {
                                System.out.println("envio Fotos 6 ");
                                CriarLog("Envio de Dados", "ERRO UPLOAD DE IMAGE " + IdFotoVenda);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(
                            ), Toast.LENGTH_LONG).show();
                            System.out.println("envio Fotos Erro  " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network or HTTP failure only shows a toast with Volley's message. No log
                    // line is added and the row is not changed, so the file is tried again on the
                    // next send.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(getApplicationContext(), error.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                });
        System.out.println("envio Fotos 5 " + Diretorio + "  " + NomeArquivo);
        smpr.addFile("image", imgPath);
        smpr.addStringParam("diretorio", "/imagens/" + EmpresaId + "/associados/");
        smpr.addStringParam("nomearquivo", NomeArquivo);

        // MyApplication.getInstance() provides the shared request queue, and the request runs
        // asynchronously from there.
        MyApplication.getInstance().addToRequestQueue(smpr);
    }


    /**
     * Records the send itself as a local visit in visitavendas, with today's date as yyyy-MM-dd in
     * both Data and DataString, the time as HH:mm:ss, the current coordinates, motivo ENVIO DE
     * DADOS and status REALIZADO.
     */
    public void RegistraVisita() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        String timeString = dateformat.format(c.getTime());

        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
        String datastr = dateformat1.format(c.getTime());

        ContentValues Values = new ContentValues();
        Values.put("Data", datastr);
        Values.put("DataString", datastr);
        Values.put("Hora", timeString);
        Values.put("VendedorId", VendedorId);
        Values.put("latitude", Latitude);
        Values.put("longitude", Longitude);
        Values.put("motivo", "ENVIO DE DADOS");
        Values.put("status", "REALIZADO");
        // insertOrThrow raises on failure. The exception reaches the catch in EnviaDados, so the
        // send chain is not started.
        long resultado = conn.insertOrThrow("visitavendas", null, Values);

    }


    /**
     * Entry point of the send chain. GPS is read first, and the chain runs only when a longitude
     * was obtained. It begins by recording this visit locally.
     */
    public void EnviaDados(View v) {


        try {
            gps = new GPSTracker(Conexao_Cargadedados_GoldSystem.this);
            Latitude = Double.valueOf(gps.getLatitude());
            Longitude = Double.valueOf(gps.getLongitude());

            // A longitude of exactly 0 is taken as no fix, and nothing is sent. Latitude is not
            // checked, so a fix with latitude 0 and longitude -48.5 still proceeds.
            if (Longitude == 0){

                Toast.makeText(this, "Atenção posição GPS nao localizada, ative o GPS", Toast.LENGTH_SHORT).show();

            }else {
                RegistraVisita();
                // Inicia a cadeia de envio; cada tarefa dispara a seguinte ao terminar
                new Envio_VendasCadastro().execute("");
            }


        } catch (Exception ex) {

            // Any exception from GPSTracker, from the local insert or from starting the task ends
            // here with a toast, and no data is sent.
            System.out.println(" x-xerro " + ex.getMessage());
            Toast.makeText(this, "Erro 1 de coleta de dados GPS " + ex.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

}
