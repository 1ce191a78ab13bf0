package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Schedules a return visit from Visita_Questionario (request 114). Inserts one agendavisita row,
 * which keeps the defaults Status 'AGUARDANDO RETORNO' and StatusEnvio 'AGUARDANDO ENVIO' (the
 * agenda lists and the upload select on them), and returns the chosen date as Chave_DataAgendado
 * (yyyy-MM-dd, saved by the caller in visitavendas.agendavisitadata).
 */
public class Visita_Reagendamento extends Activity {

    DatePicker dpDataRetorno;
    EditText edtNome, edtTelefone, edtEndereco;
    TextView tvLocal;
    String Atendido, Motivo, Probabilidade, Cidade, Cep, Bairro;
    String VendedorId;
    private BancodeDados database;
    private SQLiteDatabase conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita_reagendamento);

        dpDataRetorno = (DatePicker) findViewById(R.id.dpDataRetorno);
        edtNome = (EditText) findViewById(R.id.edtNome);
        edtTelefone = (EditText) findViewById(R.id.edtTelefone);
        edtEndereco = (EditText) findViewById(R.id.edtEndereco);
        tvLocal = (TextView) findViewById(R.id.tvLocal);

        // No back-dating: today is the earliest return date.
        dpDataRetorno.setMinDate(System.currentTimeMillis() - 1000);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Atendido has no column in agendavisita; it is received but not stored.
            Atendido = extras.getString("Chave_Atendido");
            Motivo = extras.getString("Chave_Motivo");
            Probabilidade = extras.getString("Chave_Probabilidade");
            Cidade = extras.getString("Chave_Cidade");
            Cep = extras.getString("Chave_Cep");
            Bairro = extras.getString("Chave_Bairro");
        }
        tvLocal.setText("Local: " + (Bairro == null ? "" : Bairro) + " " + (Cidade == null ? "" : Cidade));

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
            // Same seller as the visit: the first vendedor row, as in Visita_Questionario.
            Cursor cursor = conn.rawQuery("SELECT * FROM vendedor", null);
            if (cursor.moveToFirst()) {
                VendedorId = cursor.getString(cursor.getColumnIndex("vendedorid"));
            }
            cursor.close();
        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }

    public void AgendarRetorno(View view) {
        if (edtNome.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Informe o nome do contato", Toast.LENGTH_SHORT).show();
            return;
        }

        Calendar c = Calendar.getInstance();
        String DataAtual = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        String yyMMdd = new SimpleDateFormat("yyMMdd").format(c.getTime());
        c.set(dpDataRetorno.getYear(), dpDataRetorno.getMonth(), dpDataRetorno.getDayOfMonth());
        String DataRetorno = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        // Longitude 0.0 means no fix; Acompanhamento_RotaVisitas leaves those rows off the map.
        GPSTracker gps = new GPSTracker(Visita_Reagendamento.this);
        double Latitude = gps.getLatitude();
        double Longitude = gps.getLongitude();

        ContentValues valores = new ContentValues();
        valores.put("VendedorId", VendedorId);
        valores.put("Bairro", Bairro);
        valores.put("Cidade", Cidade);
        valores.put("Cep", Cep);
        valores.put("Data", DataAtual);
        valores.put("Nome", edtNome.getText().toString().trim().toUpperCase());
        valores.put("Telefone", edtTelefone.getText().toString().trim());
        valores.put("Endereco", edtEndereco.getText().toString().trim().toUpperCase());
        valores.put("Latitude", String.valueOf(Latitude));
        valores.put("Longitude", String.valueOf(Longitude));
        valores.put("Motivo", Motivo);
        valores.put("Probabilidade", Probabilidade);
        valores.put("DataRetorno", DataRetorno);

        try {
            long id = conn.insertOrThrow("agendavisita", null, valores);
            // Like VendaId: seller + date + local id, so the server's INSERT IGNORE keeps every
            // seller's rows apart.
            String AgendamentoId = VendedorId + yyMMdd + id;
            conn.execSQL("UPDATE agendavisita SET AgendamentoId=? WHERE id=?", new Object[]{AgendamentoId, id});
        } catch (SQLException e) {
            Toast.makeText(this, "Erro ao agendar retorno: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(this, "Retorno agendado", Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("Chave_DataAgendado", DataRetorno);
        setResult(RESULT_OK, data);
        finish();
    }
}
