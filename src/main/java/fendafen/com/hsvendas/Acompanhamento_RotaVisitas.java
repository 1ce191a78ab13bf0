/*
 * Lists scheduled return visits and plots either those appointments or recorded sales visits on a
 * hybrid map. onCreate opens the SQLite database, fills the list through mostraAgendamentos and
 * requests the map, and onMapReady stores the map and sets its UI. The View-taking handlers
 * VisualizarAgendamentos and CmdRoda, which calls VisualizarRota, each clear the map, set Tipo and
 * ConsultaSql, and add markers. They therefore depend on onMapReady having already stored
 * googleMap. Each marker helper stores the newest marker in the shared marker field.
 */
package fendafen.com.hsvendas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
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
import com.google.android.gms.maps.model.Polyline;

import fendafen.com.hsvendas.Adapters.AgendamentosArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAgendamentos;
import fendafen.com.hsvendas.Dominio.PonteClientes;
import fendafen.com.hsvendas.Utilitarios.CustomInfoWindowAdapter;

public class Acompanhamento_RotaVisitas extends Activity implements OnMapReadyCallback, AdapterView.OnItemClickListener  {

    private BancodeDados database;
    private SQLiteDatabase conn;

    private Polyline line;

    String Tipo;

    String ConsultaSql;

    private PonteAgendamentos ponteAgendamentos;

    private ListView lvAgendamentos;
    private ArrayAdapter<PonteAgendamentos> adpAgendamentos;

    private ArrayAdapter<PonteClientes> adpClientes;
    private GoogleMap googleMap;
    private Marker marker;
    MapFragment mapFragment;

    TextView tvContaAgendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acompanhamento_rota_visitas);

        lvAgendamentos = (ListView) findViewById(R.id.lvAgendamentos);
        tvContaAgendamento = (TextView) findViewById(R.id.tvContaAgendamento);
        // Row taps are routed to onItemClick in this class.
        lvAgendamentos.setOnItemClickListener(this);

        //Altera cor da barra do sistema
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

            // mostraAgendamentos needs conn already open and tvContaAgendamento already found, so
            // it is called after both.
            adpAgendamentos = mostraAgendamentos(this);

            lvAgendamentos.setAdapter(adpAgendamentos);

        }catch (SQLException ex) {

            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();

        }

        GoogleMapOptions options = new GoogleMapOptions();
        options.zOrderOnTop(true);

        try {
            // googleMap is null on first creation, so the map is requested here and onMapReady
            // fills the field later.
            if (googleMap == null) {
                mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapa);
                mapFragment.getMapAsync(this);
            }

        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Retorno  Dados 1 " +  e.getMessage() );
        }

        // Tipo starts as "ROTA". VisualizarAgendamentos sets it to "AGENDAMENTO" and
        // VisualizarRota sets it back to "ROTA".
        Tipo = "ROTA";

    }

    /**
     * Builds an adapter holding one PonteAgendamentos per agendavisita row whose Status is
     * 'AGUARDANDO RETORNO'. It writes the row count into tvContaAgendamento even when the count is
     * zero, and with no rows it returns the adapter empty.
     */
    public AgendamentosArrayAdapter mostraAgendamentos(Context context){

        AgendamentosArrayAdapter adapter = new AgendamentosArrayAdapter(context, R.layout.linha_visita_agendamento );

        Cursor cursor = conn.rawQuery("SELECT * FROM agendavisita where Status = 'AGUARDANDO RETORNO' ", null );

        tvContaAgendamento.setText("" + cursor.getCount());

        if(cursor.getCount () > 0){

            String DiaRetorno;

            cursor.moveToFirst();

            do  {

                PonteAgendamentos ponteAgendamentos = new PonteAgendamentos();

                // Converte a data de aaaa-mm-dd para dd/mm/aaaa
                {
                    // The stored DataRetorno must have at least seven characters for
                    // substring(5,7) to succeed. The day is taken from its last two characters
                    // rather than from a fixed position.
                    DiaRetorno =
                            cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(cursor.getString(cursor.getColumnIndex("DataRetorno")).length() - 2) + "/"
                            + cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(5,7) + "/"
                            + cursor.getString(cursor.getColumnIndex("DataRetorno")).substring(0,4);
                }

                ponteAgendamentos.setAgendamentoId(cursor.getString(cursor.getColumnIndex("AgendamentoId")));
                ponteAgendamentos.setNome(cursor.getString(cursor.getColumnIndex("Nome")));
                ponteAgendamentos.setTelefone(cursor.getString(cursor.getColumnIndex("Telefone")));
                ponteAgendamentos.setDataRetorno("" + DiaRetorno);
                ponteAgendamentos.setProbabilidade(cursor.getString(cursor.getColumnIndex("Probabilidade")));
                // Longitude and Latitude are kept as text and are not parsed here.
                ponteAgendamentos.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                ponteAgendamentos.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));

                System.out.println("Resultado " + cursor.getString(cursor.getColumnIndex("AgendamentoId"))
                        + "-" + cursor.getString(cursor.getColumnIndex("Probabilidade")));

                // Items are added in cursor order, which is the order the list shows them.
                adapter.add(ponteAgendamentos);

            }  while (cursor.moveToNext());

        }

        return(adapter);
    }

    /**
     * Replaces the map contents with one green marker for each waiting appointment whose Longitude
     * is not '0.0'. Each marker is titled with Nome and uses Endereco as its snippet.
     * googleMap.clear() runs first, so onMapReady must already have stored the map.
     */
    public void VisualizarAgendamentos(View v){

        googleMap.clear();

        Tipo = "AGENDAMENTO";

        ConsultaSql = "SELECT * FROM agendavisita where Longitude <> '0.0' and Status = 'AGUARDANDO RETORNO' ";

        System.out.println("Retorno Dados 1 " + ConsultaSql);

        // One green marker per appointment awaiting return.
        Cursor qMapa = conn.rawQuery(ConsultaSql, null);
        while (qMapa.moveToNext()) {
            // LatLng takes latitude first, so the Latitude column is parsed into the first
            // argument. Columns are looked up by name here rather than by position.
            customAddmarkerVerde(new LatLng(Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Latitude"))),
                            Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Longitude")))),
                    qMapa.getString(qMapa.getColumnIndex("Nome")), qMapa.getString(qMapa.getColumnIndex("Endereco")));
        }

        GoogleMapOptions options = new GoogleMapOptions();
        options.zOrderOnTop(true);

        try {
            // Requests the map again only while googleMap is still null.
            if (googleMap == null) {
                mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapa);
                mapFragment.getMapAsync(this);
            }

        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Retorno Dados 1 " +  e.getMessage() );
        }
    }

    public void CmdRoda(View v){

        VisualizarRota();

    }

    /**
     * Clears the map and shows only the first visitavendas row with a Longitude other than '0.0'.
     * That row becomes a single marker with hue 0, and the camera is centred on it at zoom 15. Any
     * exception in this sequence, such as a failed number parse, is caught and printed, which
     * leaves the map cleared.
     */
    public void VisualizarRota(){

        Double dLongitude = 0.0;
        Double dLatitude = 0.0;
        Double VenLongitude = 0.0;
        Double VenLatitude = 0.0;

        try {

            googleMap.clear();

            Tipo = "ROTA";

            ConsultaSql = "SELECT * FROM visitavendas where Longitude <> '0.0'";

            System.out.println("Retorno Dados 1 " + ConsultaSql);

            Cursor qMapa = conn.rawQuery(ConsultaSql, null);

            qMapa.moveToFirst();

            // The first row's coordinates are read before the count check. With an empty result
            // the cursor has no first row, so control goes to the catch block below.
            dLongitude = Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Longitude")));
            dLatitude = Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Latitude")));

            if(qMapa.getCount () > 0) {

                qMapa.moveToFirst();

                System.out.println("Retorno Dados 2 " + qMapa.getString(qMapa.getColumnIndex("DataString")));

                VenLatitude = Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Latitude")));
                VenLongitude = Double.parseDouble(qMapa.getString(qMapa.getColumnIndex("Longitude")));

                String ID = qMapa.getString(qMapa.getColumnIndex("id"));
                String Relato = qMapa.getString(qMapa.getColumnIndex("Realizado"));
                String dia = qMapa.getString(qMapa.getColumnIndex("DataString"));

                // Joins Realizado, Cidade, a single blank, "Data: " plus DataString, the id and a
                // "Ult. Pgto: " label with '@'. For example, "R", "C", "D" and id "7" give "R@C@
                // @Data: D@7@Ult. Pgto: ".
                String Msg = Relato + "@" + qMapa.getString(qMapa.getColumnIndex("Cidade")) + "@" +  " " + "@" + "Data: " + dia + "@" + ID + "@" + "Ult. Pgto: " ;

                // The custom info window adapter is set before the marker is added.
                googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(LayoutInflater.from(this)));

                customAddmarker(new LatLng(VenLatitude , VenLongitude ), "" + ID, Msg,  0);

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        marker.getTitle();
                    }
                });
            }

            // The camera target comes from the same first row as the marker, so the view centres
            // on that marker.
            LatLng toca = new LatLng(dLatitude, dLongitude);

            CameraUpdate cameraUpdate2 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(toca).zoom(15).bearing(0).build());
            googleMap.animateCamera(cameraUpdate2);

        }catch (Exception ex){

            System.out.println("Retorno Mapa erro  " + ex.getMessage());

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stores the map and sets its type and layers. If neither location permission is granted,
        // the early return also skips the padding and zoom settings below.
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        this.googleMap.animateCamera(CameraUpdateFactory.zoomBy(9));
        this.googleMap.setIndoorEnabled(true);

        this.googleMap.setBuildingsEnabled(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.googleMap.setMyLocationEnabled(true);

        // Margens: esquerda, topo, direita, base
        this.googleMap.setPadding(10, 300, 50, 50);

        // Zoom buttons are hidden while pinch zoom stays enabled.
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);

        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);

    }

    /**
     * Builds a draggable green marker and stores the newest one in the marker field.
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

    /**
     * Works like customAddmarkerVerde but uses the red default hue.
     */
    public void customAddmarkerVermelho(LatLng latLng, String title, String snnipet){

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.snippet(snnipet);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        marker = googleMap.addMarker(markerOptions);
    }

    /**
     * The hue is passed to defaultMarker, which needs it at least 0 and below 360.
     */
    public void customAddmarker(LatLng latLng, String title, String snnipet, int hue){

        // VisualizarRota passes a hue of 0, which is the red end of the default marker hues.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.snippet(snnipet);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hue));
        marker = googleMap.addMarker(markerOptions);
    }

    /**
     * Taps on list rows arrive here, and the empty body gives them no effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
