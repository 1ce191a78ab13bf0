/*
 * Robolectric tests that seed the local SQLite tables through BancodeDados, start the follow-up
 * map activities, and drive them by calling onMapReady and the screen's button methods directly.
 * The assertions count the MarkerOptions gathered in the list handed to Ambiente.mapa and check
 * their titles and positions.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import fendafen.com.hsvendas.DataBase.BancodeDados;

/** The follow-up maps: associates, the route of visits and the appointments, from the local tables. */
@RunWith(RobolectricTestRunner.class)
public class AcompanhamentoTest {

    @Test
    public void mapeamentoMarcaAssociadosComPosicao() {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        // Three associates: only ANA has both coordinates set and is not cancelled; BETO has
        // latitude '0' and CIDA is CANCELADO.
        db.execSQL("INSERT INTO associados (ClienteId, MatriculaId, Cliente, Situacao, Longitude, Latitude) VALUES "
                + "('1', 'M1', 'ANA', 'ATIVO', '-48.33', '-10.18'), ('2', 'M2', 'BETO', 'SUSPENSO', '-48.30', '0'), "
                + "('3', 'M3', 'CIDA', 'CANCELADO', '-48.31', '-10.20')");
        // The fine-location permission is granted before setup() builds the activity.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Acompanhamento_Mapeamento tela = Robolectric.buildActivity(Acompanhamento_Mapeamento.class).setup().get();
        List<MarkerOptions> marcadores = new ArrayList<>();
        tela.onMapReady(Ambiente.mapa(marcadores, new ArrayList<>()));

        // Only one marker is expected, so the test requires both BETO and CIDA to be left off the
        // map.
        assertEquals(1, marcadores.size());
        // The marker title is the ClienteId, and its latitude is parsed from the text column.
        assertEquals("1", marcadores.get(0).getTitle());
        assertEquals(-10.18, marcadores.get(0).getPosition().latitude, 0.001);
    }

    @Test
    public void rotaMarcaVisitaEAgendamentos() {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        db.execSQL("INSERT INTO visitavendas (Cidade, DataString, Realizado, Longitude, Latitude) VALUES ('PALMAS', '10/12/2026', 'SIM', '-48.33', '-10.18')");
        // Two appointments next to one realized visit, so the route and the appointment views can
        // each be counted on their own.
        db.execSQL("INSERT INTO agendavisita (Nome, Endereco, DataRetorno, Probabilidade, Longitude, Latitude) VALUES "
                + "('ANA', 'RUA 1', '2026-12-20', 'ALTA', '-48.32', '-10.17'), ('BETO', 'RUA 2', '2026-12-21', 'BAIXA', '-48.31', '-10.16')");

        Acompanhamento_RotaVisitas tela = Robolectric.buildActivity(Acompanhamento_RotaVisitas.class).setup().get();
        // The appointment counter is already filled by setup, before the map is ready.
        assertEquals("2", ((TextView) tela.findViewById(R.id.tvContaAgendamento)).getText().toString());
        List<MarkerOptions> marcadores = new ArrayList<>();
        tela.onMapReady(Ambiente.mapa(marcadores, new ArrayList<>()));

        tela.CmdRoda(null);
        // CmdRoda places only the single visit, not the appointments.
        assertEquals(1, marcadores.size());

        // The list is cleared so the next count holds only the appointment markers.
        marcadores.clear();
        tela.VisualizarAgendamentos(null);
        assertEquals(2, marcadores.size());
        // ANA comes first; she is both the first row inserted and the earlier DataRetorno.
        assertEquals("ANA", marcadores.get(0).getTitle());
    }
}
