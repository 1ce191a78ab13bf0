/*
 * Lets the user choose a marital status and returns its id and text as the activity result. When
 * the "TipodeConexao" preference is "GOLDSYSTEM", the options come from the estadocivil table,
 * filtered by the search box. Otherwise mostraEstadoCivil supplies a fixed list of seven options.
 * consultasQL is shared by onCreate, the text watcher and mostraEstadoCivil, which runs whatever
 * it holds.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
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

import fendafen.com.hsvendas.Adapters.EstadoCivilArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteEstadoCivil;

import java.util.ArrayList;

public class VendasSelecionarEstadoCivil extends Activity  implements AdapterView.OnItemClickListener {


    //Classes de ponte
    private PonteEstadoCivil ponteEstadoCivil;

    //Array de adapters
    private ArrayAdapter<PonteEstadoCivil> adpEstadoCivil;

    //Array de Listview
    private ListView lstView;

    //Classes de banco de dados
    private BancodeDados database;
    private SQLiteDatabase conn;


    private ArrayList<String> arrayList;

    /**
     * TipodeConexao is read once in onCreate and decides, on every reload, whether the table or
     * the fixed list is used.
     */
    String TipodeConexao,consultasQL;

    //Campo de pesquisa
    EditText edtPesquisa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_estado_civil);

        //Editext
        edtPesquisa = (EditText) findViewById(R.id.edtPesquisa);

        lstView = (ListView) findViewById(R.id.lvLista);
        lstView.setOnItemClickListener(this);

        //Seta o evento de pesquisa do Edit
        edtPesquisa.addTextChangedListener(PesquisaAutomatica);

        //Pegar preferencias do sistema
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With the empty default, a missing preference selects the fixed list.
        TipodeConexao = prefs.getString("TipodeConexao", "");

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            consultasQL = "SELECT * FROM estadocivil order by estadocivil ";

            System.out.println("Retorno 1 ");

            adpEstadoCivil = mostraEstadoCivil(this);
            lstView.setAdapter(adpEstadoCivil);

            System.out.println("Retorno 2 ");

        }catch (Exception e) {
            // On failure only a message is printed, and the screen closes with no result.
            System.out.println("Retorno erro 1 "+ e.getMessage());

            finish();
        }


    }

    /**
     * Builds the adapter from the query rows or from the fixed options. In the fixed branch
     * consultasQL is ignored, so typing reloads the same seven entries whatever the search text.
     */
    public EstadoCivilArrayAdapter mostraEstadoCivil(Context context) {
        EstadoCivilArrayAdapter adapter = new EstadoCivilArrayAdapter(context, R.layout.linha_cidades);

        if (TipodeConexao.equals("GOLDSYSTEM")) {

            Cursor cursor = conn.rawQuery(consultasQL, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PonteEstadoCivil ponteEstadoCivil = new PonteEstadoCivil();
                    ponteEstadoCivil.setEstadoCivilId(cursor.getString(cursor.getColumnIndex("estadocivilid")));
                    ponteEstadoCivil.setEstadoCivil(cursor.getString(cursor.getColumnIndex("estadocivil")));
                    adapter.add(ponteEstadoCivil);
                } while (cursor.moveToNext());
            }
            // The adapter holds copies of the rows, so the cursor can be closed
            cursor.close();
        } else {
            // The fixed ids are the array positions as text, from "0" for SOLTEIRO(A) to "6" for
            // OUTROS, and the loop bound of 7 must equal the array size.
            String[] Opcoes = new String[7];
            Opcoes[0] = "SOLTEIRO(A)";
            Opcoes[1] = "CASADO(A)";
            Opcoes[2] = "DIVORCIADO(A)";
            Opcoes[3] = "VIUVO(A)";
            Opcoes[4] = "DESQUITADO(A)";
            Opcoes[5] = "UNIAO ESTAVEL";
            Opcoes[6] = "OUTROS";

            arrayList = new ArrayList<String>();
            for (int i = 0; i < 7; i++) {
                PonteEstadoCivil ponteEstadoCivil = new PonteEstadoCivil();
                ponteEstadoCivil.setEstadoCivilId(""+i);
                ponteEstadoCivil.setEstadoCivil(""+Opcoes[i]);
                adapter.add(ponteEstadoCivil);

            }
        }
        return adapter;
    }


    private TextWatcher PesquisaAutomatica = new TextWatcher() {

        // An empty box gives LIKE '%%', which lists the whole table again.
        public void afterTextChanged(Editable s){

            // Aspas simples duplicadas para nao quebrar o literal SQL
            consultasQL = "SELECT * FROM estadocivil" + " WHERE estadocivil LIKE '%" + edtPesquisa.getText().toString().replace("'", "''") + "%' " + "order by estadocivil";

            adpEstadoCivil = mostraEstadoCivil(VendasSelecionarEstadoCivil.this);
            lstView.setAdapter(adpEstadoCivil);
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
        mgr.hideSoftInputFromWindow(edtPesquisa.getWindowToken(), 0);

        // position indexes the adapter currently shown, whichever branch built it.
        PonteEstadoCivil item = adpEstadoCivil.getItem(position);

        String EstadoCivilId = item.getEstadoCivilId();
        String EstadoCivil = item.getEstadoCivil();

        // Both values are returned as strings; in the fixed branch the id is the position text
        // built in mostraEstadoCivil.
        Intent intent = new Intent();
        intent.putExtra("Chave_EstadoCivilId", EstadoCivilId);
        intent.putExtra("Chave_EstadoCivil", EstadoCivil);

        setResult(RESULT_OK, intent);
        finish();
    }

}
