package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Configuracoes "Impressora": keeps the name of the seller's printer in the pref "Impressora".
 * Nothing else in the app prints yet, so this screen only stores it.
 */
public class Configuracoes_Impressora extends Activity {

    EditText edtImpressora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes_impressora);

        edtImpressora = (EditText) findViewById(R.id.edtImpressora);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        edtImpressora.setText(preferences.getString("Impressora", ""));
    }

    public void SalvarImpressora(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes_Impressora.this);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString("Impressora", edtImpressora.getText().toString().trim());
        edt.commit();
        Toast.makeText(this, "Impressora salva", Toast.LENGTH_SHORT).show();
        finish();
    }
}
