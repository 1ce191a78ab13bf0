/*
 * Checks a typed CPF against a remote database and records each lookup locally. ConsultarCPF
 * validates the masked input and then starts one of two background tasks, chosen by the
 * TipodeConexao preference. Each task runs two count queries over JDBC, one for holders and one
 * for dependents, and writes the shared fields Titular, Dependente and Resultado. Four seconds
 * after the task finishes, a runnable on the main thread shows the outcome and inserts a row into
 * the local ConsultadeDados table. ConsultarCPF resets those shared fields before each lookup.
 */
package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Utilitarios.DBConection;
import fendafen.com.hsvendas.Utilitarios.DBConection_SqlServer;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import fendafen.com.hsvendas.Utilitarios.ValidaCPF;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Consulta_Cpf extends AppCompatActivity {

    DBConection   dbConection;
    DBConection_SqlServer dbConection_SqlServer;
    private SQLiteDatabase conn;
    private BancodeDados database;
    EditText edtCpf ;
    TextView tvResultado ;
    /**
     * HoraAtual and formattedDate are captured once in onCreate, so every lookup logged during
     * this activity's lifetime records that same moment.
     */
    String TipodeConexao,VendedorId,Resultado,HoraAtual,formattedDate;
    LottieAnimationView ltConsulta;
    ValidaCPF validaCPF = new ValidaCPF();
    /**
     * Counts written by the background tasks and read by the delayed runnable; ConsultarCPF zeroes
     * them before each lookup.
     */
    int Titular=0,Dependente=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta__cpf);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
        }

        dbConection = new DBConection();
        dbConection_SqlServer=new DBConection_SqlServer();
        edtCpf=(EditText)findViewById(R.id.edtCpf);
        tvResultado=(TextView)findViewById(R.id.tvResultado);
        ltConsulta=(LottieAnimationView)findViewById(R.id.ltConsulta);
        ltConsulta.cancelAnimation();
        ltConsulta.setVisibility(View.GONE);

        //Mask Mascara digitada no campo
        SimpleMaskFormatter smf = new SimpleMaskFormatter("NNN.NNN.NNN-NN");
        // The mask formats the digits while typing, for example 111.222.333-44. The queries strip
        // the dots and dash again, sending 11122233344.
        MaskTextWatcher mtw = new MaskTextWatcher(edtCpf, smf);
        edtCpf.addTextChangedListener(mtw);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to MYSQL when the preference is unset. A value other than MYSQL or GOLDSYSTEM
        // starts no query at all.
        TipodeConexao = prefs.getString("TipodeConexao", "MYSQL");
        VendedorId = prefs.getString("VendedorId", "");

        Calendar c = Calendar.getInstance();

        //formato da hora
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // HH gives 24-hour time, for example 14:05.
        HoraAtual = df.format(c.getTime());

        df = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());


        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException ex) {
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
            dlgAlert.setMessage ("Falha na Conexao erro: " + ex.getMessage());
            dlgAlert.setNeutralButton("OK", null);
            dlgAlert.show();

        }
    }


    /**
     * Clears the previous result text and counts first, so nothing carries over from the last
     * lookup into this one.
     */
    public void ConsultarCPF(View v){

        tvResultado.setVisibility(View.GONE);
        Resultado="";
        Titular=0;
        Dependente=0;
        // esconder o teclado
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtCpf.getWindowToken(), 0);

        boolean validade= ValidaCPF.isCPF(edtCpf.getText().toString());


        // An invalid CPF only shows an alert; no task runs.
        if (validade==false){
            MensagemToasts.MsgAlerta(Consulta_Cpf.this,"Atenção o Cpf informado não esta correto, verifique!!!");

        }else {

            // The two values differ, so at most one task starts per click.
            if (TipodeConexao.equals("GOLDSYSTEM")){
                new ConsultarBaseGoldSystem().execute();
            }

            if (TipodeConexao.equals("MYSQL")){
                new ConsultarBaseMySql().execute();
            }
        }
    }

    /**
     * Runs the holder and dependent counts against the tblcliente and tbldependente tables.
     */
    private class ConsultarBaseMySql extends AsyncTask<String, String, String> {
        String mensagem = "";
        Boolean isSuccess = false;
        String msg;

        @Override
        protected void onPreExecute() {
            ltConsulta.setVisibility(View.VISIBLE);
            ltConsulta.playAnimation();
            ltConsulta.loop(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Loads the JDBC driver class by name before a connection is requested.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Consulta_Cpf.this);
                // With no connection, isSuccess stays false and msg stays null.
                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";

                }else {
                    String queryString = "SELECT " +
                            "Count(ClienteId) as Quantidade " +
                            "FROM tblcliente where Cpf=?";
                    PreparedStatement stmt = con.prepareStatement(queryString);
                    // Reads the editor from the background thread and removes the mask before
                    // binding the value.
                    stmt.setString(1, edtCpf.getText().toString().replace(".","").replace("-", ""));
                    ResultSet rs = stmt.executeQuery();
                    // A COUNT without GROUP BY always returns one row, so this branch runs
                    // whenever the query does. For example, 2 matches append " Titular: 2\n\n".
                    if(rs.next()){
                        Titular = rs.getInt("Quantidade");
                        isSuccess= true;
                        Resultado =Resultado+ " Titular: "+Titular+"\n\n";
                    } else {

                        Titular=0;

                    }

                    String queryString2 = "SELECT " +
                            "Count(ClienteId) as Quantidade " +
                            "FROM tbldependente where Cpf=?";
                    PreparedStatement stmt2 = con.prepareStatement(queryString2);
                    stmt2.setString(1, edtCpf.getText().toString().replace(".","").replace("-", ""));
                    ResultSet rs2 = stmt2.executeQuery();

                    if(rs2.next()){
                        Dependente = rs2.getInt("Quantidade");
                        Resultado =Resultado+ " Dependente: "+Dependente+"\n\n";
                        isSuccess= true;
                    } else {
                        Dependente=0;
                    }
                }
                // This line is also reached when con is null. The NullPointerException it throws
                // lands in the generic catch and leaves isSuccess false.
                con.close();
            } catch (java.sql.SQLException e) {
                msg=e.getMessage();
                e.printStackTrace();
                System.out.println("Retorno Erro 2 "+e.getMessage() );
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                msg=e.getMessage();
                System.out.println("Retorno Erro 1 "+e.getMessage() );
                isSuccess = false;

                System.out.println("Retorno busca erro "+e.getMessage());
            }
            // msg stays null on success; onPostExecute uses the returned value only for logging.
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println("Retorno busca erro "+result);

            // The Handler is created on the main thread. The 4000 ms delay keeps the animation on
            // screen for four seconds after the query ends, whether it succeeded or failed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    ltConsulta.cancelAnimation();
                    ltConsulta.setVisibility(View.GONE);
                    // A lookup that failed ("Erro de acesso") shows and logs no result.
                    if (!isSuccess) return;

                    tvResultado.setVisibility(View.VISIBLE);
                    String Consulta = "NADA CONSTA";

                    // Any nonzero count is positive. For example, Titular 0 and Dependente 1 give
                    // "POSITIVA" and show both lines.
                    if (Titular<=0 &&Dependente<=0){
                        tvResultado.setText("NADA CONSTA");
                    }else {
                        tvResultado.setText(""+Resultado);
                        Consulta = "POSITIVA";
                    }

                    System.out.println("Retorno rESULTADO DA CONSULTA   "+Consulta );

                    // Cpf is stored in its masked form as it appears in the editor. The
                    // coordinates are always the text "0.0".
                    ContentValues cv = new ContentValues();
                    cv.put("TipoConsultas","CPF");
                    cv.put("VendedorId",VendedorId);
                    cv.put("Data",  formattedDate);
                    cv.put("Hora",HoraAtual);
                    cv.put("Cpf",edtCpf.getText().toString());
                    cv.put("Resultado",Consulta );
                    cv.put("ResultadoTx",Resultado);
                    cv.put("longitude", "0.0");
                    cv.put("latitude", "0.0");

                    // insertOrThrow raises SQLException when the insert fails, instead of
                    // returning -1.
                    conn.insertOrThrow("ConsultadeDados", null, cv);

                    // The editor is cleared only after its text has been saved in the row above.
                    edtCpf.setText("");

                }
            }, 4000);

            // The toast appears immediately, while the animation keeps playing until the delayed
            // runnable hides it.
            if (!isSuccess) {
                Toast.makeText(Consulta_Cpf.this, "Erro de acesso !!!",
                        Toast.LENGTH_LONG).show();

            }
        }



    }

    /**
     * Same flow as ConsultarBaseMySql, but with no driver loaded by name, a connection from
     * dbConection_SqlServer, and counts of inscricao in the Associados and Dependentes tables.
     */
    private class ConsultarBaseGoldSystem extends AsyncTask<String, String, String> {
        String mensagem = "";
        Boolean isSuccess = false;
        String msg;

        @Override
        protected void onPreExecute() {
            ltConsulta.setVisibility(View.VISIBLE);
            ltConsulta.playAnimation();
            ltConsulta.loop(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // A null connection leads to the same NullPointerException path at con.close() and
                // ends as a failure.
                Connection con = dbConection_SqlServer.CONN(Consulta_Cpf.this);
                if (con == null) {
                    mensagem = "Erro de conexao com o servidor";

                }else {
                    String queryString = "SELECT " +
                            "Count(inscricao) as Quantidade " +
                            "FROM Associados where Cpf=?";
                    PreparedStatement stmt = con.prepareStatement(queryString);
                    stmt.setString(1, edtCpf.getText().toString().replace(".","").replace("-", ""));
                    ResultSet rs = stmt.executeQuery();
                    // COUNT always yields one row here too, so Titular holds the count, zero
                    // included.
                    if(rs.next()){
                        Titular = rs.getInt("Quantidade");
                        isSuccess= true;
                        Resultado =Resultado+ " Titular: "+Titular+"\n\n";
                    } else {

                        Titular=0;

                    }

                    String queryString2 = "SELECT " +
                            "Count(inscricao) as Quantidade " +
                            "FROM Dependentes where Cpf=?";
                    PreparedStatement stmt2 = con.prepareStatement(queryString2);
                    stmt2.setString(1, edtCpf.getText().toString().replace(".","").replace("-", ""));
                    ResultSet rs2 = stmt2.executeQuery();

                    // Adds the dependents line below the holders line. Both lines show even when
                    // one count is zero.
                    if(rs2.next()){
                        Dependente = rs2.getInt("Quantidade");
                        Resultado =Resultado+ " Dependente: "+Dependente+"\n\n";
                        isSuccess= true;
                    } else {
                        Dependente=0;
                    }
                }
                con.close();
            } catch (java.sql.SQLException e) {
                msg=e.getMessage();
                e.printStackTrace();
                System.out.println("Retorno Erro 2 "+e.getMessage() );
                isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                msg=e.getMessage();
                System.out.println("Retorno Erro 1 "+e.getMessage() );
                isSuccess = false;

                System.out.println("Retorno busca erro "+e.getMessage());
            }
            // Returns null on success, or the exception message on failure.
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println("Retorno busca erro "+result);

            Handler handler = new Handler();
            // The same 4-second delayed display and insert as the other task, also on the main
            // thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    ltConsulta.cancelAnimation();
                    ltConsulta.setVisibility(View.GONE);
                    // A lookup that failed ("Erro de acesso") shows and logs no result.
                    if (!isSuccess) return;

                    tvResultado.setVisibility(View.VISIBLE);
                    String Consulta = "NADA CONSTA";

                    // "NADA CONSTA" only when both counts are zero or less.
                    if (Titular<=0 &&Dependente<=0){
                        tvResultado.setText("NADA CONSTA");
                    }else {
                        tvResultado.setText(""+Resultado);
                        Consulta = "POSITIVA";
                    }

                    System.out.println("Retorno rESULTADO DA CONSULTA   "+Consulta );

                    ContentValues cv = new ContentValues();
                    cv.put("TipoConsultas","CPF");
                    cv.put("VendedorId",VendedorId);
                    cv.put("Data",  formattedDate);
                    cv.put("Hora",HoraAtual);
                    cv.put("Cpf",edtCpf.getText().toString());
                    cv.put("Resultado",Consulta );
                    cv.put("ResultadoTx",Resultado);
                    cv.put("longitude", "0.0");
                    cv.put("latitude", "0.0");

                    // Writes the lookup row into the local table through the SQLite connection
                    // opened in onCreate.
                    conn.insertOrThrow("ConsultadeDados", null, cv);

                    edtCpf.setText("");

                }
            }, 4000);

            // Failures skip the display and insert inside the runnable, so this toast is their
            // only sign.
            if (!isSuccess) {
                Toast.makeText(Consulta_Cpf.this, "Erro de acesso !!!",
                        Toast.LENGTH_LONG).show();

            }
        }



    }


}
