/*
 * Robolectric tests of the return-visit agenda. Each test seeds agendavisita through BancodeDados,
 * drives Visita_Agenda_Lista and Visita_Agenda_Dados by calling their click handlers and tapping
 * dialog buttons, and then reads Status and StatusEnvio back through its own connection.
 * Robolectric starts no activity by itself. So the first test builds the detail screen from the
 * intent the list launched and hands the result back to the list by hand. The second test starts
 * the detail screen from a hand-built intent with only the id and the coordinates.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitaAgendaTest {

    private SQLiteDatabase banco;

    @Before
    public void iniciar() {
        banco = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        // This row is the only one the list should count. Its Status and StatusEnvio are not set
        // here, and the second test reads them back before any action as AGUARDANDO RETORNO /
        // AGUARDANDO ENVIO.
        banco.execSQL("INSERT INTO agendavisita (AgendamentoId, Nome, Telefone, Endereco, Bairro, Cidade, DataRetorno, Latitude, Longitude, Probabilidade) "
                + "VALUES ('V102990305', 'MARIA SOUZA', '11912345678', 'RUA DIREITA 100', 'Centro', 'Sao Paulo', '2099-03-05', '-23.5503', '-46.6339', 'MEDIA')");
        // This row is already BAIXADO, so the list must skip it. The second test also checks that
        // cancelling the other row leaves it untouched.
        banco.execSQL("INSERT INTO agendavisita (AgendamentoId, Nome, DataRetorno, Latitude, Longitude, Status) "
                + "VALUES ('V102990306', 'JOSE BAIXADO', '2099-03-06', '0.0', '0.0', 'BAIXADO')");
    }

    private static String status(SQLiteDatabase banco, String agendamentoId) {
        // Joining both columns with a slash lets one assertion check the pair. In SQLite, ||
        // yields NULL if either column is NULL. An id with no row makes getString throw, because
        // moveToFirst has found nothing.
        Cursor cursor = banco.rawQuery("SELECT Status || '/' || StatusEnvio FROM agendavisita WHERE AgendamentoId = ?", new String[]{agendamentoId});
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    /** Taps a button of the dialog on screen; the dialog hands the click on through the main looper. */
    private static void botao(int qual) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(qual).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The list shows only the rows awaiting return; a row opens the detail, whose map gets the
     * visit's marker and camera; BaixarRetorno marks it BAIXADO to be sent, and the list, back
     * from the detail, no longer shows it.
     */
    @Test
    public void listaDetalheComMarcadorEBaixa() {
        Visita_Agenda_Lista lista = Robolectric.buildActivity(Visita_Agenda_Lista.class).setup().get();
        // The counter reads 1 and the adapter holds one row because the BAIXADO row is filtered
        // out.
        assertEquals("1", ((TextView) lista.findViewById(R.id.tvContaAgendamento)).getText().toString());
        ListView linhas = lista.findViewById(R.id.lvAgendamentos);
        assertEquals(1, linhas.getAdapter().getCount());

        // The click uses a null view at position 0. The list is expected to use
        // startActivityForResult, so the intent comes from that queue. The date extra arrives
        // reformatted from the stored year-month-day to day/month/year.
        linhas.performItemClick(null, 0, 0);
        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        assertEquals("05/03/2099", pedido.getStringExtra("Chave_DataRetorno"));
        // Building the detail from that same intent tests the extras the list really sends.
        Visita_Agenda_Dados dados = Robolectric.buildActivity(Visita_Agenda_Dados.class, pedido).setup().get();
        assertEquals("MARIA SOUZA", ((EditText) dados.findViewById(R.id.edtNome)).getText().toString());
        assertEquals("Centro", ((EditText) dados.findViewById(R.id.edtBairro)).getText().toString());

        List<MarkerOptions> marcadores = new ArrayList<>();
        List<Object> camera = new ArrayList<>();
        // The map given to onMapReady fills the two lists. The first marker and the last camera
        // entry must both sit on the row's coordinates, which are parsed from text columns.
        dados.onMapReady(Ambiente.mapa(marcadores, camera));
        assertEquals(new LatLng(-23.5503, -46.6339), marcadores.get(0).getPosition());
        assertEquals(new LatLng(-23.5503, -46.6339), ((CameraPosition) camera.get(camera.size() - 1)).target);

        // The handler is called directly, with null in place of the clicked view.
        dados.BaixarRetorno(null);
        botao(AlertDialog.BUTTON_POSITIVE);
        // Confirming sets Status to BAIXADO and StatusEnvio to ATUALIZAR DADOS, so the change is
        // queued to be sent, and the screen finishes.
        assertEquals("BAIXADO/ATUALIZAR DADOS", status(banco, "V102990305"));
        assertTrue(dados.isFinishing());

        // The list gets RESULT_CANCELED with no data and still reloads, as both the counter and
        // the adapter drop to 0. So the refresh must not depend on an OK result.
        shadowOf(lista).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertEquals("0", ((TextView) lista.findViewById(R.id.tvContaAgendamento)).getText().toString());
        assertEquals(0, linhas.getAdapter().getCount());
    }

    /** CancelarRetorno changes nothing until confirmed, then marks the visit CANCELADO to be sent. */
    @Test
    public void cancelarRetornoSoComConfirmacao() {
        Intent pedido = new Intent().putExtra("Chave_AgendamentoId", "V102990305")
                .putExtra("Chave_Latitude", "-23.5503").putExtra("Chave_Longitude", "-46.6339");
        Visita_Agenda_Dados dados = Robolectric.buildActivity(Visita_Agenda_Dados.class, pedido).setup().get();

        dados.CancelarRetorno(null);
        // The negative button comes first: the row must stay as seeded and the screen must stay
        // open.
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("AGUARDANDO RETORNO/AGUARDANDO ENVIO", status(banco, "V102990305"));
        assertFalse(dados.isFinishing());

        dados.CancelarRetorno(null);
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("CANCELADO/ATUALIZAR DADOS", status(banco, "V102990305"));
        // The BAIXADO row keeps its values, so the update touches only the row whose id came in
        // the intent.
        assertEquals("BAIXADO/AGUARDANDO ENVIO", status(banco, "V102990306"));
        assertTrue(dados.isFinishing());
    }
}
