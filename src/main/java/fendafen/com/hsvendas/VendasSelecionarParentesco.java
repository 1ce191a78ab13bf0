/*
 * Shows a list of kinship options and returns the tapped one to the calling activity as its
 * result. onCreate reads the connection type from the default shared preferences, opens the local
 * database and sets the query field. Then mostraParentesco builds the adapter: it reads the
 * parentesco table when the type is "GOLDSYSTEM", and otherwise fills the list from a fixed array
 * of 24 labels. onItemClick reads the chosen entry from that same adapter field and hands back its
 * id and label as extras before finishing.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fendafen.com.hsvendas.Adapters.ParentescoArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteParentesco;

import java.util.ArrayList;

public class VendasSelecionarParentesco extends Activity implements AdapterView.OnItemClickListener {
    ListView lstView;
    private ArrayAdapter<PonteParentesco> adpParentesco;
    private SQLiteDatabase conn;
    private BancodeDados database;
    private ArrayList<String> arrayList;
    private PonteParentesco ponteParentesco;
    String consultasQL;
    String TipodeConexao;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_parentesco);

        lstView = (ListView) findViewById(R.id.lvLista);
        lstView.setOnItemClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default means that without this preference the fixed list below is used, since
        // only "GOLDSYSTEM" selects the database path.
        TipodeConexao = prefs.getString("TipodeConexao", "");
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            // consultasQL must be set before mostraParentesco runs, because that method reads the
            // field rather than taking the query as a parameter.
            consultasQL = "SELECT * FROM parentesco order by parentesco ";
            System.out.println("Retorno 1 ");
            adpParentesco = mostraParentesco(this);
            lstView.setAdapter(adpParentesco);
            System.out.println("Retorno 2 ");

        } catch (Exception e) {
            System.out.println("Retorno erro 1 "+e.getMessage());
            // Any failure opening the database or building the list closes the screen without
            // setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    public ParentescoArrayAdapter mostraParentesco(Context context) {
        ParentescoArrayAdapter parentescoArrayAdapter = new ParentescoArrayAdapter(context, R.layout.linha_cidades);
        if (TipodeConexao.equals("GOLDSYSTEM")) {
            Cursor cursor = conn.rawQuery(consultasQL, null);
            // moveToFirst is only reached when there is at least one row, so an empty table leaves
            // the adapter empty and the do-while never reads an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    PonteParentesco ponteParentesco = new PonteParentesco();

                    ponteParentesco.setParentescoId(cursor.getString(cursor.getColumnIndex("parentescoid")));
                    ponteParentesco.setParentesco(cursor.getString(cursor.getColumnIndex("parentesco")));
                    parentescoArrayAdapter.add(ponteParentesco);

                } while (cursor.moveToNext());
            }
        } else {
            String[] parentesco = {"CONJUGE","EX-ESPOSO(A)","PAI","MAE","FILHO(A)","FILHO ADOTIVO(A)","NETO(A)","BISNETO","AVÔ(Ó)","IRMA(AO)","SOGRO(A)","NORA","GENRO","PADRASTO","MADRASTA","ENTEADO(A)","AFILHADO(A)","CUNHADO(A)","PRIMO(A)","SOBRINNHO(A)","TIO(A)","AMIGO(A)","PET","OUTROS"};
            arrayList = new ArrayList<String>();
            // The bound 24 equals the array length and must change with it; ids are the array
            // positions as strings, e.g. "PAI" gets id "2".
            for (int i = 0; i < 24; i++) {
                PonteParentesco ponteParentesco = new PonteParentesco();
                ponteParentesco.setParentescoId("" + i);
                ponteParentesco.setParentesco(parentesco[i]);
                parentescoArrayAdapter.add(ponteParentesco);
            }
        }

        return parentescoArrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adpParentesco, the same adapter that onCreate set on the list.
        PonteParentesco ponteParentesco = adpParentesco.getItem(position);
        String ParentescoId = ponteParentesco.getParentescoId();
        String Parentesco = ponteParentesco.getParentesco();

        Intent data = new Intent();
        data.putExtra("Chave_ParentescoId", ParentescoId);
        data.putExtra("Chave_Parentesco", Parentesco);
        // RESULT_OK with these two extras is the only result this screen sets; leaving by back
        // returns RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }
}
