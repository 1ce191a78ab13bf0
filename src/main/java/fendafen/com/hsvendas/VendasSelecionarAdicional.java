/*
 * Shows the add-ons linked to a branch and records the one the user taps against a sale. onCreate
 * opens the database and reads the sale and branch ids from the Intent. mostraAdicionais then
 * fills the list adapter from a join of adicional with adicionalporregional. A tap inserts that
 * add-on into adicionalporvenda at once and closes the screen with RESULT_OK.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fendafen.com.hsvendas.Adapters.AdicionaisArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAdicionais;

public class VendasSelecionarAdicional extends Activity implements AdapterView.OnItemClickListener {

    private SQLiteDatabase conn;
    private BancodeDados database;
    private ListView lstAdicionais;
    private PonteAdicionais ponteAdicionais;
    private ArrayAdapter<PonteAdicionais> adpAdicionais;
    String consultasQL;
    String VendaID;
    /**
     * Bound as the query parameter in mostraAdicionais, so it must be set from the extras before
     * that call.
     */
    String FilialId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_selecionar_adicional);
        lstAdicionais = (ListView) findViewById(R.id.lvAdicionais);
        lstAdicionais.setOnItemClickListener(this);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

        } catch (Exception ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
            // On a connection failure the dialog is shown and the screen is asked to close.
            finish();
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null){
            VendaID = extras.getString("Chave_VendaId");
            FilialId = extras.getString("Chave_FilialId");


        }


        // The WHERE on adicionalporregional.FilialId drops left-join rows with no match, so only
        // add-ons linked to this branch are listed, sorted by name.
        consultasQL = "SELECT adicional.AdicionalId, adicional.Adicional, adicional.ValorAdicional FROM adicional left Join adicionalporregional on adicional.AdicionalId = adicionalporregional.AdicionalId where adicionalporregional.FilialId = ? order by adicional.Adicional ";
        adpAdicionais = mostraAdicionais(this);
        lstAdicionais.setAdapter(adpAdicionais);
    }

    /**
     * Query columns 0, 1 and 2 map to id, name and value. An empty result leaves an empty adapter
     * and so an empty list.
     */
    public AdicionaisArrayAdapter mostraAdicionais(Context c) {
        /*
        Método para preencher o adapter com os dados do banco de dados.
         */
        AdicionaisArrayAdapter adpTemp = new AdicionaisArrayAdapter(c, R.layout.linha_adicional_planos);
        // Cursor usado para percorrer os dados
        Cursor cursor = conn.rawQuery(consultasQL, new String[]{FilialId});
        // Needed because the do-while reads the first row without testing moveToFirst.
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            do {
                PonteAdicionais pa = new PonteAdicionais();


                // Campos do adicional
                pa.setAdicionalId(cursor.getString(0));
                pa.setAdicional(cursor.getString(1));
                pa.setValorAdicional(cursor.getDouble(2));

                // Adicionar os dados
                adpTemp.add(pa);

            } while (cursor.moveToNext());

        }
        return (adpTemp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Quando selecionado o adicional ele vai para a tabela adicionalporvenda

        PonteAdicionais tempADC = adpAdicionais.getItem(position);

        // position indexes the same adapter bound in onCreate, so the item is the row the user
        // tapped.
        final String AdicionalId = tempADC.getAdicionalId();
        final String Adicional = tempADC.getAdicional();
        final Double ValorAdicional = tempADC.getValorAdicional();

       // Salvar Desde Logo o Adicional Selecionado
        // Passando dados através do objeto ContentValues

        ContentValues values = new ContentValues();
        values.put("VendaId", VendaID);
        values.put("AdicionalId", AdicionalId);
        values.put("Adicional", Adicional);
        // Stores the name and value as they are at selection time alongside the ids. insertOrThrow
        // below throws SQLException if the row is refused, so setResult is not reached in that
        // case.
        values.put("ValorAdicional", ValorAdicional);

        // salva os dados na tabela adicionalporvenda
        conn.insertOrThrow("adicionalporvenda", null, values);

        // Only the add-on id goes back. Each tap writes one row, so choosing again in a later
        // visit adds another row unless the table refuses it.
        Intent ir = new Intent();
        ir.putExtra("Chave_AdicionalId", AdicionalId);
        setResult(Activity.RESULT_OK, ir);
        finish();
    }
}
