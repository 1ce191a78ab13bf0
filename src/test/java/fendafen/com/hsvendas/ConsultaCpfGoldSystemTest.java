/*
 * Exercises the CPF lookup screen with the GoldSystem connection type under Robolectric. The test
 * seeds one holder and two dependents with the same CPF in the GoldSystem database. It then checks
 * the answer shown for an absent CPF and for the seeded one, then a lookup that cannot connect,
 * and finally the rows written to the local ConsultadeDados table. The helper consultar runs each
 * lookup by filling the field, calling the screen's handler and advancing the main looper until
 * the result view becomes visible.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.time.Duration;

import fendafen.com.hsvendas.DataBase.BancodeDados;

/** Consulta_Cpf with TipodeConexao GOLDSYSTEM: counts in Associados and Dependentes. Ids 8802.. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaCpfGoldSystemTest {

    /** Types the CPF, asks, and waits the 4 s the screen shows its animation before the answer. */
    private static String consultar(Consulta_Cpf tela, String cpf) throws Exception {
        TextView resultado = tela.findViewById(R.id.tvResultado);
        ((EditText) tela.findViewById(R.id.edtCpf)).setText(cpf);
        // The handler is called directly with a null View, as a click would call it, so no button
        // lookup is needed.
        tela.ConsultarCPF(null);
        // Each check first moves the main looper's clock forward one second, so the screen's
        // delayed display can run before visibility is tested.
        Ambiente.esperar(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return resultado.getVisibility() == View.VISIBLE;
        });
        return resultado.getText().toString();
    }

    @Test
    public void contaTitularesEDependentesOuNadaConsta() throws Exception {
        Ambiente.iniciar();
        // VendedorId 8802 is the value each log row is expected to carry in its third column.
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM", "VendedorId", "8802");
        try (Connection gs = Ambiente.goldSystem()) {
            // Deleting first lets reruns start from exactly one Associados row and two Dependentes
            // rows for this Inscricao and CPF.
            Ambiente.sql(gs, "DELETE FROM Associados WHERE Inscricao = 8802", "DELETE FROM Dependentes WHERE Inscricao = 8802",
                    "INSERT INTO Associados (Inscricao, Cidade, Bairro, Cpf) VALUES (8802, 8802, 'BAIRRO GS 8802', '88010020095')",
                    "INSERT INTO Dependentes (Inscricao, Cpf) VALUES (8802, '88010020095')",
                    "INSERT INTO Dependentes (Inscricao, Cpf) VALUES (8802, '88010020095')");
        }
        Consulta_Cpf tela = Robolectric.buildActivity(Consulta_Cpf.class).setup().get();

        // This CPF is in neither table, so the screen answers with no counts.
        assertEquals("NADA CONSTA", consultar(tela, "88010030058"));
        // One Associados row and two Dependentes rows match the CPF, giving Titular 1 and
        // Dependente 2.
        assertEquals(" Titular: 1\n\n Dependente: 2\n\n", consultar(tela, "88010020095"));

        // a lookup that cannot reach the server shows and logs no result
        Ambiente.prefs("PortaTerc", "1");
        ((EditText) tela.findViewById(R.id.edtCpf)).setText("88010030058");
        tela.ConsultarCPF(null);
        Ambiente.esperar(() -> ShadowToast.showedToast("Erro de acesso !!!"));
        // Idling five seconds, past the four-second delay, gives a late result time to appear, so
        // GONE shows that none was displayed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tela.findViewById(R.id.tvResultado).getVisibility());

        // Two rows are expected, in lookup order, each with the CPF stored in its punctuated form;
        // the failed lookup adds none.
        try (Cursor c = new BancodeDados(tela).getReadableDatabase().rawQuery(
                "SELECT Cpf, Resultado, VendedorId FROM ConsultadeDados ORDER BY id", null)) {
            c.moveToFirst();
            assertEquals("880.100.300-58|NADA CONSTA|8802", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            c.moveToNext();
            assertEquals("880.100.200-95|POSITIVA|8802", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
            assertFalse(c.moveToNext());
        }
    }
}
