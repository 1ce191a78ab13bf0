/*
 * Shows one associate's record, read from the local SQLite table associados and chosen by the
 * integer id passed in the intent extra "Chave_IdNegocaicao". onCreate binds the text views, opens
 * the database and then, only when extras are present, calls preencheDados, which depends on both
 * conn and ID already being set. Semicolon-joined dependent and instalment lists are shown one
 * item per line.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendafen.com.hsvendas.DataBase.BancodeDados;

public class Negociacao_Associado extends Activity {

    /**
     * Opened in onCreate before the extras are read, because preencheDados queries through it.
     */
    private SQLiteDatabase conn;

    private BancodeDados database;

    TextView tvPlano;
    TextView tvTitular;
    TextView tvDataNascimento;
    TextView tvCelular;
    TextView tvTelefone;
    TextView tvEmail;
    TextView tvEnderecoCob;
    TextView tvBairroCob;
    TextView tvCidadeCob;
    TextView tvPontoReferenciaCob;
    TextView tvDependentes;
    TextView tvTitulos;
    TextView tvDataContrato;
    /**
     * Compared with the associados.id column; if the extras bundle lacks the key, getInt leaves it
     * at 0.
     */
    int ID;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negociacao__associado);
        // Window bar colours are only set from API 21 up, where those Window methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        tvPlano               = (TextView) findViewById(R.id.tvPlano);
        tvTitular             = (TextView) findViewById(R.id.tvTitular);
        tvDataNascimento      = (TextView) findViewById(R.id.tvDataNascimento);
        tvCelular             = (TextView) findViewById(R.id.tvCelular);
        tvTelefone            = (TextView) findViewById(R.id.tvTelefone);
        tvEmail               = (TextView) findViewById(R.id.tvEmail);
        tvEnderecoCob         = (TextView) findViewById(R.id.tvEnderecoCob);
        tvCidadeCob           = (TextView) findViewById(R.id.tvCidadeCob);
        tvBairroCob           = (TextView) findViewById(R.id.tvBairroCob);
        tvPontoReferenciaCob  = (TextView) findViewById(R.id.tvPontoReferenciaCob);
        tvDependentes         = (TextView) findViewById(R.id.tvDependentes);
        tvTitulos             = (TextView) findViewById(R.id.tvTitulos);
        tvDataContrato        = (TextView) findViewById(R.id.tvDataContrato);


        try {

            database = new BancodeDados(this);

            conn = database.getWritableDatabase();

        } catch (Exception e) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Falha na Conexao erro: " + e.getMessage());
            dialog.setNeutralButton("OK", null);
            dialog.show();
            finish();

        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The id is read before preencheDados runs, since the query is built from it.
            ID = extras.getInt("Chave_IdNegocaicao");
            preencheDados();

        }



    }

    /**
     * Reads one row of associados and copies its columns into the bound text views; any exception
     * is caught here, so a missing row leaves the views as the layout set them.
     */
    private void preencheDados() {
        try {
            System.out.println("Resultado preenchedados 1");
            String  ssql = "SELECT * FROM associados WHERE id = '" + ID + "'";
            Cursor cursor = conn.rawQuery(ssql, null);
            // Only the first matching row is used, even if the id matches several.
            cursor.moveToFirst();
            // Concatenating with "" turns a null column into the text "null" on screen.
            tvPlano.setText(""+cursor.getString(cursor.getColumnIndex("Plano")));
            tvTitular.setText(""+cursor.getString(cursor.getColumnIndex("Cliente")));
            tvCelular.setText(""+cursor.getString(cursor.getColumnIndex("Telefone")));
            tvTelefone.setText(""+cursor.getString(cursor.getColumnIndex("Telefone2")));
            tvEnderecoCob.setText(""+cursor.getString(cursor.getColumnIndex("Endereco")));
            tvBairroCob.setText(""+cursor.getString(cursor.getColumnIndex("Bairro")));
            tvCidadeCob.setText(""+cursor.getString(cursor.getColumnIndex("Cidade")));
            tvDataContrato.setText(""+cursor.getString(cursor.getColumnIndex("DataContrato")));

            String vdep = cursor.getString(cursor.getColumnIndex("Dependentes"));
            // Dependents arrive joined by ';'. For example, "ANA;BETO" becomes two lines, "ANA"
            // and "BETO". A null column shows an empty field instead of "null".
            tvDependentes.setText(vdep == null ? "" : vdep.replace(";","\n"));

            // Holds the open instalments, stored by the download screen as ';'-joined month-year
            // values; they get the same per-line treatment.
            String vTit = cursor.getString(cursor.getColumnIndex("Mensalidades"));
            tvTitulos.setText(vTit == null ? "" : vTit.replace(";","\n"));




        } catch (Exception e) {

        }
    }
}
