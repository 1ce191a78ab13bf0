package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

/**
 * Welcome screen that Menu opens while the pref Ativado is false. It gives this device its
 * application code (prefs AplicativoId and IdAplicacao, which Menu shows and checks against
 * tblaplicativos) and stores the activation code the company gives the seller (pref EmpresaId,
 * sent by Configuracoes as CodigoAtivacao). The activation itself is done by the company: this
 * screen never sets Ativado nor any status or key.
 */
public class BoasVindas extends Activity {

    TextView tvCodigoAplicativo;
    EditText edtCodigoAtivacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boas_vindas);

        tvCodigoAplicativo = (TextView) findViewById(R.id.tvCodigoAplicativo);
        edtCodigoAtivacao = (EditText) findViewById(R.id.edtCodigoAtivacao);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String AplicativoId = preferences.getString("AplicativoId", "");
        // Made once and kept: the device's ANDROID_ID, or a random UUID when there is none.
        if (AplicativoId.equals("")) {
            AplicativoId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (AplicativoId == null || AplicativoId.equals("")) {
                AplicativoId = UUID.randomUUID().toString();
            }
            SharedPreferences.Editor edt = preferences.edit();
            edt.putString("AplicativoId", AplicativoId);
            edt.putString("IdAplicacao", AplicativoId);
            edt.commit();
        }
        tvCodigoAplicativo.setText(AplicativoId);
        edtCodigoAtivacao.setText(preferences.getString("EmpresaId", ""));
    }

    public void SalvarCodigoAtivacao(View view) {
        String Codigo = edtCodigoAtivacao.getText().toString().trim();
        if (Codigo.equals("")) {
            Toast.makeText(this, "Informe o código de ativação fornecido pela empresa", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BoasVindas.this);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString("EmpresaId", Codigo);
        edt.commit();
        Toast.makeText(this, "Código salvo. Informe à empresa o código do aplicativo para a ativação", Toast.LENGTH_LONG).show();
    }
}
