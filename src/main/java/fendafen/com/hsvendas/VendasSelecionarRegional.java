/*
 * Lists rows of the filiais table and returns the chosen one's id, name and phone to the caller.
 * onCreate reads the filial id, the access flag and the connection type from the default shared
 * preferences, and forces full access for "GOLDSYSTEM". It then opens the database and chooses a
 * query that shows either only the stored filial or all of them. mostraRegionais runs that query
 * into an adapter, and onItemClick reads the tapped row from it.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fendafen.com.hsvendas.Adapters.RegionaisArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteRegionais;

public class VendasSelecionarRegional extends Activity implements AdapterView.OnItemClickListener {
    private ListView lvRegionais;
    private ArrayAdapter<PonteRegionais> adpRegionais;
    private SQLiteDatabase conn;
    private BancodeDados database;
    private PonteRegionais ponteRegionais;
    String consultasQL;
    private String[] consultaArgs;
    String FilialId;
    String AcessoRegionais;
    String TipodeConexao;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_regional);

        lvRegionais = (ListView) findViewById(R.id.lvRegionais);
        lvRegionais.setOnItemClickListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        FilialId = prefs.getString("FilialId", "0");
        // A missing preference defaults to "NAO", the restricted list; any other stored value
        // gives the unrestricted list below.
        AcessoRegionais = prefs.getString("AcessoRegionais", "NAO");
        TipodeConexao = prefs.getString("TipodeConexao", "");
        // "GOLDSYSTEM" overrides the stored flag, so those installs list every filial regardless
        // of AcessoRegionais.
        if (TipodeConexao.equals("GOLDSYSTEM")) {
            AcessoRegionais = "SIM";
        }
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (Exception e) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage("Falha na Conexao erro: " + e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
            finish();
            // finish() does not end onCreate, and the list below needs conn
            return;
        }
        // With "NAO" only rows whose Filialid equals the stored FilialId are shown; the default
        // "0" gives an empty list when no such row exists.
        if (AcessoRegionais.equals("NAO")) {
            consultasQL = "SELECT * FROM filiais where Filialid = ? order by Cidade";
            consultaArgs = new String[]{String.valueOf(FilialId)};
        } else {
            // The two branches sort differently: by Cidade when restricted and by Filial when
            // unrestricted.
            consultasQL = "SELECT * FROM filiais order by Filial";
            consultaArgs = null;
        }

        adpRegionais = mostraRegionais(this);
        lvRegionais.setAdapter(adpRegionais);
    }

    public RegionaisArrayAdapter mostraRegionais(Context context) {
        //Chama o Arrap e passa o layout criado
        RegionaisArrayAdapter regionaisArrayAdapter = new RegionaisArrayAdapter(context, R.layout.linha_cidades);
        // Both queries select every column, so FilialId, Filial, CNPJ and Telefone, read by name
        // below, must exist in filiais.
        Cursor cursor = conn.rawQuery(consultasQL, consultaArgs);
        if (cursor.getCount() > 0) {//verifica se retornou dados da consulta sql
            cursor.moveToFirst(); //NOS LEVA TE PRIMEIRO LOCAL NO INICIO DE TUDO
            do {//se retornar um for enquanto não no ultimo registro.
                PonteRegionais ponteRegionais = new PonteRegionais();
                ponteRegionais.setRegionalId(cursor.getString(cursor.getColumnIndex("FilialId")));
                ponteRegionais.setRegional(cursor.getString(cursor.getColumnIndex("Filial")));
                ponteRegionais.setCNPJ(cursor.getString(cursor.getColumnIndex("CNPJ")));
                ponteRegionais.setTelefone(cursor.getString(cursor.getColumnIndex("Telefone")));

                regionaisArrayAdapter.add(ponteRegionais);//Adicionar dados ao arrap
            } while (cursor.moveToNext()); //e em toda volta proximo registro
        }
        //retorna o dados ao metodo
        return regionaisArrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adpRegionais, the adapter onCreate set on the list; CNPJ is loaded into
        // each row but not passed back.
        PonteRegionais ponteRegionais = adpRegionais.getItem(position);
        String RegionalId = ponteRegionais.getRegionalId();
        String Regional = ponteRegionais.getRegional();
        String Telefone = ponteRegionais.getTelefone();
        Intent data = new Intent();
        data.putExtra("Chave_RegionalId", RegionalId);
        data.putExtra("Chave_Regional", Regional);
        data.putExtra("Chave_TelefoneRegional", Telefone);
        setResult(RESULT_OK, data);
        finish();
    }
}
