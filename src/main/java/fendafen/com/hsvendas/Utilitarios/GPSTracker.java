package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Posição do aparelho pelo LocationManager. O construtor pega a última posição conhecida (GPS
 * primeiro, depois rede) e pede atualizações aos dois provedores, que vão substituindo a posição.
 * Sem permissão de localização, sem provedor ligado ou sem posição, latitude e longitude ficam 0,
 * que os chamadores tratam como "GPS não localizado".
 */
public class GPSTracker implements LocationListener {

    // Intervalo mínimo entre atualizações: 1 minuto ou 10 metros
    private static final long TEMPO_MINIMO = 60 * 1000;
    private static final float DISTANCIA_MINIMA = 10;

    private final Context context;
    private LocationManager locationManager;
    private Location location;
    private double latitude = 0;
    private double longitude = 0;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) return;

            boolean gpsLigado = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean redeLigada = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Rede primeiro, para que a posição do GPS (mais precisa) prevaleça quando houver
            if (redeLigada) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TEMPO_MINIMO, DISTANCIA_MINIMA, this);
                atualizar(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (gpsLigado) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TEMPO_MINIMO, DISTANCIA_MINIMA, this);
                atualizar(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            // Sem permissão de localização: fica sem posição (0)
            System.out.println("GPSTracker sem permissao " + e.getMessage());
        }
    }

    private void atualizar(Location nova) {
        if (nova != null) {
            location = nova;
            latitude = nova.getLatitude();
            longitude = nova.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        atualizar(location);
    }

    // Declarados porque antes da API 29 a interface não os tem como default
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
