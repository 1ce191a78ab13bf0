/*
 * Lets the user pick a neighbourhood of one city from a searchable list and returns the choice as
 * the activity result. onCreate reads the city from the "Chave_Cidade" extra, opens the local
 * database and fills the list. Each edit of the search box rebuilds the query and reloads the
 * list. consultasQL and consultaArgs are shared state: mostraBairros runs whatever pair they hold,
 * so both must be set before it is called.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import fendafen.com.hsvendas.Adapters.BairrosArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteBairros;

public class VendasSelecionarBairro extends Activity implements AdapterView.OnItemClickListener {


    //Classes de ponte
    private PonteBairros ponteBairos;

    //Array de adapters
    private ArrayAdapter<PonteBairros> adpBairros;

    //Array de Listview
    private ListView lstBairros;

    //Classes de banco de dados
    private BancodeDados database;
    private SQLiteDatabase conn;

    //Edits
    EditText edtPesquisaBairro;

    /**
     * Cidade stays null when the intent has no extras; String.valueOf then binds the text "null",
     * so only rows whose Cidade is that text would match.
     */
    String Cidade,consultasQL;

    private String[] consultaArgs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_bairro);

        //Editext
        edtPesquisaBairro = (EditText) findViewById(R.id.edtPesquisaBairro);

        lstBairros = (ListView) findViewById(R.id.lvBairros);
        lstBairros.setOnItemClickListener(this);

        // Pegando valores recebidos dos campos
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Cidade = extras.getString("Chave_Cidade");
        }

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            // ifnull makes a neighbourhood with no collector report CobradorId as "0" instead of
            // null, and that value reaches the result intent.
            consultasQL = "SELECT bairroid, bairro, cidade, ifnull(CobradorId,'0') as CobradorId FROM Bairros where Cidade = ?  Order By Bairro";
            consultaArgs = new String[]{String.valueOf(Cidade)};

            // consultasQL and consultaArgs are assigned just above because mostraBairros reads
            // both fields.
            adpBairros = mostraBairros(this);
            lstBairros.setAdapter(adpBairros);

        }catch (Exception e) {
            // finish() only schedules the close, so the focus and listener lines after the catch
            // still run.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Falha na Conexao erro: " + e.getMessage());
            alert.setNeutralButton("OK", null);
            alert.show();
            finish();

        }

        //Coloca o foco no Edit
        edtPesquisaBairro.requestFocus();

        //Seta o evento de pesquisa do Edit
        edtPesquisaBairro.addTextChangedListener(PesquisaAutomatica);
    }


    /**
     * Maps each row of the current query to a PonteBairros, in cursor order (by Bairro in both
     * queries); with no rows it returns an empty adapter. Columns are looked up by name, so the
     * SELECT must keep these aliases.
     */
    public BairrosArrayAdapter mostraBairros(Context context) {
        BairrosArrayAdapter adapter = new BairrosArrayAdapter(context, R.layout.linha_bairros);
        Cursor cursor = conn.rawQuery(consultasQL, consultaArgs);

        // The count check keeps the do-while from reading an empty cursor, and moveToFirst
        // positions it on the first row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                PonteBairros ponteBairros = new PonteBairros();
                ponteBairros.setBairroId(cursor.getString(cursor.getColumnIndex("bairroid")));
                ponteBairros.setBairro(cursor.getString(cursor.getColumnIndex("bairro")));
                ponteBairros.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
                ponteBairros.setCobradorId(cursor.getString(cursor.getColumnIndex("CobradorId")));
                adapter.add(ponteBairros);
            } while (cursor.moveToNext());
        }
        return adapter;
    }

    /**
     * Runs after every edit, deletions included; an empty box gives the pattern "%%", which lists
     * every neighbourhood of the city again.
     */
    private TextWatcher PesquisaAutomatica = new TextWatcher() {

        public void afterTextChanged(Editable s){

            // Texto pesquisado e cidade passados como parametros da consulta
            consultasQL = "SELECT bairroid, bairro, cidade, ifnull(CobradorId,'0') as CobradorId FROM Bairros WHERE Bairro LIKE ?" + " AND Cidade = ?" + " Order By Bairro";
            // Arguments follow placeholder order, pattern first and city second; typing "cen"
            // yields "%cen%", a match anywhere in the name.
            consultaArgs = new String[]{"%" + edtPesquisaBairro.getText().toString() + "%", String.valueOf(Cidade)};
            adpBairros = mostraBairros(VendasSelecionarBairro.this);
            lstBairros.setAdapter(adpBairros);
        }

        public void beforeTextChanged(CharSequence s,int start,int count,int after){
        }

        public void onTextChanged(CharSequence s,int start,int before,int count){
        }
    };



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //Essa linha esconde o teclado
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(edtPesquisaBairro.getWindowToken(), 0);

        // position indexes the adapter currently on the list, so it matches the filtered rows
        // being shown.
        PonteBairros item = adpBairros.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("Chave_BairroId", item.getBairroId());
        intent.putExtra("Chave_Bairro", item.getBairro());
        intent.putExtra("Chave_CobradorId", item.getCobradorId());
        setResult(RESULT_OK, intent);
        finish();
    }
}
