/*
 * Covers the signature screen in two ways: opened from the sale form's signature button for the
 * holder, and opened directly for a second holder's photo row. A synthetic touch stroke gives the
 * drawing area content, and the save button then writes a PNG under external storage and sets
 * RESULT_OK. The first test feeds that result back into the form and checks the database and the
 * image shown in the reopened form. The sale fixture, the opening of the form and the single-value
 * queries come from VendasCadastroTest's helpers.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VendasAssinaturaTest {

    /** A finger stroke over the signature area. */
    private static void assinar(VendasAssinatura tela) {
        // The drawing view is the FrameLayout's first child, so the touch events are sent to it
        // directly.
        View area = ((FrameLayout) tela.findViewById(R.id.flAssinatura)).getChildAt(0);
        // Down at (20,20), a move to (120,60) and up there make one line, which is enough for the
        // save to accept the signature.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
    }

    /**
     * The form's signature button opens the screen for the holder; it refuses an empty signature,
     * writes HsVendas/Assinaturas/<VendaId>_ASSINATURA.png and returns OK; the form then records it
     * and shows it, also when the sale is reopened.
     */
    @Test
    public void assinaturaDoTitularVoltaParaOFormulario() {
        Ambiente.iniciar();
        SQLiteDatabase db = VendasCadastroTest.banco();
        int id = VendasCadastroTest.vendaCompleta(db, "7010", "PENDENTE");
        VendasCadastro cadastro = VendasCadastroTest.abrirVenda(id);

        cadastro.findViewById(R.id.btoColetarAssinatura).performClick();
        // The form starts the screen with Chave_Tipo TITULAR; the same intent is used to build the
        // screen and later to hand its result back.
        Intent pedido = Shadows.shadowOf(cadastro).getNextStartedActivity();
        assertEquals("TITULAR", pedido.getStringExtra("Chave_Tipo"));
        VendasAssinatura tela = Robolectric.buildActivity(VendasAssinatura.class, pedido).setup().get();

        // Saving before any stroke must only warn and leave the screen open.
        tela.findViewById(R.id.btoSalvarAssinatura).performClick();
        assertEquals("Atenção, o cliente deve assinar primeiro", ShadowToast.getTextOfLatestToast());
        assertFalse(tela.isFinishing());

        assinar(tela);
        tela.findViewById(R.id.btoSalvarAssinatura).performClick();
        // For the holder, the file name is the VendaId followed by _ASSINATURA.png.
        File arquivo = new File(Environment.getExternalStorageDirectory(), "HsVendas/Assinaturas/7010_ASSINATURA.png");
        assertTrue(arquivo.exists());
        ShadowActivity resposta = Shadows.shadowOf(tela);
        assertEquals(Activity.RESULT_OK, resposta.getResultCode());

        // Delivering the result by hand is what makes the form set Assinatura to SIM and add the
        // ASSINATURA photo row with the file's path.
        Shadows.shadowOf(cadastro).receiveResult(pedido, resposta.getResultCode(), resposta.getResultIntent());
        assertEquals("SIM", VendasCadastroTest.valor(db, "SELECT Assinatura FROM vendacadastro"));
        assertEquals(arquivo.getPath(), VendasCadastroTest.valor(db, "SELECT CaminhoArquivo FROM fotosporvenda WHERE TipoFoto='ASSINATURA'"));

        VendasCadastro reaberto = VendasCadastroTest.abrirVenda(id);
        BitmapDrawable mostrada = (BitmapDrawable) ((ImageView) reaberto.findViewById(R.id.ivAssinatura)).getDrawable();
        // The reopened form must load its bitmap from that same path, which the bitmap shadow
        // records.
        assertEquals(arquivo.getPath(), Shadows.shadowOf(mostrada.getBitmap()).getCreatedFromPath());
    }

    /** The second holder's signature, opened from the photo list, fills its "SEM FOTO" row. */
    @Test
    public void assinaturaDoSegundoTitularPreencheSuaFoto() {
        Ambiente.iniciar();
        SQLiteDatabase db = VendasCadastroTest.banco();
        // The second holder's row starts with CaminhoArquivo 'SEM FOTO', and its generated id
        // becomes part of the file name.
        db.execSQL("INSERT INTO fotosporvenda (VendaId, TipoFoto, Arquivo, CaminhoArquivo) VALUES ('7011','ASSINATURA SEGUNDO TITULAR','7011','SEM FOTO')");
        String fotoId = VendasCadastroTest.valor(db, "SELECT id FROM fotosporvenda");
        // Built by hand with the extras the photo list passes: the sale, the signature type and
        // the photo row id.
        Intent pedido = new Intent(RuntimeEnvironment.getApplication(), VendasAssinatura.class)
                .putExtra("Chave_VendaId", "7011").putExtra("Chave_Tipo", "ASSINATURA SEGUNDO TITULAR").putExtra("Chave_FotoId", fotoId);
        VendasAssinatura tela = Robolectric.buildActivity(VendasAssinatura.class, pedido).setup().get();

        assinar(tela);
        tela.findViewById(R.id.btoSalvarAssinatura).performClick();
        // Spaces in the type become underscores and the row id is appended; for example VendaId
        // 7011 with row id 1 gives 7011-ASSINATURA_SEGUNDO_TITULAR-1.png.
        File arquivo = new File(Environment.getExternalStorageDirectory(),
                "HsVendas/fotosassociados/7011-ASSINATURA_SEGUNDO_TITULAR-" + fotoId + ".png");
        assertTrue(arquivo.exists());
        // The existing row is updated in place, so the first row of the table now holds the new
        // file's path.
        assertEquals(arquivo.getPath(), VendasCadastroTest.valor(db, "SELECT CaminhoArquivo FROM fotosporvenda"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
    }
}
