/*
 * Offers a searchable list of the cities in the local database and returns the tapped one, with
 * its state and base day, as the activity result. onCreate opens the database and loads every
 * city. The text watcher rewrites consultasQL with a LIKE filter and reloads the list on each
 * edit. mostraCidades runs whatever consultasQL holds, so that field is the state shared between
 * the watcher, onCreate and the loader.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import fendafen.com.hsvendas.Adapters.CidadesArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteCidades;

public class VendasSelecionarCidade extends Activity implements AdapterView.OnItemClickListener {

    //Classes de ponte
    private PonteCidades ponteCidades;

    //Array de adapters
    private ArrayAdapter<PonteCidades> adpCidades;


    //Array de Listview
    private ListView lstCidades;

    //Classes de banco de dados
    private BancodeDados database;
    private SQLiteDatabase conn;


    String consultasQL,FilialId,AcessoRegionais;

    //Campo de pesquisa
    EditText edtPesquisaCidade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_cidade);

        //Editext
        edtPesquisaCidade = (EditText) findViewById(R.id.edtPesquisaCidade);

        lstCidades = (ListView) findViewById(R.id.lvCidades);
        lstCidades.setOnItemClickListener(this);

        //Seta o evento de pesquisa do Edit
        edtPesquisaCidade.addTextChangedListener(PesquisaAutomatica);

        //Pegar preferencias do sistema
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        FilialId = prefs.getString("FilialId", "0");
        AcessoRegionais = prefs.getString("AcessoRegionais", "NAO");

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            // DiaBase is aliased as DiaBase2 so that a city with no base day reads as "0" instead
            // of null; mostraCidades reads the alias, not the raw column.
            consultasQL = "SELECT *, ifnull(DiaBase,'0') as DiaBase2 FROM Cidades order by Cidade";

            adpCidades = mostraCidades(this);
            lstCidades.setAdapter(adpCidades);

        }catch (Exception e) {
            // finish() only schedules the close, so the focus request below still runs after the
            // dialog is shown.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Falha na Conexao erro: " + e.getMessage());
            alert.setNeutralButton("OK", null);
            alert.show();
            finish();

        }

        //Coloca o foco no Edit
        edtPesquisaCidade.requestFocus();
    }

    /**
     * Passes no bound arguments because any search text is embedded in the SQL itself. Each row
     * becomes a PonteCidades, with columns looked up by name from the SELECT *; with no rows it
     * returns an empty adapter.
     */
    public CidadesArrayAdapter mostraCidades(Context context) {
        CidadesArrayAdapter adapter = new CidadesArrayAdapter(context, R.layout.linha_cidades);
        Cursor cursor = conn.rawQuery(consultasQL, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                PonteCidades ponteCidades = new PonteCidades();
                ponteCidades.setCidadeId(cursor.getString(cursor.getColumnIndex("cidadeid")));
                ponteCidades.setCidade(cursor.getString(cursor.getColumnIndex("cidade")));
                ponteCidades.setEstado(cursor.getString(cursor.getColumnIndex("Estado")));
                ponteCidades.setDiaBase(cursor.getString(cursor.getColumnIndex("DiaBase2")));

                // Prints the column positions, not the values, once per row.
                System.out.println("Retorno Cidade "+ cursor.getColumnIndex("cidadeid") +" - "+ cursor.getColumnIndex("cidade"));

                adapter.add(ponteCidades);
            } while (cursor.moveToNext());
        }
        // The adapter holds copies of the rows, so the cursor can be closed
        cursor.close();
        return adapter;
    }

    private TextWatcher PesquisaAutomatica = new TextWatcher() {

        // Example: typing a'b becomes '%a''b%' in the SQL, so the quote stays part of the pattern.
        // An empty box gives '%%' and lists every city again.
        public void afterTextChanged(Editable s){

            // Aspas simples duplicadas para nao quebrar o literal SQL
            consultasQL = "SELECT *, ifnull(DiaBase,'0') as DiaBase2 FROM Cidades WHERE Cidade LIKE '%" + edtPesquisaCidade.getText().toString().replace("'", "''") + "%'" +" order by Cidade";

            adpCidades = mostraCidades(VendasSelecionarCidade.this);
            lstCidades.setAdapter(adpCidades);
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
        mgr.hideSoftInputFromWindow(edtPesquisaCidade.getWindowToken(), 0);

        // position indexes the adapter set most recently, which is the filtered list on screen.
        PonteCidades item = adpCidades.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("Chave_CidadeId", item.getCidadeId());
        intent.putExtra("Chave_Cidade", item.getCidade());
        intent.putExtra("Chave_Estado", item.getEstado());
        // The base day travels as text and is "0" for cities that had none.
        intent.putExtra("Chave_DiaBaseCidade", item.getDiaBase());

        setResult(RESULT_OK, intent);
        finish();
    }
}
