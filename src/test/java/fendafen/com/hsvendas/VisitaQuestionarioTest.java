/*
 * Robolectric tests of the visit questionnaire. Each test seeds a seller, grants fine location,
 * fixes what the geocoder answers, feeds a GPS fix, then drives Visita_Questionario and its child
 * screens through their handlers. Each test then checks the single visitavendas row that is saved.
 * Child screens are built from the intents the questionnaire starts, and their results go back
 * through receiveResult, because Robolectric does not chain activities. The geocoder's answer is a
 * static list replaced in iniciar, so a test that edits it does so after setup.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registering the shadow for the whole class makes every Geocoder the screens create answer from
 * the static list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisitaQuestionarioTest.GeocoderDoAparelho.class)
public class VisitaQuestionarioTest {

    /**
     * The host's part: the device's geocoder answering the address of a position. Robolectric's
     * ShadowGeocoder keeps its answer per instance, and the screen makes its own Geocoder.
     */
    @Implements(Geocoder.class)
    public static class GeocoderDoAparelho {
        /**
         * The list is static so it reaches Geocoder instances made inside the app. iniciar
         * replaces it, so one test's edits do not leak into the next.
         */
        static List<Address> enderecos = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maximo) {
            // The position and the maximum are ignored, so every fix gets the same address.
            return enderecos;
        }
    }

    private Context contexto;
    private SQLiteDatabase banco;

    @Before
    public void iniciar() {
        contexto = Ambiente.iniciar();
        banco = new BancodeDados(contexto).getWritableDatabase();
        // The saved visit is expected to carry this seller's id in VendedorId.
        banco.execSQL("INSERT INTO vendedor (vendedorid, vendedor, SupervisorId, CoordenadorId) VALUES ('V10', 'VENDEDOR TESTE', 'S1', 'C1')");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address endereco = new Address(Locale.getDefault());
        // This address line has five comma-separated parts. Fields are taken counting back from
        // the end, and each part keeps the space that followed its comma. The last three parts
        // form the place shown on tvGPS, and the fourth and third from the end become Bairro and
        // Cidade.
        endereco.setAddressLine(0, "Rua Direita 100, Centro, Sao Paulo, 01001-000, Brasil");
        GeocoderDoAparelho.enderecos = new ArrayList<>();
        GeocoderDoAparelho.enderecos.add(endereco);
    }

    /** The device's GPS gives a fix at this position. */
    private void posicao(double latitude, double longitude) {
        LocationManager gerenciador = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before simulating, so the fix is reported by an enabled GPS
        // provider.
        shadowOf(gerenciador).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(latitude);
        local.setLongitude(longitude);
        local.setTime(System.currentTimeMillis());
        shadowOf(gerenciador).simulateLocation(local);
    }

    private Cursor visita() {
        Cursor cursor = banco.rawQuery("SELECT * FROM visitavendas", null);
        // Exactly one row is required, so a visit saved twice, or a dialog answer that saves on
        // its own, fails the test.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        return cursor;
    }

    private static String campo(Cursor cursor, String coluna) {
        // getColumnIndexOrThrow makes a misspelled column fail at once instead of reading index
        // -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(coluna));
    }

    /**
     * Attended, no sale, customer of a competitor (picked on VisitaSelecionarFuneraria), return
     * scheduled on Visita_Reagendamento (which refuses a contact without a name): one visitavendas
     * row with the answers, the GPS point, the geocoded place and the return date, and one
     * agendavisita row.
     */
    @Test
    public void visitaComConcorrenteEReagendamento() {
        // This competitor's id should end up in FunerariaId after it is picked from the list.
        banco.execSQL("INSERT INTO funeraria (FunerariaId, funeraria) VALUES ('77', 'FUNERARIA CONCORRENTE')");
        // The fix is set before the screen is built, so it has a position when created; only
        // semGpsColetaPeloIcone omits this.
        posicao(-23.5503, -46.6339);
        Visita_Questionario visita = Robolectric.buildActivity(Visita_Questionario.class).setup().get();
        // The doubled spaces come from the leading space each split part keeps, placed after a
        // separating space.
        assertEquals("Local:   Sao Paulo  01001-000  Brasil", ((TextView) visita.findViewById(R.id.tvGPS)).getText().toString());

        visita.AtendidoSim(null);
        visita.VendaRealizadaNao(null);
        ListView motivos = visita.findViewById(R.id.listView);
        // Position 1 of the reasons list is expected to be the competitor reason. Choosing it
        // opens VisitaSelecionarFuneraria for a result rather than just selecting.
        motivos.performItemClick(null, 1, 1);
        Intent pedido = shadowOf(visita).getNextStartedActivityForResult().intent;
        assertEquals(VisitaSelecionarFuneraria.class.getName(), pedido.getComponent().getClassName());
        VisitaSelecionarFuneraria funerarias = Robolectric.buildActivity(VisitaSelecionarFuneraria.class, pedido).setup().get();
        ((ListView) funerarias.findViewById(R.id.lvFunerarias)).performItemClick(null, 0, 0);
        // The picker's own result code and intent are passed back, so the questionnaire reads the
        // pick exactly as the picker returned it.
        shadowOf(visita).receiveResult(pedido, shadowOf(funerarias).getResultCode(), shadowOf(funerarias).getResultIntent());
        assertEquals("FUNERARIA CONCORRENTE", ((TextView) visita.findViewById(R.id.tvFuneraria)).getText().toString());

        visita.Satisfacao3(null);
        visita.ProbabiblidadeMedia(null);
        // Choosing to reschedule opens Visita_Reagendamento. The reason travels in mixed case and
        // the city with its leading space; only the saved Motivo is upper-cased later.
        visita.ReagendarSim(null);
        pedido = shadowOf(visita).getNextStartedActivityForResult().intent;
        assertEquals(Visita_Reagendamento.class.getName(), pedido.getComponent().getClassName());
        assertEquals("Associado de outra empresa", pedido.getStringExtra("Chave_Motivo"));
        assertEquals(" Sao Paulo", pedido.getStringExtra("Chave_Cidade"));

        Visita_Reagendamento reagendamento = Robolectric.buildActivity(Visita_Reagendamento.class, pedido).setup().get();
        // The first attempt has no name: a toast appears and no agendavisita row exists, so
        // validation runs before any insert.
        reagendamento.AgendarRetorno(null);
        assertEquals("Informe o nome do contato", ShadowToast.getTextOfLatestToast());
        assertEquals(0, banco.rawQuery("SELECT * FROM agendavisita", null).getCount());
        ((EditText) reagendamento.findViewById(R.id.edtNome)).setText("Maria Souza");
        ((EditText) reagendamento.findViewById(R.id.edtTelefone)).setText("11912345678");
        ((DatePicker) reagendamento.findViewById(R.id.dpDataRetorno)).updateDate(2099, 2, 5);
        // DatePicker months count from zero, so month 2 is returned as 03 in the year-month-day
        // text.
        reagendamento.AgendarRetorno(null);
        assertEquals("2099-03-05", shadowOf(reagendamento).getResultIntent().getStringExtra("Chave_DataAgendado"));
        Cursor agenda = banco.rawQuery("SELECT * FROM agendavisita", null);
        assertTrue(agenda.moveToFirst());
        assertEquals("MARIA SOUZA", campo(agenda, "Nome"));
        assertEquals("AGUARDANDO RETORNO", campo(agenda, "Status"));
        // The agenda row carries the questionnaire's GPS longitude as text, the same form Latitude
        // takes in visitavendas.
        assertEquals("-46.6339", campo(agenda, "Longitude"));

        // The result must reach the questionnaire before registering. That is what puts SIM in
        // Reagendado and the returned date in agendavisitadata.
        shadowOf(visita).receiveResult(pedido, shadowOf(reagendamento).getResultCode(), shadowOf(reagendamento).getResultIntent());
        visita.btoRegistraVisita(null);

        Cursor registro = visita();
        assertEquals("SIM", campo(registro, "Atendido"));
        assertEquals("NAO", campo(registro, "Realizado"));
        assertEquals("ASSOCIADO DE OUTRA EMPRESA", campo(registro, "Motivo"));
        assertEquals("MEDIA", campo(registro, "Probabilidade"));
        assertEquals("77", campo(registro, "FunerariaId"));
        // The satisfaction handler's score is saved as text.
        assertEquals("3", campo(registro, "SatisfacaoConcorrente"));
        assertEquals("SIM", campo(registro, "Reagendado"));
        assertEquals("2099-03-05", campo(registro, "agendavisitadata"));
        assertEquals("-23.5503", campo(registro, "Latitude"));
        assertEquals(" Centro", campo(registro, "Bairro"));
        assertEquals(" Sao Paulo", campo(registro, "Cidade"));
        assertEquals("V10", campo(registro, "VendedorId"));
        // Registering the visit finishes the screen.
        assertTrue(visita.isFinishing());
    }

    /** A sale: "Sim" in the dialog saves the visit as VENDA and opens the sale form. */
    @Test
    public void vendaRegistraVisitaEAbreCadastro() {
        posicao(-23.5503, -46.6339);
        Visita_Questionario visita = Robolectric.buildActivity(Visita_Questionario.class).setup().get();
        visita.AtendidoSim(null);
        visita.VendaRealizadaSim(null);
        // The sale dialog uses its own layout, so its buttons are found by id instead of
        // getButton. Tapping Sim should save the row and start VendasCadastro as a plain activity.
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialogo.findViewById(R.id.btoSim).performClick();

        Cursor registro = visita();
        assertEquals("VENDA", campo(registro, "Motivo"));
        assertEquals("SIM", campo(registro, "Realizado"));
        assertEquals(VendasCadastro.class.getName(), shadowOf(visita).getNextStartedActivity().getComponent().getClassName());
        assertTrue(visita.isFinishing());
    }

    /** A sale answered "Não" to starting the form: "Registrar visita" saves it as VENDA. */
    @Test
    public void vendaSemAbrirCadastroRegistraPeloBotao() {
        posicao(-23.5503, -46.6339);
        Visita_Questionario visita = Robolectric.buildActivity(Visita_Questionario.class).setup().get();
        visita.AtendidoSim(null);
        visita.VendaRealizadaSim(null);
        // Because visita() asserts one row, tapping Não must not save anything by itself; only
        // btoRegistraVisita does.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btoNao).performClick();
        visita.btoRegistraVisita(null);
        assertEquals("VENDA", campo(visita(), "Motivo"));
    }

    /**
     * No fix when the screen opens: the questions stay hidden until the seller collects the
     * position with the GPS icon, which also fills the place the visit is saved with.
     */
    @Test
    public void semGpsColetaPeloIcone() {
        // posicao is not called, so there is no fix at creation and the questions stay hidden.
        Visita_Questionario visita = Robolectric.buildActivity(Visita_Questionario.class).setup().get();
        assertEquals(View.GONE, visita.findViewById(R.id.llAtendido).getVisibility());

        posicao(-22.9068, -43.1729);
        // The GPS icon asks for confirmation. The positive button collects the fix set just above,
        // and idle runs the work it posts.
        visita.SelecionarPontoGPS(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visita.findViewById(R.id.llAtendido).getVisibility());

        visita.AtendidoNao(null);
        visita.NinguemEmCasa(null);
        visita.ReagendarNao(null);
        visita.btoRegistraVisita(null);
        Cursor registro = visita();
        assertEquals("NINGUEM EM CASA", campo(registro, "Motivo"));
        // Longitude comes from the fix collected by the icon. Cidade still comes from the fixed
        // geocoder answer, which ignores the position.
        assertEquals("-43.1729", campo(registro, "Longitude"));
        assertEquals(" Sao Paulo", campo(registro, "Cidade"));
    }

    /** A geocoded line of six parts: the last four give the place the visit is saved with. */
    @Test
    public void enderecoDeSeisPartes() {
        // The house number, split off as its own part, makes six parts. Counting from the end
        // still yields the same place, Bairro and Cidade as with five parts.
        GeocoderDoAparelho.enderecos.get(0).setAddressLine(0, "Rua Direita, 100, Centro, Sao Paulo, 01001-000, Brasil");
        posicao(-23.5503, -46.6339);
        Visita_Questionario visita = Robolectric.buildActivity(Visita_Questionario.class).setup().get();
        assertEquals("Local:   Sao Paulo  01001-000  Brasil", ((TextView) visita.findViewById(R.id.tvGPS)).getText().toString());

        visita.AtendidoNao(null);
        visita.NinguemEmCasa(null);
        visita.ReagendarNao(null);
        visita.btoRegistraVisita(null);
        Cursor registro = visita();
        assertEquals(" Centro", campo(registro, "Bairro"));
        assertEquals(" Sao Paulo", campo(registro, "Cidade"));
    }
}
