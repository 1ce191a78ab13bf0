/*
 * Robolectric tests of the sales list: how VendasRealizadasArrayAdapter loads a titular's photo
 * into a recycled row, and how the Vendas screen orders its sales, opens one in VendasCadastro and
 * reloads when the form returns.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import fendafen.com.hsvendas.Adapters.VendasRealizadasArrayAdapter;
import fendafen.com.hsvendas.Dominio.PonteVendas;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VendasTest {

    private static String titular(ListView lista, int posicao) {
        // The titular of the sale at that list position.
        return ((PonteVendas) lista.getAdapter().getItem(posicao)).getTitular();
    }

    /** A row recycled for a sale whose photo file is missing no longer shows the last sale's photo. */
    @Test
    public void linhaReaproveitadaSemFotoDeOutroTitular() throws Exception {
        Ambiente.iniciar();
        File pasta = new File(Environment.getExternalStorageDirectory(), "HsVendas/fotosassociados");
        pasta.mkdirs();
        // Only 7101.jpg is written, an 8x8 JPEG; 7102.jpg is never created.
        try (FileOutputStream saida = new FileOutputStream(new File(pasta, "7101.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        }
        VendasRealizadasArrayAdapter adaptador = new VendasRealizadasArrayAdapter(RuntimeEnvironment.getApplication(),
                R.layout.linha_vendasrealizadas);
        for (String arquivo : new String[]{"7101.jpg", "7102.jpg"}) {
            PonteVendas v = new PonteVendas();
            v.setStatus("PENDENTE");
            v.setArquivoFotoPrincipal(arquivo);
            adaptador.add(v);
        }
        ListView lista = new ListView(RuntimeEnvironment.getApplication());
        // The first sale drawn into a new row, whose image view is reused below.
        View linha = adaptador.getView(0, null, lista);
        ImageView foto = linha.findViewById(R.id.ivFotoTitular);
        // Picasso hands its results over in batches 200 ms apart, on the test's clock
        Ambiente.esperar(() -> {
            // Each step moves the test clock past one 200 ms batch; the wait ends once the 8-pixel
            // photo shows.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth() == 8;
        });

        // The same row is drawn for the second sale, whose file is missing.
        adaptador.getView(1, linha, lista);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Any width but 8 shows that the first sale's bitmap was replaced.
        assertNotEquals(8, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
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
        // Both rows share DataString, so BRUNO coming first follows from its later insert.
        db.execSQL(sql, new Object[]{"7102", "BRUNO"});

        Vendas tela = Robolectric.buildActivity(Vendas.class).setup().get();
        ListView lista = tela.findViewById(R.id.lvVendasRealizadas);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("BRUNO", titular(lista, 0));

        // Position 0 opens that sale with request 1, passing it as a PonteVendas in the VENDA
        // extra.
        lista.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edicao = Shadows.shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(1, edicao.requestCode);
        assertEquals("7102", ((PonteVendas) edicao.intent.getSerializableExtra("VENDA")).getVendaId());
        VendasCadastro cadastro = Robolectric.buildActivity(VendasCadastro.class, edicao.intent).setup().get();
        assertEquals("BRUNO", VendasCadastroTest.texto(cadastro, R.id.edtTitular));

        tela.NovaVenda(null);
        ShadowActivity.IntentForResult nova = Shadows.shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(VendasCadastro.class.getName(), nova.intent.getComponent().getClassName());
        // A new sale is started with no extras at all.
        assertNull(nova.intent.getExtras());
        db.execSQL(sql, new Object[]{"7103", "CARLA"});
        // Even a cancelled result reloads the list, so the row inserted meanwhile appears first
        // and the count rises to 3.
        Shadows.shadowOf(tela).receiveResult(nova.intent, Activity.RESULT_CANCELED, null);
        assertEquals("CARLA", titular(lista, 0));
        assertEquals(3, lista.getAdapter().getCount());
    }
}
