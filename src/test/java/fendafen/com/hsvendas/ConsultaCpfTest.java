/*
 * Tests the CPF lookup screen on the default MySQL path. Before each test, one client and two
 * dependents sharing a CPF are seeded in MySQL and a fresh screen is built. The tests click the
 * screen's button, wait for the CPF field to be cleared, and then read the result view and the
 * local ConsultadeDados log through consultadeDados, which joins the rows into one string.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import fendafen.com.hsvendas.DataBase.BancodeDados;

/** J17 on the MySQL path: the CPF is counted among holders and dependents and the lookup is logged. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaCpfTest {

    /**
     * Rebuilt in preparar before each test, so no screen state carries from one test to the next.
     */
    private Consulta_Cpf tela;

    @Before
    public void preparar() throws Exception {
        Ambiente.iniciar();
        Ambiente.prefs("VendedorId", "7101");
        // Rows are removed by ClienteId and by both CPFs, so leftovers from earlier runs cannot
        // change the expected counts of one holder and two dependents.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my,
                    "DELETE FROM tblcliente WHERE ClienteId = 7111 OR Cpf IN ('71017101744', '71017101825')",
                    "DELETE FROM tbldependente WHERE ClienteId = 7111 OR Cpf IN ('71017101744', '71017101825')",
                    "INSERT INTO tblcliente (ClienteId, Cliente, Cpf) VALUES (7111, 'TITULAR CPF I7', '71017101825')",
                    "INSERT INTO tbldependente (ClienteId, Dependente, Cpf) VALUES (7111, 'DEP 1', '71017101825'), (7111, 'DEP 2', '71017101825')");
        }
        tela = Robolectric.buildActivity(Consulta_Cpf.class).setup().get();
    }

    /** A CPF found nowhere shows NADA CONSTA; one found shows the counts; both are logged in ConsultadeDados. */
    @Test
    public void consultaMostraNadaConstaOuAsQuantidades() throws Exception {
        TextView resultado = tela.findViewById(R.id.tvResultado);
        consultar("71017101744");
        assertEquals("NADA CONSTA", resultado.getText().toString());
        consultar("71017101825");
        assertEquals(" Titular: 1\n\n Dependente: 2\n\n", resultado.getText().toString());

        // The rows come ordered by id and joined with ';', so the absent CPF's NADA CONSTA row
        // comes before the POSITIVA row.
        assertEquals("710.171.017-44|NADA CONSTA|7101;710.171.018-25|POSITIVA|7101", consultadeDados());
    }

    /** A lookup that cannot reach the server, after one that found the CPF, shows and logs no result. */
    @Test
    public void consultaSemServidorNaoMostraResultado() throws Exception {
        consultar("71017101825");
        // Port 1 is expected to refuse the connection, so the next lookup should end in the
        // access-error toast.
        Ambiente.prefs("PortaServidor", "1");
        ((EditText) tela.findViewById(R.id.edtCpf)).setText("71017101744");
        botaoConsultar().performClick();
        Ambiente.esperar(() -> ShadowToast.showedToast("Erro de acesso !!!"));
        // Five seconds covers the four-second delay before a result would be shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(View.GONE, tela.findViewById(R.id.tvResultado).getVisibility());
        // Only the first, successful lookup is logged; the failed one adds no row.
        assertEquals("710.171.018-25|POSITIVA|7101", consultadeDados());
    }

    /** An invalid CPF is refused before any lookup, and nothing is logged. */
    @Test
    public void cpfInvalidoRecusado() throws Exception {
        ((EditText) tela.findViewById(R.id.edtCpf)).setText("12345678900");
        botaoConsultar().performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertTrue(ShadowToast.showedToast("Atenção o Cpf informado não esta correto, verifique!!!"));
        assertEquals(View.GONE, tela.findViewById(R.id.tvResultado).getVisibility());
        // An empty string means ConsultadeDados has no rows at all.
        assertEquals("", consultadeDados());
    }

    /**
     * Completion is detected by the CPF field being emptied, which happens after the result is
     * shown.
     */
    private void consultar(String cpf) throws Exception {
        ((EditText) tela.findViewById(R.id.edtCpf)).setText(cpf);
        botaoConsultar().performClick();
        // the result is shown 4 s after the lookup ends, and the field is then cleared
        Ambiente.esperar(() -> {
            // Each check advances the main looper one second, so a wait of several checks covers
            // the four-second delay.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ((EditText) tela.findViewById(R.id.edtCpf)).getText().length() == 0;
        });
    }

    private View botaoConsultar() {
        // The button has no id used here; it is taken as the second child of the CPF field's
        // parent, so a layout change there would make these tests click the wrong view.
        return ((ViewGroup) tela.findViewById(R.id.edtCpf).getParent()).getChildAt(1);
    }

    /**
     * Returns an empty string when the table has no rows; the try closes both the cursor and the
     * database.
     */
    private String consultadeDados() {
        StringBuilder linhas = new StringBuilder();
        try (SQLiteDatabase db = new BancodeDados(tela).getReadableDatabase();
             Cursor c = db.rawQuery("SELECT Cpf || '|' || Resultado || '|' || VendedorId FROM ConsultadeDados ORDER BY id", null)) {
            while (c.moveToNext()) linhas.append(linhas.length() > 0 ? ";" : "").append(c.getString(0));
        }
        return linhas.toString();
    }
}
