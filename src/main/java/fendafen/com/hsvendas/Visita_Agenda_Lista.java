/*
 * Lists the scheduled visits whose Status is 'AGUARDANDO RETORNO' in the local agendavisita table,
 * with a counter and one row per visit. onCreate opens the writable database into conn, and
 * mostraAgendamentos reads from it to build a new adapter. That adapter is kept in
 * adpAgendamentos, so onItemClick can map a tapped position back to its PonteAgendamentos. A tap
 * sends the visit's fields to Visita_Agenda_Dados with request code 1. When that screen returns,
 * onActivityResult rebuilds the list so that changes made there show up.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendafen.com.hsvendas.Adapters.AgendamentosArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAgendamentos;

public class Visita_Agenda_Lista extends Activity implements AdapterView.OnItemClickListener {

    private BancodeDados database;
    /**
     * Shared connection that mostraAgendamentos queries, so it must be opened in onCreate before
     * any list build.
     */
    private SQLiteDatabase conn;
    private ListView lvAgendamentos;
    private ArrayAdapter<PonteAgendamentos> adpAgendamentos;
    private PonteAgendamentos ponteAgendamentos;
    TextView  tvContaAgendamento;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita__agenda__lista);

        lvAgendamentos = (ListView)findViewById(R.id.lvAgendamentos);
        tvContaAgendamento = (TextView)findViewById(R.id.tvContaAgendamento);

        lvAgendamentos.setOnItemClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }


        try {

            database     = new BancodeDados(this);
            // If opening or querying throws SQLException, the catch only shows a dialog, and no
            // adapter is set on the list.
            conn         = database.getWritableDatabase();
            adpAgendamentos = mostraAgendamentos(this);
            lvAgendamentos.setAdapter(adpAgendamentos);

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the call in onItemClick. The result code is not checked, so the
        // list is reloaded even when the detail screen is cancelled.
        if(requestCode == 1)
        {
            adpAgendamentos = mostraAgendamentos(this);
            lvAgendamentos.setAdapter(adpAgendamentos);
        }
    }


    /**
     * Runs the query, writes the row count into tvContaAgendamento as a side effect, and returns a
     * newly filled adapter. Callers replace the field and the ListView adapter with the returned
     * one.
     */
    public AgendamentosArrayAdapter mostraAgendamentos(Context context)
    {
        AgendamentosArrayAdapter adpAgendamentos = new AgendamentosArrayAdapter(context, R.layout.linha_visita_agendamento);
        Cursor cursor = conn.rawQuery("SELECT * FROM agendavisita where Status = 'AGUARDANDO RETORNO' ", null);
        String dataFormatada;
        // Shows the raw row count, so an empty result displays "0".
        tvContaAgendamento.setText(""+cursor.getCount());
        // The count check guards the do-while, which reads the first row before testing. With zero
        // rows an empty adapter is returned.
        if(cursor.getCount() > 0 )
        {
            cursor.moveToFirst();
            do
            {
                PonteAgendamentos ponteAgendamentos = new PonteAgendamentos();
                // Reorders a year-first DataRetorno into day/month/year. It takes the last two
                // characters as the day, characters 5–6 as the month and 0–3 as the year, so
                // "YYYY-MM-DD" becomes "DD/MM/YYYY". A value shorter than 7 characters throws.
                dataFormatada = cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(cursor.getString(cursor.getColumnIndex("DataRetorno")).length()-2)+"/"+cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(5,7)+"/"+cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(0,4);

                ponteAgendamentos.setAgendamentoId(cursor.getString(cursor.getColumnIndex("AgendamentoId")));
                ponteAgendamentos.setNome(cursor.getString(cursor.getColumnIndex("Nome")));
                ponteAgendamentos.setTelefone(cursor.getString(cursor.getColumnIndex("Telefone")));
                ponteAgendamentos.setEndereco(cursor.getString(cursor.getColumnIndex("Endereco")));
                ponteAgendamentos.setBairro(cursor.getString(cursor.getColumnIndex("Bairro")));
                ponteAgendamentos.setCidade(cursor.getString(cursor.getColumnIndex("Cidade")));
                ponteAgendamentos.setDataRetorno(""+dataFormatada);
                ponteAgendamentos.setProbabilidade(cursor.getString(cursor.getColumnIndex("Probabilidade")));

                ponteAgendamentos.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                ponteAgendamentos.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));

                System.out.println("Resultado "+cursor.getString(cursor.getColumnIndex("AgendamentoId"))+"-"+cursor.getString(cursor.getColumnIndex("Probabilidade")));

                adpAgendamentos.add(ponteAgendamentos);
            }while(cursor.moveToNext());
        }

        return (adpAgendamentos);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same adapter is set on the ListView, so the row position indexes it directly.
        PonteAgendamentos agendamento = adpAgendamentos.getItem(position);
        Intent intent = new Intent(this, Visita_Agenda_Dados.class);

        intent.putExtra("Chave_AgendamentoId",agendamento.getAgendamentoId());
        intent.putExtra("Chave_Nome",agendamento.getNome());
        intent.putExtra("Chave_Telefone",agendamento.getTelefone());
        intent.putExtra("Chave_Endereco",agendamento.getEndereco());
        intent.putExtra("Chave_Bairro",agendamento.getBairro());
        intent.putExtra("Chave_Cidade",agendamento.getCidade());
        intent.putExtra("Chave_DataRetorno",agendamento.getDataRetorno());

        intent.putExtra("Chave_Longitude",agendamento.getLongitude());
        intent.putExtra("Chave_Latitude",agendamento.getLatitude());

        // Request code 1 makes onActivityResult reload the list when the detail screen closes.
        startActivityForResult(intent,1);


    }
}
