/*
 * Lists the sales stored in the local SQLite table vendacadastro, newest first by Id, and opens
 * VendasCadastro blank from the floating menu or with a tapped sale. Both launches use request
 * code 1, and when that screen returns the list is rebuilt by running the same query again.
 * mostraVendas reads conn and consultasQL, so both must be set before it is called, as onCreate
 * does.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import fendafen.com.hsvendas.Adapters.VendasRealizadasArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteVendas;

public class Vendas extends Activity implements AdapterView.OnItemClickListener {

    private PonteVendas ponteVendas;
    private ListView lstVendas;
    private BancodeDados database;
    /**
     * Opened once in onCreate and reused by every mostraVendas refresh.
     */
    private SQLiteDatabase conn;
    private ArrayAdapter<PonteVendas> adpVendas;
    FloatingActionsMenu fab;
    /**
     * Kept in a field so refreshes after VendasCadastro reuse the same query and order.
     */
    String consultasQL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas);

        lstVendas = (ListView) findViewById(R.id.lvVendasRealizadas);
        lstVendas.setOnItemClickListener(this);

        fab = (FloatingActionsMenu) findViewById(R.id.fab);

        // Any failure opening the database or building the list shows the message and closes the
        // activity.
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
            consultasQL = "SELECT * FROM vendacadastro Order By Id DESC";
            adpVendas = mostraVendas(this);
            lstVendas.setAdapter(adpVendas);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Falha na Conexao erro: " + e.getMessage());
            builder.setNeutralButton("OK", null);
            builder.show();
            finish();
        }
        //Cor status Bar
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Window bar colours can only be set from API 21 on.
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list refreshes even when VendasCadastro was cancelled.
        if (requestCode == 1) {
            adpVendas = mostraVendas(this);
            lstVendas.setAdapter(adpVendas);
        }
    }

    public void NovaVenda(View v) {
        // Collapses the floating menu so it is not left open when the user comes back.
        fab.collapse();
        startActivityForResult(new Intent(this, VendasCadastro.class), 1);
    }

    //Atualiza lista cadastros
    public VendasRealizadasArrayAdapter mostraVendas(Context appContext) {
        // Builds a new adapter on each call; callers must set it on the ListView and store it in
        // adpVendas so onItemClick indexes the same list that is shown.
        VendasRealizadasArrayAdapter vendasList = new VendasRealizadasArrayAdapter(appContext, R.layout.linha_vendasrealizadas);

        Cursor cursor = conn.rawQuery(consultasQL, null);
        // An empty table returns an empty adapter without moving the cursor.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            do {
                PonteVendas ponteVendas = new PonteVendas();
                ponteVendas.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                ponteVendas.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));
                ponteVendas.setVendedorId(cursor.getString(cursor.getColumnIndex("VendedorId")));
                ponteVendas.setSupervisorId(cursor.getString(cursor.getColumnIndex("SupervisorId")));
                ponteVendas.setCoordenadorId(cursor.getString(cursor.getColumnIndex("CoordenadorId")));
                // Column names differ from the setters here: DataString fills DataVenda and Hora
                // fills HoraVenda.
                ponteVendas.setDataVenda(cursor.getString(cursor.getColumnIndex("DataString")));
                ponteVendas.setHoraVenda(cursor.getString(cursor.getColumnIndex("Hora")));
                ponteVendas.setTitular(cursor.getString(cursor.getColumnIndex("Titular")));
                ponteVendas.setDataNascimento(cursor.getString(cursor.getColumnIndex("DataNascimento")));
                ponteVendas.setCPF(cursor.getString(cursor.getColumnIndex("CPF")));
                ponteVendas.setTipoVenda(cursor.getString(cursor.getColumnIndex("TipoVenda")));
                ponteVendas.setArquivoFotoPrincipal(cursor.getString(cursor.getColumnIndex("ArquivoFotoPrincipal")));
                ponteVendas.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                vendasList.add(ponteVendas);
            } while (cursor.moveToNext());
        }
        return vendasList;
    }

    //Acessar Item para editar
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        PonteVendas itemVenda = adpVendas.getItem(position);
        Intent intent = new Intent(Vendas.this, VendasCadastro.class);
        // The whole PonteVendas object goes in the intent, with its row Id also sent on its own
        // under "Chave_IdVenda".
        intent.putExtra("VENDA", itemVenda);
        intent.putExtra("Chave_IdVenda", itemVenda.getId());
        startActivityForResult(intent, 1);
    }
}
