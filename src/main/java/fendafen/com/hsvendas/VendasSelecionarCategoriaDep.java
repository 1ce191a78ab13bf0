/*
 * Shows the categories a plan offers for one kinship and returns the chosen category with its
 * price. onCreate reads plan id, kinship and the dependant's age from the intent, builds a
 * parameterised join of planoporparentesco with Categorias, and loads the list through
 * mostraCategoriaDep. A price is kept only when the dependant's age reaches the row's Idade;
 * otherwise it becomes zero. Rows load only when the "TipodeConexao" preference is "GOLDSYSTEM";
 * for any other value the list stays empty.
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

import fendafen.com.hsvendas.Adapters.CategoriaDepArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteCategoriaDep;

import java.util.ArrayList;

public class VendasSelecionarCategoriaDep extends Activity  implements AdapterView.OnItemClickListener {

    //Array de adapters
    private ArrayAdapter<PonteCategoriaDep> adpCategoriaDep;

    //Array de Listview
    ListView lstView;

    //Classes de banco de dados
    private BancodeDados database;
    private SQLiteDatabase conn;

    private ArrayList<String> arrayList;

    /**
     * getInt also returns 0 when the extra is absent, so a missing age is treated as age zero.
     */
    int IdadeDependente=0;
    String PlanoId,Parentesco,consultasQL,TipodeConexao;

    private String[] consultaArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_categoria_dep);

        lstView = (ListView) findViewById(R.id.lvLista);
        lstView.setOnItemClickListener(this);

        //Pegar preferencias do sistema
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With the empty default, an unset preference never equals "GOLDSYSTEM", and
        // mostraCategoriaDep then adds nothing.
        TipodeConexao = prefs.getString("TipodeConexao", "");

        // Pegando valores recebidos dos campos
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PlanoId = extras.getString("Chave_PlanoId");
            Parentesco = extras.getString("Chave_Parentesco");
            IdadeDependente = extras.getInt("Chave_Idade");
            System.out.println("Retorno Idade  "+ IdadeDependente);

        }

        //Pegar CategoriaId do plano por parentesco
        consultasQL = "SELECT Categorias.CategoriaId, Categorias.Categoria, planoporparentesco.Valor, planoporparentesco.Idade, planoporparentesco.Tipo FROM planoporparentesco LEFT JOIN Categorias " +
                      "on planoporparentesco.CategoriaId = Categorias.CategoriaId " +
                      "WHERE planoporparentesco.PlanoId = ? AND planoporparentesco.Parentesco = ? order by Categorias.Categoria ";
        // The LEFT JOIN keeps plan rows with no matching category, whose CategoriaId and Categoria
        // come back null. PlanoId and Parentesco are bound in placeholder order.
        consultaArgs = new String[]{String.valueOf(PlanoId), String.valueOf(Parentesco)};
        System.out.println("Retorno SQL  "+ consultasQL);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            System.out.println("Retorno 1 ");

            adpCategoriaDep = mostraCategoriaDep(this);
            lstView.setAdapter(adpCategoriaDep);

            System.out.println("Retorno 2 ");

        }catch (Exception e) {
            // On failure the message only goes to standard output, and the screen closes without
            // setting a result.
            System.out.println("Retorno erro 1 "+ e.getMessage());

            finish();
        }

    }

    /**
     * Builds one PonteCategoriaDep per row of the join, in category name order, and returns an
     * empty adapter when the preference is not "GOLDSYSTEM" or there are no rows.
     */
    public CategoriaDepArrayAdapter mostraCategoriaDep(Context context) {
        CategoriaDepArrayAdapter adapter = new CategoriaDepArrayAdapter(context, R.layout.linha_cidades);

        if (TipodeConexao.equals("GOLDSYSTEM")) {

            Cursor cursor = conn.rawQuery(consultasQL, consultaArgs);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PonteCategoriaDep ponteCategoriaDep = new PonteCategoriaDep();
                    ponteCategoriaDep.setCategoriaId(cursor.getString(cursor.getColumnIndex("CategoriaId")));
                    ponteCategoriaDep.setCategoria(cursor.getString(cursor.getColumnIndex("Categoria")));
                    // Age rule, for example: with IdadeDependente 10, a row with Idade 18 gets
                    // Valor 0.0, while a row with Idade 0 keeps its stored Valor.
                    if (IdadeDependente >= cursor.getInt(cursor.getColumnIndex("Idade"))) {
                        ponteCategoriaDep.setValor(cursor.getDouble(cursor.getColumnIndex("Valor")));
                    } else {
                        ponteCategoriaDep.setValor(0.0);
                    }
                    System.out.println("Retorno xxx " + cursor.getString(cursor.getColumnIndex("Categoria")));
                    adapter.add(ponteCategoriaDep);
                } while (cursor.moveToNext());
            }
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PonteCategoriaDep item = adpCategoriaDep.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("Chave_CategoriaId", item.getCategoriaId());
        intent.putExtra("Chave_Categoria", item.getCategoria());
        // Valor is sent as a double, so a category the dependant is too young for returns 0.0.
        intent.putExtra("Chave_CategoriaValor", item.getValor());

        setResult(RESULT_OK, intent);
        finish();
    }
}
