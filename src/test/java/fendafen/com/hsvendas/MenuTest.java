package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The launcher opens Menu; on an install the company has not activated it opens BoasVindas. */
    @Test
    public void launcherSemAtivacaoAbreBoasVindas() {
        Ambiente.iniciar();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Menu menu = Robolectric.buildActivity(Menu.class, launcher).setup().get();

        Intent aberta = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(BoasVindas.class.getName(), aberta.getComponent().getClassName());
    }

    /** An activated install missing its permissions asks for all of them in one request (Android drops one made while another is pending). */
    @Test
    public void pedeAsPermissoesQueFaltamNumSoPedido() {
        Ambiente.iniciar();
        Ambiente.prefs().edit().putBoolean("Ativado", true).commit();
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

        assertEquals(Arrays.asList(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(Shadows.shadowOf(menu).getLastRequestedPermission().requestedPermissions));
    }
}
