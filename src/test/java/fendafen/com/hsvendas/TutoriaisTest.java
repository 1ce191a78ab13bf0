/*
 * Seeds one tutorial row in the services database and opens the tutorial list. It finds that row
 * by its description, taps it and follows the started intent into the video screen. The link is
 * checked as it passes from the row to the Chave_Link extra and then into the WebView that plays
 * it.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;

@RunWith(RobolectricTestRunner.class)
public class TutoriaisTest {

    /**
     * The seeded row gets this link, and the test checks it at both ends of the flow.
     */
    private static final String LINK = "https://www.salesapp.example/tutoriais/teste-visita.mp4";

    /** The tutorials of this app from tutoriais.php; a row opens the video screen, which shows its title and plays its link. */
    @Test
    public void listaDoServidorAbreVideo() throws Exception {
        Ambiente.iniciar();
        try (Connection servicos = Ambiente.servicos()) {
            Ambiente.sql(servicos, "DELETE FROM tutoriais WHERE Id = 9101",
                    "INSERT INTO tutoriais (Id, NomeApp, Setor, Descricao, Link) VALUES (9101, 'VENDAS', 'VISITAS', 'Como registrar uma visita', ?)", new Object[]{LINK});
        }
        Tutotial_Lista lista = Robolectric.buildActivity(Tutotial_Lista.class).setup().get();
        ListView linhas = lista.findViewById(R.id.lvTutoriais);
        Ambiente.esperar(() -> linhas.getAdapter() != null);

        // The service may return other tutorials too, so the row is located by its description;
        // posicao stays -1 only when no row matches.
        int posicao = -1;
        for (int i = 0; i < linhas.getAdapter().getCount(); i++) {
            // getView with a null convert view builds each row, so its description can be read
            // without laying the list out or scrolling it.
            TextView descricao = linhas.getAdapter().getView(i, null, linhas).findViewById(R.id.tvDescricao);
            if (descricao.getText().toString().equals("Como registrar uma visita")) posicao = i;
        }
        linhas.performItemClick(null, posicao, posicao);
        // The list opens the video screen with startActivityForResult, so its intent is taken from
        // that queue.
        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        assertEquals(LINK, pedido.getStringExtra("Chave_Link"));

        // The video screen is built from the exact intent the list sent.
        Tutorial_Video video = Robolectric.buildActivity(Tutorial_Video.class, pedido).setup().get();
        assertEquals("Como registrar uma visita", ((TextView) video.findViewById(R.id.tvDescricao)).getText().toString());
        assertEquals(LINK, shadowOf((WebView) video.findViewById(R.id.wvVideo)).getLastLoadedUrl());
    }
}
