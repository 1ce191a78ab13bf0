/*
 * Lists plans from the local database and hands the selected plan's id, name, prices, dependent
 * limit, waiting period and maximum age back to the caller. onCreate opens the database first and
 * returns if that fails. It then picks the query and its arguments from the intent extras and the
 * connection type. mostraPlanos runs whatever query and arguments those fields hold, and
 * onItemClick reads from the adapter that was set. The list is only filled when the starting
 * intent carries extras; without them the screen stays empty.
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

import fendafen.com.hsvendas.Adapters.PlanosArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PontePlanos;

public class VendasSelecionarPlano extends Activity implements AdapterView.OnItemClickListener {
    private ListView lstPlanos;
    private ArrayAdapter<PontePlanos> adpPlanos;
    private SQLiteDatabase conn;
    private BancodeDados database;
    private PontePlanos pontePlanos;
    String consultasQL;
    private String[] consultaArgs;
    String FilialId;
    String TipodeConexao;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_plano);

        lstPlanos = (ListView) findViewById(R.id.lvPlanos);
        lstPlanos.setOnItemClickListener(this);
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

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Whenever extras are present this value is overwritten, and the query is only built in
        // that case, so the filial used for filtering comes from "Chave_FilialId".
        FilialId = prefs.getString("FilialId", "0");
        TipodeConexao = prefs.getString("TipodeConexao", "");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With extras present this replaces the preference value even when the key itself is
            // absent.
            FilialId = extras.getString("Chave_FilialId");
            // The WHERE on planoporregional.FilialId keeps only plans linked to the given filial,
            // sorted by name; the id is bound through the ? placeholder rather than spliced into
            // the SQL text.
            consultasQL = "SELECT planos.Planoid, planos.NomePlano, planos.ValorPlano, planos.ValorAdesao, planos.MaximoDependentes, planos.Carencia, planos.IdadeMaxima  " +
                    "FROM planos left Join planoporregional on planos.PlanoId = planoporregional.PlanoId where planoporregional.FilialId = ? order by planos.NomePlano ";
            consultaArgs = new String[]{String.valueOf(FilialId)};
            // For "GOLDSYSTEM" the filial filter is dropped and every plan is listed; consultaArgs
            // is reset to null because the new query has no placeholder for an argument to bind.
            if (TipodeConexao.equals("GOLDSYSTEM")) {
                consultasQL = "SELECT * FROM planos  order by planos.NomePlano ";
                consultaArgs = null;
            }
            adpPlanos = mostraPlanos(this);
            lstPlanos.setAdapter(adpPlanos);
        }
    }

    public PlanosArrayAdapter mostraPlanos(Context context) {
        //Chama o Arrap e passa o layout criado
        PlanosArrayAdapter planosArrayAdapter = new PlanosArrayAdapter(context, R.layout.linha_planos);
        // Runs the query and arguments chosen in onCreate; the getters below read columns by name,
        // so both query variants must return NomePlano, ValorPlano, ValorAdesao,
        // MaximoDependentes, Carencia and IdadeMaxima.
        Cursor cursor = conn.rawQuery(consultasQL, consultaArgs);
        // An empty result skips the loop and returns an empty adapter, so moveToFirst is never
        // called on a cursor with no rows.
        if (cursor.getCount() > 0) {//verifica se retornou dados da consulta sql
            cursor.moveToFirst(); //NOS LEVA TE PRIMEIRO LOCAL NO INICIO DE TUDO
            do {//se retornar um for enquanto não no ultimo registro.
                PontePlanos pontePlanos = new PontePlanos();
                pontePlanos.setPlanoid(cursor.getString(cursor.getColumnIndex("planoid")));

                pontePlanos.setNomePlano(cursor.getString(cursor.getColumnIndex("NomePlano")));
                pontePlanos.setValorPlano(cursor.getDouble(cursor.getColumnIndex("ValorPlano")));
                pontePlanos.setValorAdesao(cursor.getDouble(cursor.getColumnIndex("ValorAdesao")));
                pontePlanos.setMaximoDependentes(cursor.getInt(cursor.getColumnIndex("MaximoDependentes")));
                pontePlanos.setCarencia(cursor.getInt(cursor.getColumnIndex("Carencia")));
                pontePlanos.setIdadeMaxima(cursor.getInt(cursor.getColumnIndex("IdadeMaxima")));
                planosArrayAdapter.add(pontePlanos);//Adicionar dados ao arrap
            } while (cursor.moveToNext()); //e em toda volta proximo registro
        }

        //retorna o dados ao metodo
        return planosArrayAdapter;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PontePlanos pontePlanos = adpPlanos.getItem(position);
        String PlanoId = pontePlanos.getPlanoid();
        String NomePlano = pontePlanos.getNomePlano();
        Double ValorPlano = pontePlanos.getValorPlano();

        Intent data = new Intent();
        data.putExtra("Chave_PlanoId", PlanoId);
        data.putExtra("Chave_Plano", NomePlano);
        // The two prices travel as strings built by concatenation, e.g. 49.9 becomes "49.9", while
        // the last three extras keep their getters' own types, so the caller must read each key
        // with the matching type.
        data.putExtra("Chave_ValorPlano", "" + ValorPlano);
        data.putExtra("Chave_ValorAdesao", "" + pontePlanos.getValorAdesao());
        data.putExtra("Chave_MaximoDependentes", pontePlanos.getMaximoDependentes());
        data.putExtra("Chave_DiasCarencia", pontePlanos.getCarencia());
        data.putExtra("Chave_IdadeMaxima", pontePlanos.getIdadeMaxima());
        // Setting RESULT_OK before finish is what lets the caller distinguish a pick from a back
        // press, which yields RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }
}
