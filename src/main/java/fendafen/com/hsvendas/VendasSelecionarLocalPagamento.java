/*
 * Lets the user choose a payment place and returns its id and name as the activity result.
 * onCreate reads the "TipodeConexao" preference, opens the local database and fills the list once
 * through mostraLocalPagamento, since there is no search box. With "GOLDSYSTEM" the rows come from
 * the LocalPagamento table ordered by name; otherwise a fixed list of seven options is used.
 * Tapping a row ends the screen with RESULT_OK.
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

import fendafen.com.hsvendas.Adapters.LocalPagamentoArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteLocalPagamento;

import java.util.ArrayList;

public class VendasSelecionarLocalPagamento extends Activity implements AdapterView.OnItemClickListener {

    //Classes de ponte
    private PonteLocalPagamento ponteLocalPagamento;

    //Array de adapters
    private ArrayAdapter<PonteLocalPagamento> adpLocalPagamento;

    //Array de Listview
    private ListView lstView;

    //Classes de banco de dados
    private BancodeDados database;
    private SQLiteDatabase conn;

    private ArrayList<String> arrayList;

    String TipodeConexao,consultasQL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_local_pagamento);

        lstView = (ListView) findViewById(R.id.lvLista);
        lstView.setOnItemClickListener(this);

        //Pegar preferencias do sistema
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An unset preference reads as "" and so selects the fixed list.
        TipodeConexao = prefs.getString("TipodeConexao", "");

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            consultasQL = "SELECT * FROM LocalPagamento order by LocalPagamento ";

            System.out.println("Retorno 1 ");

            adpLocalPagamento = mostraLocalPagamento(this);
            lstView.setAdapter(adpLocalPagamento);

            System.out.println("Retorno 2 ");

        }catch (Exception e) {
            // On failure only a message is printed, and the activity closes with no result set.
            System.out.println("Retorno erro 1 "+ e.getMessage());

            finish();
        }


    }

    /**
     * Returns one PonteLocalPagamento per table row or per fixed option. Columns are read by the
     * names LocalPagamentoId and LocalPagamento, so the table must expose both.
     */
    public LocalPagamentoArrayAdapter mostraLocalPagamento(Context context) {
        LocalPagamentoArrayAdapter adapter = new LocalPagamentoArrayAdapter(context, R.layout.linha_cidades);

        if (TipodeConexao.equals("GOLDSYSTEM")) {

            Cursor cursor = conn.rawQuery(consultasQL, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    PonteLocalPagamento ponteLocalPagamento = new PonteLocalPagamento();
                    ponteLocalPagamento.setLocalPagamentoId(cursor.getString(cursor.getColumnIndex("LocalPagamentoId")));
                    ponteLocalPagamento.setLocalPagamento(cursor.getString(cursor.getColumnIndex("LocalPagamento")));
                    adapter.add(ponteLocalPagamento);
                } while (cursor.moveToNext());
            }
        } else {
            // Ids come from array positions, "0" for RESIDENCIA through "6" for OUTROS. Entries
            // stay in array order rather than sorted like the table branch, and the loop bound of
            // 7 must equal the array size.
            String[] Opcoes = new String[7];
            Opcoes[0] = "RESIDENCIA";
            Opcoes[1] = "ESCRITORIO";
            Opcoes[2] = "PIX";
            Opcoes[3] = "BOLETO";
            Opcoes[4] = "CARTAO DE CREDITO";
            Opcoes[5] = "DEPOSITO";
            Opcoes[6] = "OUTROS";

            arrayList = new ArrayList<String>();
            for (int i = 0; i < 7; i++) {
                PonteLocalPagamento ponteLocalPagamento = new PonteLocalPagamento();
                ponteLocalPagamento.setLocalPagamentoId(""+i);
                ponteLocalPagamento.setLocalPagamento(""+Opcoes[i]);
                adapter.add(ponteLocalPagamento);

            }
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position maps into the single adapter built in onCreate, since the list is never
        // reloaded.
        PonteLocalPagamento item = adpLocalPagamento.getItem(position);

        Intent intent = new Intent();
        // Id and name are returned as strings under these two keys.
        intent.putExtra("Chave_LocalPagamentoId", item.getLocalPagamentoId());
        intent.putExtra("Chave_LocalPagamento", item.getLocalPagamento());

        setResult(RESULT_OK, intent);
        finish();
    }

}
