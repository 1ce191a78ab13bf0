package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Configuracoes "Instalar Api": edits the WhatsApp API prefs. VendasCadastro and VendasBaixaAdesao
 * post to API_Whatsapp_Endereco + "/send-image" with API_Whatsapp_Token in the Client-Token
 * header; the two routes are kept for VendasBaixaAdesao. The API is switched on separately in
 * Configuracoes (API_Whatsapp_Instalada).
 */
public class Configuracoes_Instalacao_API extends Activity {

    EditText edtEndereco, edtToken, edtEnviarTexto, edtEnviarImagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes_instalacao_api);

        edtEndereco = (EditText) findViewById(R.id.edtEndereco);
        edtToken = (EditText) findViewById(R.id.edtToken);
        edtEnviarTexto = (EditText) findViewById(R.id.edtEnviarTexto);
        edtEnviarImagem = (EditText) findViewById(R.id.edtEnviarImagem);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        edtEndereco.setText(preferences.getString("API_Whatsapp_Endereco", ""));
        edtToken.setText(preferences.getString("API_Whatsapp_Token", ""));
        edtEnviarTexto.setText(preferences.getString("API_Whatsapp_EnviarTexto", ""));
        edtEnviarImagem.setText(preferences.getString("API_Whatsapp_EnviarImagem", ""));
    }

    public void SalvarApi(View view) {
        String Endereco = edtEndereco.getText().toString().trim();
        // The callers append "/send-image", so a trailing slash would double it.
        while (Endereco.endsWith("/")) {
            Endereco = Endereco.substring(0, Endereco.length() - 1);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes_Instalacao_API.this);
        SharedPreferences.Editor edt = preferences.edit();
        edt.putString("API_Whatsapp_Endereco", Endereco);
        edt.putString("API_Whatsapp_Token", edtToken.getText().toString().trim());
        edt.putString("API_Whatsapp_EnviarTexto", edtEnviarTexto.getText().toString().trim());
        edt.putString("API_Whatsapp_EnviarImagem", edtEnviarImagem.getText().toString().trim());
        edt.commit();
        Toast.makeText(this, "Dados da API salvos", Toast.LENGTH_SHORT).show();
        finish();
    }
}
