package fendafen.com.hsvendas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fendafen.com.hsvendas.Utilitarios.GPSTracker;

/**
 * Reads the current position with GPSTracker and shows it. Confirming returns it to
 * VendasCadastro (request 10) as the double extras Chave_Latitude and Chave_Longitude; 0 means no
 * fix, which the caller shows as "POSIÇÃO GPS NÃO COLETADA".
 */
public class VendasColetarGPS extends Activity {

    TextView tvLatitude, tvLongitude, tvStatusGPS;
    GPSTracker gps;
    double Latitude = 0, Longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_coletar_gps);

        tvLatitude = (TextView) findViewById(R.id.tvLatitude);
        tvLongitude = (TextView) findViewById(R.id.tvLongitude);
        tvStatusGPS = (TextView) findViewById(R.id.tvStatusGPS);

        ColetarPosicao(null);
    }

    public void ColetarPosicao(View view) {
        gps = new GPSTracker(VendasColetarGPS.this);
        Latitude = gps.getLatitude();
        Longitude = gps.getLongitude();

        tvLatitude.setText("Latitude: " + Latitude);
        tvLongitude.setText("Longitude: " + Longitude);
        if (Longitude == 0) {
            tvStatusGPS.setText("POSIÇÃO GPS NÃO COLETADA, tente novamente");
        } else {
            tvStatusGPS.setText("POSIÇÃO GPS OK");
        }
    }

    public void ConfirmarPosicao(View view) {
        Intent data = new Intent();
        data.putExtra("Chave_Longitude", Longitude);
        data.putExtra("Chave_Latitude", Latitude);
        setResult(RESULT_OK, data);
        finish();
    }
}
