/*
 * Looks up a Brazilian postal code (CEP) through the ViaCEP web service and returns the address
 * found to the activity that started this one. Input is masked as NN.NNN-NNN, and BuscarCep strips
 * the mask, clears the previous result and starts BuscarCEPTask. The task fetches the JSON in the
 * background, converts each field to uppercase ASCII and stores the fields both in this activity's
 * fields and in a PonteCep. onPostExecute shows the PonteCep and reveals btoUsarEndereco, whose
 * click returns the stored fields as Intent extras with RESULT_OK.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import fendafen.com.hsvendas.Dominio.PonteCep;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Cep_Pesquisa extends Activity {


    TextView tvEndereco, tvComplemento, tvBairro, tvCidade, tvUF;
    EditText edtPesquisaCEP;
    Button btoUsarEndereco;
    private ProgressBar progressBar;
    /**
     * Written by the background task and read by the button's listener, so they hold the most
     * recent successful lookup.
     */
    String uf, localidade, complemento, logradouro, bairro;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cep_pesquisa);

        edtPesquisaCEP = (EditText) findViewById(R.id.edtCep);
        tvEndereco = (TextView) findViewById(R.id.tvEndereco);
        tvComplemento = (TextView) findViewById(R.id.tvComplemento);
        tvBairro = (TextView) findViewById(R.id.tvBairro);
        tvCidade = (TextView) findViewById(R.id.tvCidade);
        tvUF = (TextView) findViewById(R.id.tvUF);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btoUsarEndereco = (Button) findViewById(R.id.btoUsarEndereco);
        // Starts hidden so no address can be returned before a lookup succeeds.
        btoUsarEndereco.setVisibility(View.GONE);
        //Instancia o mascarador de Strings
        SimpleMaskFormatter smf = new SimpleMaskFormatter("NN.NNN-NNN");

        //Associa o MaskFormatter ao EditText via MaskTextWatcher
        MaskTextWatcher mtw = new MaskTextWatcher(edtPesquisaCEP, smf);
        // The watcher reformats as the user types; entering 01001000 displays 01.001-000.
        edtPesquisaCEP.addTextChangedListener(mtw);

        btoUsarEndereco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent();

                it.putExtra("Chave_Cidade", localidade);
                it.putExtra("Chave_Bairro", bairro);
                it.putExtra("Chave_Endereco", logradouro);
                it.putExtra("Chave_UF", uf);
                // The CEP is returned in its masked form, such as "01.001-000", while the lookup
                // itself used only the digits.
                it.putExtra("Chave_CEP", edtPesquisaCEP.getText().toString());
                // The result must be set before finish so the calling activity receives it
                // together with RESULT_OK.
                setResult(RESULT_OK, it);
                finish();

            }
        });

    }

    /**
     * Takes a View so it can act as a click handler. For example, "01.001-000" becomes "01001000"
     * before the task starts. Only emptiness is checked, so a partial CEP is still sent and the
     * outcome depends on the server's reply.
     */
    public void BuscarCep(View view) {
        tvEndereco.setText("");
        tvComplemento.setText("");
        tvBairro.setText("");
        tvCidade.setText("");
        tvUF.setText("");
        // Hidden until this search finds an address, so a failed search cannot return the last one
        btoUsarEndereco.setVisibility(View.GONE);
        String cep = edtPesquisaCEP.getText().toString().trim().replace(".", "").replace("-", "");

        if (!cep.isEmpty()) {
            new BuscarCEPTask().execute(cep);
        } else {
            Toast.makeText(this, "Digite um CEP válido", Toast.LENGTH_SHORT).show();
        }
    }

    private class BuscarCEPTask extends AsyncTask<String, Void, PonteCep> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PonteCep doInBackground(String... params) {
            // The digits-only CEP prepared by BuscarCep.
            String cep = params[0];
            String url = "https://viacep.com.br/ws/" + cep + "/json/";

            try {
                // Cria a conexão com a URL
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");

                // Verifica se a resposta é bem-sucedida (código 200)
                int responseCode = connection.getResponseCode();
                // Any status other than 200 falls through to return null, which onPostExecute
                // reports as "Cep Não encontrado".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Lê a resposta da conexão
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();

                    // Analisa a resposta JSON e cria um objeto PonteCep
                    JSONObject jsonResponse = new JSONObject(response.toString());
                    // Uppercasing first, then removerAcentos, turns "São Paulo" into "SÃO PAULO"
                    // and then "SAO PAULO"; apostrophes are dropped from every field except uf.
                    logradouro = removerAcentos(jsonResponse.getString("logradouro").toUpperCase().replace("'", ""));
                    complemento = removerAcentos(jsonResponse.getString("complemento").toUpperCase().replace("'", ""));
                    bairro = removerAcentos(jsonResponse.getString("bairro").toUpperCase().replace("'", ""));
                    localidade = removerAcentos(jsonResponse.getString("localidade").toUpperCase().replace("'", ""));
                    uf = removerAcentos(jsonResponse.getString("uf").toUpperCase());

                    // The same values also stay in the activity fields assigned above, which the
                    // button later sends back.
                    PonteCep ponteCep = new PonteCep();
                    ponteCep.setCep(cep);
                    ponteCep.setLogradouro(logradouro);
                    ponteCep.setComplemento(complemento);
                    ponteCep.setBairro(bairro);
                    ponteCep.setLocalidade(localidade);
                    ponteCep.setUf(uf);
                    return ponteCep;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(PonteCep cepModel) {
            super.onPostExecute(cepModel);
            progressBar.setVisibility(View.GONE);

            if (cepModel != null) {
                tvEndereco.setText("" + cepModel.getLogradouro());
                tvComplemento.setText("" + cepModel.getComplemento());
                tvBairro.setText("" + cepModel.getBairro());
                tvCidade.setText("" + cepModel.getLocalidade());
                tvUF.setText("" + cepModel.getUf());
                btoUsarEndereco.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(Cep_Pesquisa.this, "Cep Não encontrado", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the pattern
     * then deletes every non-ASCII character, so "Ç" becomes "C" while a symbol such as "º", which
     * has no ASCII base, is removed entirely.
     */
    public static String removerAcentos(String texto) {
        String nfdNormalizedString = Normalizer.normalize(texto, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

}
