package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import fendafen.com.hsvendas.Dominio.PonteVendas;

@RunWith(RobolectricTestRunner.class)
public class VendasTest {

    private static String titular(ListView lista, int posicao) {
        return ((PonteVendas) lista.getAdapter().getItem(posicao)).getTitular();
    }

    /**
     * The list shows the newest sale first; a row opens that sale in the form, NovaVenda opens an
     * empty form, and the list reloads when the form returns.
     */
    @Test
    public void listaMaisRecentesPrimeiroEAbreAVenda() {
        Ambiente.iniciar();
        SQLiteDatabase db = VendasCadastroTest.banco();
        String sql = "INSERT INTO vendacadastro (VendaId, DataString, Titular, TipoVenda, Status) VALUES (?,'01/12/2026',?,'VENDA','PENDENTE')";
        db.execSQL(sql, new Object[]{"7101", "ANA"});
        db.execSQL(sql, new Object[]{"7102", "BRUNO"});

        Vendas tela = Robolectric.buildActivity(Vendas.class).setup().get();
        ListView lista = tela.findViewById(R.id.lvVendasRealizadas);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("BRUNO", titular(lista, 0));

        lista.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edicao = Shadows.shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(1, edicao.requestCode);
        assertEquals("7102", ((PonteVendas) edicao.intent.getSerializableExtra("VENDA")).getVendaId());
        VendasCadastro cadastro = Robolectric.buildActivity(VendasCadastro.class, edicao.intent).setup().get();
        assertEquals("BRUNO", VendasCadastroTest.texto(cadastro, R.id.edtTitular));

        tela.NovaVenda(null);
        ShadowActivity.IntentForResult nova = Shadows.shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(VendasCadastro.class.getName(), nova.intent.getComponent().getClassName());
        assertNull(nova.intent.getExtras());
        db.execSQL(sql, new Object[]{"7103", "CARLA"});
        Shadows.shadowOf(tela).receiveResult(nova.intent, Activity.RESULT_CANCELED, null);
        assertEquals("CARLA", titular(lista, 0));
        assertEquals(3, lista.getAdapter().getCount());
    }
}
