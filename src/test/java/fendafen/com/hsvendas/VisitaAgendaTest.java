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

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitaAgendaTest {

    private SQLiteDatabase banco;

    @Before
    public void iniciar() {
        banco = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        banco.execSQL("INSERT INTO agendavisita (AgendamentoId, Nome, Telefone, Endereco, Bairro, Cidade, DataRetorno, Latitude, Longitude, Probabilidade) "
                + "VALUES ('V102990305', 'MARIA SOUZA', '11912345678', 'RUA DIREITA 100', 'Centro', 'Sao Paulo', '2099-03-05', '-23.5503', '-46.6339', 'MEDIA')");
        banco.execSQL("INSERT INTO agendavisita (AgendamentoId, Nome, DataRetorno, Latitude, Longitude, Status) "
                + "VALUES ('V102990306', 'JOSE BAIXADO', '2099-03-06', '0.0', '0.0', 'BAIXADO')");
    }

    private static String status(SQLiteDatabase banco, String agendamentoId) {
        Cursor cursor = banco.rawQuery("SELECT Status || '/' || StatusEnvio FROM agendavisita WHERE AgendamentoId = ?", new String[]{agendamentoId});
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    /**
     * The host's part: the GoogleMap Play services hands to onMapReady (its delegate, and the
     * camera update factory it initialises), recording the markers added and the camera moves.
     */
    private static GoogleMap mapa(List<Object> marcadores, List<Object> camera) {
        ClassLoader carregador = VisitaAgendaTest.class.getClassLoader();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(carregador,
                new Class<?>[]{ICameraUpdateFactoryDelegate.class},
                (p, metodo, args) -> ObjectWrapper.wrap(args == null || args.length == 0 ? metodo.getName() : args[0])));
        IUiSettingsDelegate ajustes = (IUiSettingsDelegate) Proxy.newProxyInstance(carregador,
                new Class<?>[]{IUiSettingsDelegate.class}, (p, metodo, args) -> padrao(metodo.getReturnType()));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(carregador, new Class<?>[]{IGoogleMapDelegate.class},
                (p, metodo, args) -> {
                    switch (metodo.getName()) {
                        case "getUiSettings": return ajustes;
                        case "addMarker": marcadores.add(args[0]); return null;
                        case "animateCamera":
                        case "moveCamera": camera.add(ObjectWrapper.unwrap((IObjectWrapper) args[0])); return null;
                        default: return padrao(metodo.getReturnType());
                    }
                }));
    }

    private static Object padrao(Class<?> tipo) {
        if (tipo == boolean.class) return false;
        if (tipo == int.class) return 0;
        if (tipo == float.class) return 0f;
        return null;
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
        assertEquals("1", ((TextView) lista.findViewById(R.id.tvContaAgendamento)).getText().toString());
        ListView linhas = lista.findViewById(R.id.lvAgendamentos);
        assertEquals(1, linhas.getAdapter().getCount());

        linhas.performItemClick(null, 0, 0);
        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        assertEquals("05/03/2099", pedido.getStringExtra("Chave_DataRetorno"));
        Visita_Agenda_Dados dados = Robolectric.buildActivity(Visita_Agenda_Dados.class, pedido).setup().get();
        assertEquals("MARIA SOUZA", ((EditText) dados.findViewById(R.id.edtNome)).getText().toString());
        assertEquals("Centro", ((EditText) dados.findViewById(R.id.edtBairro)).getText().toString());

        List<Object> marcadores = new ArrayList<>(), camera = new ArrayList<>();
        dados.onMapReady(mapa(marcadores, camera));
        assertEquals(new LatLng(-23.5503, -46.6339), ((MarkerOptions) marcadores.get(0)).getPosition());
        assertEquals(new LatLng(-23.5503, -46.6339), ((CameraPosition) camera.get(camera.size() - 1)).target);

        dados.BaixarRetorno(null);
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("BAIXADO/ATUALIZAR DADOS", status(banco, "V102990305"));
        assertTrue(dados.isFinishing());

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
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("AGUARDANDO RETORNO/AGUARDANDO ENVIO", status(banco, "V102990305"));
        assertFalse(dados.isFinishing());

        dados.CancelarRetorno(null);
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("CANCELADO/ATUALIZAR DADOS", status(banco, "V102990305"));
        assertEquals("BAIXADO/AGUARDANDO ENVIO", status(banco, "V102990306"));
        assertTrue(dados.isFinishing());
    }
}
