package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;

import fendafen.com.hsvendas.DataBase.BancodeDados;

/** Menu against versaoapp.php (VENDAS 210) and scripts.php; the app is version 1.0.0 (100). */
@RunWith(RobolectricTestRunner.class)
public class MenuVersaoTest {

    /** The server has a newer version: the notice shows. */
    @Test
    public void avisaQueHaVersaoNova() throws Exception {
        Ambiente.iniciar();
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        Ambiente.esperar(() -> menu.ltAlertaNovaVersao.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.llNovaVersao.getVisibility());
    }

    /**
     * On a version change the automatic scripts of this version or newer run once and the version
     * is stored; a script of an older version and one not automatic don't run.
     */
    @Test
    public void scriptsAutomaticosNaTrocaDeVersao() throws Exception {
        Context c = Ambiente.iniciar();
        try (Connection s = Ambiente.servicos()) {
            Ambiente.sql(s, "DELETE FROM scriptsapp WHERE Id = 9101",
                    "INSERT INTO scriptsapp (Id, NomeApp, NomeScript, Script, VersaoApp, Automatico) VALUES"
                            + " (9101, 'VENDAS', 'MenuVersaoTest', 'CREATE TABLE menuversaotest (x)', 99, 'SIM')");
        }
        SQLiteDatabase db = new BancodeDados(c).getWritableDatabase();
        db.execSQL("INSERT INTO log (Tipo, Descricao) VALUES ('TESTE', 'MenuVersaoTest')");
        Robolectric.buildActivity(Menu.class).setup();
        Ambiente.esperar(() -> Ambiente.prefs().getInt("VersaoRegistradaApp", 0) == 100);
        assertEquals(1, objetos(db, "idx_vendacadastro_status"));
        assertEquals(0, objetos(db, "menuversaotest"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log"));

        db.execSQL("DROP INDEX idx_vendacadastro_status");
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        Ambiente.esperar(() -> menu.ltAlertaNovaVersao.getVisibility() == View.VISIBLE);
        assertEquals(0, objetos(db, "idx_vendacadastro_status"));
    }

    private static long objetos(SQLiteDatabase db, String nome) {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = ?", new String[]{nome});
    }
}
