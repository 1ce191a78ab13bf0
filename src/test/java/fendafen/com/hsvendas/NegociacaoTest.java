/*
 * Exercises the negotiation screens against local SQLite and the company MySQL. They cover the
 * list of local associates with its city filter and detail screen, the download screen that
 * searches MySQL by situation and city and loads rows into associados, and the detail screen for
 * an associate whose dependants are NULL. Local rows are written through BancodeDados after
 * Ambiente.iniciar, and each screen is driven by Robolectric. ShadowLooper idles the main looper
 * wherever setup or a spinner change posts work that the list depends on.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;

import fendafen.com.hsvendas.DataBase.BancodeDados;

@RunWith(RobolectricTestRunner.class)
public class NegociacaoTest {

    /** The local associates, filtered by city, and a row opened in Negociacao_Associado. */
    @Test
    public void listaFiltraPorCidadeEAbreAssociado() {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        db.execSQL("INSERT INTO associados (Cliente, Cidade, Bairro, Plano, Situacao, Dependentes, Mensalidades) VALUES "
                + "('ANA', 'PALMAS', 'CENTRO', 'OURO', 'CANCELADO', 'JOSE;MARIA', '01-2026'), "
                + "('BETO', 'GURUPI', 'SUL', 'PRATA', 'EM CARENCIA', '', '')");

        Negociacao_Lista lista = Robolectric.buildActivity(Negociacao_Lista.class).setup().get();
        // Idling runs the work posted during setup, so the list is filled before its count is
        // read.
        ShadowLooper.idleMainLooper();
        ListView lv = lista.findViewById(R.id.lvNegociacoes);
        assertEquals(2, lv.getAdapter().getCount());

        Spinner cidade = lista.findViewById(R.id.spnCidade);
        cidade.setSelection(2); // SELECIONE, GURUPI, PALMAS
        // The selection listener only runs when the looper is idled, so without this the count
        // would still be 2.
        ShadowLooper.idleMainLooper();
        assertEquals(1, lv.getAdapter().getCount());

        // Robolectric records the started intent without launching it, so that intent is replayed
        // into a fresh Negociacao_Associado.
        Shadows.shadowOf(lv).performItemClick(0);
        Intent aberta = Shadows.shadowOf(lista).getNextStartedActivity();
        Negociacao_Associado associado = Robolectric.buildActivity(Negociacao_Associado.class, aberta).setup().get();
        assertEquals("ANA", ((TextView) associado.findViewById(R.id.tvTitular)).getText().toString());
        // Dependentes is stored separated by semicolons and is shown one per line.
        assertEquals("JOSE\nMARIA", ((TextView) associado.findViewById(R.id.tvDependentes)).getText().toString());
    }

    /** The negotiators' associates of a city searched on MySQL and loaded into associados. */
    @Test
    public void baixarDadosPesquisaECarregaAssociados() throws Exception {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        // This is the only local city, so it is the one entry after the first at spinner position
        // 1.
        db.execSQL("INSERT INTO cidades (cidadeid, cidade) VALUES ('1', 'CIDADE NEG11')");
        try (Connection con = Ambiente.mysql()) {
            // Deletes run from dependants to clients to collectors so reruns start clean. One
            // client belongs to a NEGOCIADOR and one to a COBRADOR, so the search lists both while
            // the load below keeps only CARLA.
            Ambiente.sql(con, "DELETE FROM tbldependente WHERE ClienteId IN (11001, 11002)",
                    "DELETE FROM tblcliente WHERE ClienteId IN (11001, 11002)",
                    "DELETE FROM tblcobrador WHERE CobradorId IN (11001, 11002)",
                    "INSERT INTO tblcobrador (CobradorId, tipo) VALUES (11001, 'NEGOCIADOR'), (11002, 'COBRADOR')",
                    "INSERT INTO tblcliente (ClienteId, Cliente, Cidade, Bairro, CobradorId, Situacao, DataContrato) VALUES "
                            + "(11001, 'CARLA', 'CIDADE NEG11', 'VILA', 11001, 'CANCELADO', '2020-05-01'), "
                            + "(11002, 'DIEGO', 'CIDADE NEG11', 'VILA', 11002, 'CANCELADO', '2020-05-01')",
                    "INSERT INTO tbldependente (ClienteId, Dependente) VALUES (11001, 'LUCAS')");
        }

        Negociacao_BaixarDados baixar = Robolectric.buildActivity(Negociacao_BaixarDados.class).setup().get();
        ((Spinner) baixar.findViewById(R.id.spnSituacao)).setSelection(2); // SELECIONE, EM CARENCIA, CANCELADO
        ((Spinner) baixar.findViewById(R.id.spnCidade)).setSelection(1);
        ShadowLooper.idleMainLooper();

        // The click handler is called directly, with a null view.
        baixar.cmdPesquisaDados(null);
        ListView lv = baixar.findViewById(R.id.lvNegociacoes);
        // The search answers asynchronously, so the test waits until the adapter exists and holds
        // the two CANCELADO clients of the city.
        Ambiente.esperar(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("associados carregados com Successo!!!", ShadowToast.getTextOfLatestToast());
        // a search without rows leaves the list on screen as it was
        ((Spinner) baixar.findViewById(R.id.spnSituacao)).setSelection(3); // SUSPENSO
        ShadowLooper.idleMainLooper();
        baixar.cmdPesquisaDados(null);
        Ambiente.esperar(() -> "No Data found!".equals(ShadowToast.getTextOfLatestToast()));
        // requestLayout plus an idle makes the ListView re-read its adapter, so a list cleared by
        // the empty search would show in the count.
        lv.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(2, lv.getAdapter().getCount());
        ((Spinner) baixar.findViewById(R.id.spnSituacao)).setSelection(2);
        // The situation goes back to CANCELADO, so the load works on the same selection as the
        // first search.
        ShadowLooper.idleMainLooper();

        baixar.CmdcarregarNegociacaoes(null);
        // The load is also asynchronous; the wait ends when associados holds the one negotiator's
        // client, with LUCAS copied into Dependentes and a Validade set.
        Ambiente.esperar(() -> contar(db) == 1);
        Cursor c = db.rawQuery("SELECT Cliente, Dependentes, Validade FROM associados", null);
        c.moveToFirst();
        assertEquals("CARLA", c.getString(0));
        assertEquals("LUCAS", c.getString(1));
        assertNotNull(c.getString(2));
    }

    /** An associate without dependants (NULL) still shows its open dues. */
    @Test
    public void associadoSemDependentesMostraAsMensalidades() {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        db.execSQL("INSERT INTO associados (Cliente, Mensalidades) VALUES ('CLARA', '01-2026;02-2026')");
        // The row id is passed under the key Chave_IdNegocaicao, spelled as the screen reads it;
        // max(id) picks the row just inserted.
        Intent it = new Intent().putExtra("Chave_IdNegocaicao", (int) DatabaseUtils.longForQuery(db, "SELECT max(id) FROM associados", null));
        Negociacao_Associado associado = Robolectric.buildActivity(Negociacao_Associado.class, it).setup().get();
        // Dependentes is left NULL here, yet the dues still split on semicolons into one per line.
        assertEquals("01-2026\n02-2026", ((TextView) associado.findViewById(R.id.tvTitulos)).getText().toString());
    }

    /**
     * Counts the associados rows for the polling condition in the download test.
     */
    private static int contar(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM associados", null);
        c.moveToFirst();
        return c.getInt(0);
    }
}
