/*
 * Lets the user pick a row from the local funeraria table, narrowing the list as they type.
 * onCreate opens the database, loads every row through mostraFunerarias, and then attaches the
 * PesquisaAutomatica watcher to the search box. Each edit rewrites consultasQL with a LIKE filter
 * and builds a fresh adapter that replaces the one on the list. onItemClick hides the keyboard and
 * returns the tapped row's id and name from whichever adapter is current.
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

import fendafen.com.hsvendas.Adapters.FunerariasArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFunerarias;

public class VisitaSelecionarFuneraria extends Activity implements AdapterView.OnItemClickListener {
    private ListView lstFunerarias;
    private ArrayAdapter<PonteFunerarias> adpFunerarias;
    private SQLiteDatabase conn;
    private BancodeDados database;
    private PonteFunerarias ponteFunerarias;
    EditText edtPesquisaFuneraria;
    String consultasQL;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita_selecionar_funeraria);

        edtPesquisaFuneraria = (EditText) findViewById(R.id.edtPesquisaFuneraria);

        lstFunerarias = (ListView) findViewById(R.id.lvFunerarias);
        lstFunerarias.setOnItemClickListener(this);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            // consultasQL is shared state: mostraFunerarias reads it, and the watcher replaces it
            // on every edit.
            consultasQL = "SELECT * FROM funeraria  ORDER BY Funeraria ";
            adpFunerarias = mostraFunerarias(this);
            lstFunerarias.setAdapter(adpFunerarias);

        } catch (Exception e) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage("Falha na Conexao erro: " + e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
            // finish() does not stop onCreate, so the watcher below is still attached after a
            // failure here.
            finish();
        }
        // Attaching the watcher after the first load shows the full list before any filtering;
        // clearing the box gives LIKE '%%', which matches every non-null name.
        edtPesquisaFuneraria.addTextChangedListener(PesquisaAutomatica);

    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    private final TextWatcher PesquisaAutomatica = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Apostrophes are doubled so the typed text stays inside the SQL literal
            consultasQL = "SELECT * FROM Funeraria WHERE Funeraria LIKE '%" + edtPesquisaFuneraria.getText().toString().replace("'", "''") + "%' ORDER BY Funeraria ";
            // A new query and adapter are built per edit, e.g. typing "sa" runs with '%s%' then
            // '%sa%'; SQLite's LIKE ignores case for ASCII letters, and table names are
            // case-insensitive, so Funeraria reaches the same table as funeraria.
            adpFunerarias = mostraFunerarias(VisitaSelecionarFuneraria.this);
            lstFunerarias.setAdapter(adpFunerarias);
        }
    };

    public FunerariasArrayAdapter mostraFunerarias(Context context) {
        FunerariasArrayAdapter funerariasArrayAdapter = new FunerariasArrayAdapter(context, R.layout.linha_funerarias);
        Cursor cursor = conn.rawQuery(consultasQL, null);
        // An empty result, such as a search with no match, still returns an adapter, which then
        // replaces the old one and empties the list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                PonteFunerarias ponteFunerarias = new PonteFunerarias();

                ponteFunerarias.setFunerariaId(cursor.getString(cursor.getColumnIndex("FunerariaId")));
                ponteFunerarias.setFuneraria(cursor.getString(cursor.getColumnIndex("funeraria")));
                funerariasArrayAdapter.add(ponteFunerarias);

            } while (cursor.moveToNext());
        }
        // The adapter holds its own copies of the rows.
        cursor.close();
        return funerariasArrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtPesquisaFuneraria.getWindowToken(), 0);

        // adpFunerarias is the adapter currently shown, so position indexes the filtered list, not the
        // full table.
        PonteFunerarias ponteFunerarias = adpFunerarias.getItem(position);
        String FunerariaId = ponteFunerarias.getFunerariaId();
        String Funeraria = ponteFunerarias.getFuneraria();

        Intent data = new Intent();
        data.putExtra("Chave_FunerariaId", FunerariaId);
        data.putExtra("Chave_Funeraria", Funeraria);
        setResult(RESULT_OK, data);
        finish();
    }
}
