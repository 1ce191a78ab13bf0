/*
 * Starts Menu from the launcher on an activated, registered install whose stored status is
 * BLOQUEADO, while the server's row for the same code is seeded as AGUARDANDO. It then taps the
 * block panel's check button and waits for the toast. It asserts that the panel stays on screen,
 * the stored status is unchanged and the pager never gets an adapter.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;

/** J2: a blocked install asks the company server again; without an ATIVO row the block stays. */
@RunWith(RobolectricTestRunner.class)
public class MenuVerificarAppTest {

    @Test
    public void semLinhaAtivoOBloqueioFica() throws Exception {
        Ambiente.iniciar();
        Ambiente.prefs("AplicativoId", "I7-BLOQ", "IdAplicacao", "I7-BLOQ", "StatusAplicacao", "BLOQUEADO");
        Ambiente.prefs().edit().putBoolean("Ativado", true).putBoolean("AppRegistrado", true).commit();
        // The row is deleted before it is inserted, so a rerun against the same MySQL database
        // starts from exactly one row in the AGUARDANDO state.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my, "DELETE FROM tblaplicativos WHERE AplicativoId = 'I7-BLOQ'",
                    "INSERT INTO tblaplicativos (AplicativoId, FuncionarioId, TipoAplicativo, Status) VALUES ('I7-BLOQ', 7101, 'VENDAS', 'AGUARDANDO')");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Menu menu = Robolectric.buildActivity(Menu.class, launcher).setup().get();
        ViewGroup bloqueio = menu.findViewById(R.id.llBloqueio);
        assertEquals(View.VISIBLE, bloqueio.getVisibility());
        assertEquals("CÓDIGO: I7-BLOQ", ((TextView) menu.findViewById(R.id.tvCodigoAplicacao)).getText().toString());

        // The button is found by position, as the third child of the block panel, so reordering
        // that layout changes what this click hits.
        bloqueio.getChildAt(2).performClick();  // "Verificar" -> VerificarApp
        // esperar polls until the condition holds, because the check answers off the main thread;
        // the toast text is matched exactly, including its trailing null.
        Ambiente.esperar(() -> ShadowToast.showedToast("Aplicativo bloqueado: null"));

        assertEquals(View.VISIBLE, bloqueio.getVisibility());
        assertEquals("BLOQUEADO", Ambiente.prefs().getString("StatusAplicacao", null));
        // A null adapter shows the pager was never filled while the block stayed up.
        assertNull(((ViewPager) menu.findViewById(R.id.viewPager)).getAdapter());
    }
}
