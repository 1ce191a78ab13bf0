/*
 * Shows a scheduled visit's contact details and location, and lets the user cancel it or mark it
 * done in the local agendavisita table. onCreate fills the fields and the coordinates from intent
 * extras, opens the database and asks the map fragment for its map. onMapReady then draws a marker
 * at those coordinates and zooms to them, so Latitude and Longitude must be set before the map
 * arrives. CancelarRetorno and BaixarRetorno each confirm in a dialog, update Status, mark
 * StatusEnvio as 'ATUALIZAR DADOS' and close the screen.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fendafen.com.hsvendas.DataBase.BancodeDados;

public class Visita_Agenda_Dados extends Activity implements OnMapReadyCallback {

    EditText edtNome, edtBairro, edtCidade, edtCelular, edtEndereco;
    String AgendamentoId;
    private BancodeDados database;
    private SQLiteDatabase conn;
    Double Longitude, Latitude;
    MapFragment mapFragment;
    private Marker marker;
    private GoogleMap googleMap;
    ToggleButton tbCelularWhats;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita__agenda__dados);
        // The bar colours are only set on API 21 and up, where these window methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }
        edtCelular = (EditText) findViewById(R.id.edtCelular);
        edtNome = (EditText) findViewById(R.id.edtNome);
        tbCelularWhats = (ToggleButton) findViewById(R.id.tbCelularWhats);
        edtEndereco = (EditText) findViewById(R.id.edtEndereco);
        edtBairro = (EditText) findViewById(R.id.edtBairro);
        edtCidade = (EditText) findViewById(R.id.edtCidade);

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage("Falha na Conexao erro: " + e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
        }
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            AgendamentoId = extras.getString("Chave_AgendamentoId");
            edtNome.setText(extras.getString("Chave_Nome"));
            edtCelular.setText(extras.getString("Chave_Telefone"));
            edtEndereco.setText(extras.getString("Chave_Endereco"));
            edtBairro.setText(extras.getString("Chave_Bairro"));
            edtCidade.setText(extras.getString("Chave_Cidade"));
            // A missing coordinate key makes getString return null and Double.valueOf throw, and a
            // non-numeric string throws NumberFormatException, so callers must pass both as
            // numeric strings such as "-12.5".
            Longitude = Double.valueOf(extras.getString("Chave_Longitude"));
            Latitude = Double.valueOf(extras.getString("Chave_Latitude"));
        }


        GoogleMapOptions mapOptions = new GoogleMapOptions();
        mapOptions.zOrderOnTop(true);
        try {
            // googleMap is still null during onCreate, so the map is requested here and delivered
            // later to onMapReady on this activity.
            if (googleMap == null) {
                mapFragment = ((MapFragment) getFragmentManager().findFragmentById(
                        R.id.mapa));
                mapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CancelarRetorno(View view) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Agendamento de Visitae");
        alerta.setMessage("Deseja realmente excluir esse Agendamento de Visita");
        alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // AgendamentoId is bound as an argument; if it is null the comparison matches no
                // row and nothing is updated.
                conn.execSQL("UPDATE agendavisita SET Status = 'CANCELADO', StatusEnvio = 'ATUALIZAR DADOS' WHERE AgendamentoId = ? ", new Object[]{AgendamentoId});
                finish();
            }
        });
        alerta.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alerta.show();
    }

    /**
     * Same confirm-then-update flow as CancelarRetorno, but the row's Status becomes 'BAIXADO';
     * the screen closes after the update without setting a result.
     */
    public void BaixarRetorno(View view) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Agendamento de Visita");
        alerta.setMessage("Deseja realmente  Baixar esse Agendamento de Visita");
        alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                conn.execSQL("UPDATE agendavisita SET Status = 'BAIXADO', StatusEnvio = 'ATUALIZAR DADOS' WHERE AgendamentoId = ? ", new Object[]{AgendamentoId});
                finish();
            }
        });
        alerta.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alerta.show();
    }

    @Override
    public void onMapReady(GoogleMap googlemap) {
        googleMap = googlemap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // This relative zoom is superseded by the later animateCamera call, so the view ends
        // centred on the visit at zoom 18.
        googleMap.animateCamera(CameraUpdateFactory.zoomBy(9));
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);

        final UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);

        Double Lat = Latitude;
        Double Lon = Longitude;
        // The marker has an empty title and snippet and is draggable, but no drag listener is set
        // here, so moving it changes nothing stored.
        customAddmarker(new LatLng(Lat, Lon), "", "");
        LatLng latLng = new LatLng(Lat, Lon);
        // Zoom 18 with bearing 0 shows the visit point with north up at close street level.
        CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(18).bearing(0).build());
        googleMap.animateCamera(center);
    }

    /**
     * Each call adds a new marker and overwrites the marker field, so only the latest one stays
     * referenced while earlier markers remain on the map.
     */
    public void customAddmarker(LatLng cordenadas, String titulo, String msg) {
        MarkerOptions options = new MarkerOptions();
        options.position(cordenadas).title(titulo).snippet(msg).draggable(true);
        marker = googleMap.addMarker(options);
    }
}
