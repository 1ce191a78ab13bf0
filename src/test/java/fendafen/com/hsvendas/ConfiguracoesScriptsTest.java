package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fendafen.com.hsvendas.DataBase.BancodeDados;

/** Configuracoes "Scripts SQL" with the scripts of servicos_dados.sql: one automatic (an index), one not (DELETE FROM log). */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesScriptsTest {

    /** The server's scripts are listed; a tapped one goes to the box and runs; a bad one shows the failure. */
    @Test
    public void listaEExecutaOScriptDigitado() {
        SQLiteDatabase db = banco();
        Configuracoes_Scripts tela = abrir();
        ListView lista = tela.findViewById(R.id.lvScripts);
        for (int i = 0; i < lista.getCount(); i++) {
            android.view.View linha = lista.getAdapter().getView(i, null, lista);
            if (((TextView) linha.findViewById(R.id.tvNomeScript)).getText().toString().equals("Limpar log")) {
                lista.performItemClick(linha, i, i);
            }
        }
        EditText sql = tela.findViewById(R.id.edtSql);
        assertEquals("DELETE FROM log", sql.getText().toString());
        tela.ExecutarStringSql(null);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log"));
        assertEquals("", sql.getText().toString());

        sql.setText("DELET FROM log");
        tela.ExecutarStringSql(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Falha: "));
        assertEquals("DELET FROM log", sql.getText().toString());
    }

    /** Executar todos runs only the scripts marked Automatico=SIM. */
    @Test
    public void executaTodosOsAutomaticos() {
        SQLiteDatabase db = banco();
        abrir().ExecutarTodosStringSql(null);
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'idx_vendacadastro_status'", null));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log"));
    }

    /** The app's database with one log row. */
    private static SQLiteDatabase banco() {
        Context c = Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(c).getWritableDatabase();
        db.execSQL("INSERT INTO log (Tipo, Descricao) VALUES ('TESTE', 'ConfiguracoesScriptsTest')");
        return db;
    }

    /** Opened from Configuracoes "Scripts SQL", once the server's list is shown. */
    private static Configuracoes_Scripts abrir() {
        Configuracoes configuracoes = Robolectric.buildActivity(Configuracoes.class).setup().get();
        configuracoes.abrirScritps();
        Configuracoes_Scripts tela = Robolectric.buildActivity(Configuracoes_Scripts.class,
                shadowOf(configuracoes).getNextStartedActivity()).setup().get();
        try {
            Ambiente.esperar(() -> ((ListView) tela.findViewById(R.id.lvScripts)).getCount() >= 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return tela;
    }
}
