package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
}
