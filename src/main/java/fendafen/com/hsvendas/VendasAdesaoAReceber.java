/*
 * Shows the activity_vendas_adesao_areceber layout and nothing else; no fields, listeners or data
 * loading.
 */
package fendafen.com.hsvendas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VendasAdesaoAReceber extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_adesao_areceber);
    }
}
