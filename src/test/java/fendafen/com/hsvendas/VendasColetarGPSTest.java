/*
 * Drives the sale form's GPS capture from start to finish under Robolectric. A pending sale is
 * seeded with zero coordinates, the location permissions are granted, and the shadow location
 * manager's GPS provider is switched off and then on. With the provider off, the form's capture
 * action shows a dialog whose positive button starts the system location settings. With it on and
 * a simulated fix, the form starts the capture activity, and its confirm button fills the result
 * intent. That result is fed back to the form, and the form's save button must write the simulated
 * longitude and latitude to the vendacadastro row.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class VendasColetarGPSTest {

    /**
     * With the GPS off the form only offers the location settings; with it on, the capture screen
     * returns the device's position, the form shows it and the save stores it.
     */
    @Test
    public void coletarGPSDevolveAPosicaoAoFormulario() {
        Ambiente.iniciar();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = Shadows.shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        SQLiteDatabase db = VendasCadastroTest.banco();
        int id = VendasCadastroTest.vendaCompleta(db, "7020", "PENDENTE");
        // Zeroing both columns makes the form open in the "not collected" state that the next
        // assertion checks.
        db.execSQL("UPDATE vendacadastro SET Longitude='0', Latitude='0'");
        VendasCadastro cadastro = VendasCadastroTest.abrirVenda(id);
        assertEquals("<== POSIÇÃO GPS NÃO COLETADA", VendasCadastroTest.texto(cadastro, R.id.tvPosicaoGps));

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        cadastro.AbrirColetarGPS(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(cadastro).getNextStartedActivity().getAction());
        // A null on the second read shows the positive button started exactly one activity.
        assertNull(Shadows.shadowOf(cadastro).getNextStartedActivity());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location posicao = new Location(LocationManager.GPS_PROVIDER);
        posicao.setLatitude(-16.6869);
        posicao.setLongitude(-49.2648);
        posicao.setTime(System.currentTimeMillis());
        gps.simulateLocation(posicao);
        cadastro.AbrirColetarGPS(null);
        Intent pedido = Shadows.shadowOf(cadastro).getNextStartedActivity();
        VendasColetarGPS tela = Robolectric.buildActivity(VendasColetarGPS.class, pedido).setup().get();
        assertEquals("POSIÇÃO GPS OK", tela.tvStatusGPS.getText().toString());
        tela.findViewById(R.id.btoConfirmarPosicao).performClick();
        assertEquals(-49.2648, Shadows.shadowOf(tela).getResultIntent().getDoubleExtra("Chave_Longitude", 0), 0);

        // The same intent the form started is passed back, so the shadow routes the result to the
        // form's pending request; the form label and the stored row then reflect the simulated
        // fix.
        Shadows.shadowOf(cadastro).receiveResult(pedido, Shadows.shadowOf(tela).getResultCode(), Shadows.shadowOf(tela).getResultIntent());
        assertEquals("<== POSIÇÃO GPS OK", VendasCadastroTest.texto(cadastro, R.id.tvPosicaoGps));
        cadastro.findViewById(R.id.fab).performClick();
        // Longitude comes first and latitude second, joined by |, following the SQL concatenation
        // order rather than the order in which the fix was set.
        assertEquals("-49.2648|-16.6869", VendasCadastroTest.valor(db, "SELECT Longitude||'|'||Latitude FROM vendacadastro"));
    }
}
