/*
 * Shows associate records from the local SQLite table as green markers on a hybrid map. onCreate
 * opens the database, stores the query text in ConsultaSql and asks the map fragment for its map.
 * When the map arrives, onMapReady runs that query, centres the camera on the first row and adds
 * one marker per row through customAddmarkerVerde. ConsultaSql is assigned before getMapAsync is
 * requested, so it is already set when onMapReady reads it. The conn and googleMap fields are
 * shared by both callbacks.
 */
package fendafen.com.hsvendas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteClientes;
import fendafen.com.hsvendas.Utilitarios.CustomInfoWindowAdapter;

public class Acompanhamento_Mapeamento extends Activity implements OnMapReadyCallback {

    private BancodeDados database;
    private SQLiteDatabase conn;

    String ConsultaSql;

    private ArrayAdapter<PonteClientes> adpClientes;
    private GoogleMap googleMap;
    private Marker marker;
    MapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acompanhamento__mapeamento);

        try {
            // A SQLException here is shown in a dialog, and onCreate still goes on to request the
            // map.
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        }catch (SQLException ex) {

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();

        }

        // Rows are limited to four Situacao values and to those whose Longitude text is not
        // exactly '0.0', which keeps associates without captured coordinates off the map.
        ConsultaSql = "SELECT * FROM associados where Situacao IN('ATIVO', 'ISENTO', 'EM CARENCIA', 'SUSPENSO') AND Longitude <> '0.0'";

        System.out.println("Dados 1 " + ConsultaSql);

        GoogleMapOptions options = new GoogleMapOptions();
        options.zOrderOnTop(true);

        try {
            // googleMap is still null on first creation, so the fragment lookup runs here and the
            // map itself arrives later in onMapReady.
            if (googleMap == null) {
                mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapa);
                mapFragment.getMapAsync(this);
            }

        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Dados 1 " +  e.getMessage() );
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Kept in the field so that customAddmarkerVerde can add markers to this map.
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // zoomBy is relative to the current zoom, and the camera is animated again below when rows
        // exist.
        this.googleMap.animateCamera(CameraUpdateFactory.zoomBy(9));

        this.googleMap.setIndoorEnabled(true);

        this.googleMap.setBuildingsEnabled(true);

        // Without either location permission the method returns here, before the query runs, so no
        // markers are drawn.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.googleMap.setMyLocationEnabled(true);

        this.googleMap.getUiSettings().setZoomControlsEnabled(true);

        String ClienteId = "";

        Cursor qMapa = conn.rawQuery(ConsultaSql, null);

        System.out.println("Dados 1 " + ConsultaSql);

        System.out.println("Dados 1 q " + qMapa.getCount());

        if(qMapa.getCount () > 0) {

            qMapa.moveToFirst();

            Toast.makeText(this, "Dados 1 " + qMapa.getCount(), Toast.LENGTH_SHORT).show();

            // Coordinates are read by column position: index 12 is parsed as longitude and index
            // 13 as latitude, so the table's column order must keep them in those places.
            Double Longitude = Double.parseDouble(qMapa.getString(12));
            Double Latitude = Double.parseDouble(qMapa.getString(13));

            LatLng toca = new LatLng(Latitude, Longitude);

            // Centraliza a câmera no primeiro registro
            CameraPosition cameraPosition2 = new CameraPosition.Builder().target(toca).zoom(15).bearing(0).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition2));

            do {

                ClienteId = qMapa.getString(1);

                String Msg = qMapa.getString(2);

                // The snippet packs columns 3, 4 and 5, a fixed "Dia: 0", then column 2 into
                // '@'-separated text with a trailing '@'. For example, "A", "B", "C" and "N" give
                // "A@B@C@Dia: 0@N@", which CustomInfoWindowAdapter receives as the marker snippet.
                Msg = qMapa.getString(3) + "@" + qMapa.getString(4) + "@" + qMapa.getString(5) + "@Dia: " + 0  + "@" + Msg + "@";

                System.out.println("Dados " + Msg);

                Double VenLongitude = Double.parseDouble(qMapa.getString(12));
                Double VenLatitude = Double.parseDouble(qMapa.getString(13));

                LatLng venda;

                // A latitude of exactly 0 skips the marker, which is a second check beside the
                // Longitude filter in the query.
                if (VenLatitude == 0){
                } else {
                    venda = new LatLng(VenLatitude, VenLongitude);

                    // The marker title is the text of column 1.
                    customAddmarkerVerde(venda, "" + ClienteId, Msg);

                }

            } while (qMapa.moveToNext());

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    marker.getTitle();
                }
            });
            // The custom info window adapter is installed only when the query returned at least
            // one row.
            googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(LayoutInflater.from(this)));
        }
    }

    /**
     * Builds a draggable green marker and stores the newest one in the marker field, replacing the
     * previous reference.
     */
    public void customAddmarkerVerde(LatLng latLng, String title, String snnipet){

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.snippet(snnipet);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        marker = googleMap.addMarker(markerOptions);
    }

}
