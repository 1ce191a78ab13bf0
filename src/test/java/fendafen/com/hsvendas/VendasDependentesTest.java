/*
 * Exercises the dependents screen under Robolectric against the BancodeDados database, with one
 * add-on row (id 77) inserted before each test. Each test builds VendasDependentes either from the
 * intent the sale form starts or from hand-made extras that mirror the sale form's. It fills the
 * fields, answers the picker activities with canned result intents, and then calls the save or
 * delete action. Rows are read back through linha, which joins the first row's columns with |. A
 * save that passes closes the screen. A rejected save keeps the screen open, shows the
 * missing-data toast and leaves the sale with one dependent row.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** J21: a sale's dependents and pets (VendasDependentes), opened from VendasCadastro. */
@RunWith(RobolectricTestRunner.class)
public class VendasDependentesTest {

    /**
     * Sale id shared by every helper and query; the delete test adds rows under a second sale id
     * to show that only this sale's photo rows go.
     */
    private static final String VENDA = "DEP5-1";
    private SQLiteDatabase db;

    @Before
    public void antes() {
        // The add-on row inserted next is what the add-on spinners list and what the dependente
        // helper's AdicionalId 77 and "SEGURO VIDA" refer to.
        db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        db.execSQL("INSERT INTO adicional (AdicionalId, Adicional, ValorAdicional) VALUES ('77', 'SEGURO VIDA', 9.9)");
    }

    /** Add a dependent and a pet from VendasCadastro: rows, placeholder photos, and the list back on return. */
    @Test
    public void incluiDependenteEPetPelaVenda() {
        // With these preferences the saves create mandatory placeholder photos: a documents photo
        // for the dependent, a second-holder signature because the toggle below is checked, and a
        // pet photo, as the later query asserts.
        Ambiente.prefs("FotosDependentes", "SIM", "FotosObrigatorias", "SIM", "ExigeAssinaturaSegundoTitular", "SIM",
                "ExigeFotoPet", "SIM");
        VendasCadastro venda = abrirVenda();

        VendasDependentes dep = abrirDe(venda);
        dep.edtDependente.setText("maria da silva");
        dep.edtDataNascDependente.setText("01/01/2000");
        dep.edtCPF.setText("52998224725");
        dep.edtIdentidade.setText("1234567");
        // Position 2 of the sex spinner is stored as FEMININO in the assertion below.
        dep.spnSexoDependente.setSelection(2);
        dep.tbSegundoTitular.setChecked(true);
        escolherParentescoEEstadoCivil(dep);
        // Position 1 is the add-on inserted in antes; the helper idles the looper so the spinner's
        // selection listener runs before the save.
        selecionar(dep.spnAdicionalDependente, 1);
        dep.AdicionarAlterarDependente(null);
        assertTrue(dep.isFinishing());
        // Returning the dependent screen's result to the sale form lets it reload before the pet
        // screen is opened from it.
        devolver(venda, dep);

        VendasDependentes pet = abrirDe(venda);
        // The type toggle switches the screen to pet mode, which is stored with Tipo PET and
        // Parentesco PET.
        pet.tbTipoDependente.performClick();
        pet.edtDependente.setText("rex");
        pet.spnEspecie.setSelection(1);
        pet.spnSexoPet.setSelection(1);
        pet.edtRaca.setText("VIRA-LATA");
        pet.edtCor.setText("CARAMELO");
        pet.edtIdadePet.setText("3");
        pet.edtPeso.setText("12");
        pet.AdicionarAlterarDependente(null);
        assertTrue(pet.isFinishing());
        devolver(venda, pet);

        // The name is upper-cased and the CPF is stored as 529.982.247-25. Kinship FILHA/3 and
        // SOLTEIRO(A) come from the canned picker answers, and 77/SEGURO VIDA come from the
        // spinner. Classificacao is 1 here and 2 for the pet added after it.
        assertEquals("MARIA DA SILVA|1|FILHA|3|SOLTEIRO(A)|FEMININO|529.982.247-25|SIM|DEPENDENTE|77|SEGURO VIDA",
                linha("SELECT Dependente, Classificacao, Parentesco, ParentescoId, EstadoCivil, Sexo, CPF, SegundoTitular, Tipo,"
                        + " AdicionalId, Adicional FROM dependentes WHERE VendaId=? AND Tipo='DEPENDENTE'", VENDA));
        assertEquals("REX|2|PET|CACHORRO|MACHO|NAO",
                linha("SELECT Dependente, Classificacao, Parentesco, Especie, Sexo, SegundoTitular FROM dependentes"
                        + " WHERE VendaId=? AND Tipo='PET'", VENDA));
        // Only placeholder rows (path SEM FOTO) that are marked mandatory are joined, sorted so
        // the group_concat order is fixed; the DOCS- and PET- types carry the upper-cased names.
        assertEquals("ASSINATURA SEGUNDO TITULAR,DOCS-MARIA DA SILVA,PET-REX",
                linha("SELECT group_concat(TipoFoto) FROM (SELECT TipoFoto FROM fotosporvenda WHERE VendaId=?"
                        + " AND CaminhoArquivo='SEM FOTO' AND Obrigatoria='SIM' ORDER BY TipoFoto)", VENDA));
        ListView lista = venda.findViewById(R.id.lvDependentes);
        // Two list rows show the form reloaded after each of the two returns.
        assertEquals(2, lista.getAdapter().getCount());
    }

    /** Edit with the extras a row of the list sends; the category picker (GOLDSYSTEM) sets category and value. */
    @Test
    public void alteraDependente() {
        // Set before the screen opens; with this connection type the category action starts the
        // picker that is checked below with request code 18.
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        int id = dependente(VENDA, "JOAO", "NAO");
        VendasDependentes dep = abrir(edicao(id, "JOAO", "NAO"));
        // The add-on name in the edit extras preselects the matching spinner entry.
        assertEquals("SEGURO VIDA", dep.spnAdicionalDependente.getSelectedItem().toString());

        dep.edtDependente.setText("joao pedro");
        dep.abrirCategoria(null);
        ShadowActivity.IntentForResult categoria = Shadows.shadowOf(dep).getNextStartedActivityForResult();
        assertEquals(18, categoria.requestCode);
        // The picker receives the kinship taken from the edit extras.
        assertEquals("FILHO", categoria.intent.getStringExtra("Chave_Parentesco"));
        // The canned answer supplies id 9, a name and value 12.5, replacing the category 8 and
        // value 0.0 that the edit extras carried.
        Shadows.shadowOf(dep).receiveResult(categoria.intent, Activity.RESULT_OK, new Intent()
                .putExtra("Chave_CategoriaId", "9").putExtra("Chave_Categoria", "FILHO ATE 21").putExtra("Chave_CategoriaValor", 12.5));
        dep.AdicionarAlterarDependente(null);

        assertTrue(dep.isFinishing());
        // A count of 1 shows the save updated the existing row instead of inserting another, while
        // keeping add-on 77.
        assertEquals("JOAO PEDRO|9|FILHO ATE 21|12.5|77|1",
                linha("SELECT Dependente, CategoriaId, Categoria, ValorAdicional, AdicionalId, count(*) FROM dependentes"
                        + " WHERE VendaId=?", VENDA));
    }

    /** Deleting a dependent removes its row and its placeholders of this sale only. */
    @Test
    public void excluiDependenteSoComAsFotosDaVenda() {
        // Saved with second holder SIM; the signature placeholder of this sale is among the rows
        // deleted with it.
        int id = dependente(VENDA, "JOAO", "SIM");
        foto(VENDA, "DOCS-JOAO");
        foto(VENDA, "ASSINATURA SEGUNDO TITULAR");
        foto(VENDA, "TITULAR");
        // The same photo type under another sale id must survive the delete.
        foto("DEP5-2", "DOCS-JOAO");
        VendasDependentes dep = abrir(edicao(id, "JOAO", "SIM"));

        dep.btoExcluir.performClick();
        // The delete asks for confirmation first; the positive button performs it, and idling runs
        // its posted work before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dep.isFinishing());
        assertNull(linha("SELECT id FROM dependentes WHERE id=?", "" + id));
        // Only this sale's TITULAR row and the other sale's DOCS-JOAO row remain, sorted by the
        // concatenated key.
        assertEquals("DEP5-1 TITULAR,DEP5-2 DOCS-JOAO",
                linha("SELECT group_concat(v) FROM (SELECT VendaId || ' ' || TipoFoto AS v FROM fotosporvenda ORDER BY v)"));
    }

    /** Duplicate name, age over the plan's maximum, invalid CPF and ExigeDataNascimentoDependente each block the save. */
    @Test
    public void verificacoesBloqueiamAGravacao() {
        // Built with no intent extras and discarded; finishing setup without an exception is the
        // whole check.
        Robolectric.buildActivity(VendasDependentes.class).setup();   // no extras: a new dependent, no crash
        Ambiente.prefs("ExigeDataNascimentoDependente", "SIM");
        dependente(VENDA, "JOAO", "NAO");
        // A maximum age of 30 puts the 1950 birth date below over the limit, while 2015 stays
        // under it.
        VendasDependentes dep = abrir(novo(30));
        dep.spnSexoDependente.setSelection(1);
        escolherParentescoEEstadoCivil(dep);

        // Lower case with a trailing space still counts as the saved JOAO, so the save is blocked
        // as a duplicate.
        dep.edtDependente.setText("joao ");
        dep.edtDataNascDependente.setText("01/01/2015");
        bloqueado(dep);
        dep.edtDependente.setText("PEDRO");
        // Over 30 years old: blocked, with the error placed on the age field.
        dep.edtDataNascDependente.setText("01/01/1950");
        bloqueado(dep);
        assertNotNull(dep.edtIdade.getError());
        dep.edtDataNascDependente.setText("01/01/2015");
        // Differs from the CPF accepted in the first test only in its last digit, and is rejected
        // with an error on the CPF field.
        dep.edtCPF.setText("52998224724");
        bloqueado(dep);
        assertNotNull(dep.edtCPF.getError());
        dep.edtCPF.setText("");
        // With ExigeDataNascimentoDependente set to SIM, an empty birth date blocks the save; the
        // CPF is cleared so the missing date is the only fault left.
        dep.edtDataNascDependente.setText("");
        bloqueado(dep);

        dep.edtDataNascDependente.setText("01/01/2015");
        dep.AdicionarAlterarDependente(null);
        assertTrue(dep.isFinishing());
        // Two rows: the JOAO seeded above and the PEDRO saved now.
        assertEquals("2", linha("SELECT count(*) FROM dependentes WHERE VendaId=?", VENDA));
    }

    /**
     * A birth date 10 days ago (age 0) opens for editing, opens the category picker and saves; a
     * new dependent typed with accents, a dot and double spaces is a duplicate of the saved name.
     */
    @Test
    public void recemNascidoENomeComAcento() {
        int id = dependente(VENDA, "JOSE DA SILVA", "NAO");
        Bundle extras = edicao(id, "JOSE DA SILVA", "NAO");
        // Uses the dd/MM/yyyy pattern of the screen's other dates; a date ten days ago gives an
        // age of 0 years.
        extras.putString("Chave_DataNascimento", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10))));
        VendasDependentes dep = abrir(extras);
        assertEquals("0 ANO(s)", dep.edtIdade.getText().toString());
        dep.abrirCategoria(null);
        // Age 0 must reach the picker as 0, not as the -1 default that would mean the extra is
        // missing.
        assertEquals(0, Shadows.shadowOf(dep).getNextStartedActivityForResult().intent.getIntExtra("Chave_Idade", -1));
        dep.AdicionarAlterarDependente(null);
        assertTrue(dep.isFinishing());
        // linha reads the stored age back as text.
        assertEquals("0", linha("SELECT Idade FROM dependentes WHERE id=?", "" + id));

        VendasDependentes novo = abrir(novo(99));
        novo.spnSexoDependente.setSelection(1);
        escolherParentescoEEstadoCivil(novo);
        // Despite the accent, the dot and the double space, this name is expected to match the
        // saved JOSE DA SILVA, so the save is blocked as a duplicate.
        novo.edtDependente.setText("José da  Silva.");
        bloqueado(novo);
    }

    /**
     * Shared check for a rejected save: the screen stays open, the missing-data toast is shown,
     * and the sale still has one dependent row, so every caller must have seeded exactly one.
     */
    private void bloqueado(VendasDependentes dep) {
        dep.AdicionarAlterarDependente(null);
        assertFalse(dep.isFinishing());
        assertEquals("Dependente faltando dados !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", linha("SELECT count(*) FROM dependentes WHERE VendaId=?", VENDA));
    }

    private VendasCadastro abrirVenda() {
        return abrirVenda(db, VENDA);
    }

    /** A saved sale whose plan allows 5 dependents up to 99 years, opened as the sales list opens it. */
    static VendasCadastro abrirVenda(SQLiteDatabase db, String venda) {
        // IdadeMaxima 99 and MaximoDependentes 5 leave room for both the dependent and the pet of
        // the first test.
        db.execSQL("INSERT INTO planos (planoid, NomePlano, ValorPlano, ValorAdesao, Carencia, IdadeMaxima, MaximoDependentes)"
                + " VALUES ('P5', 'PLANO FAMILIA', 50.0, 20.0, 90, 99, 5)");
        ContentValues v = new ContentValues();
        v.put("VendaId", venda);
        v.put("PlanoId", "P5");
        v.put("CobradorId", "");
        v.put("TipoPagamentoTaxaAdesao", "");
        v.put("Status", "PENDENTE");
        // insertOrThrow turns a failed insert into a test failure instead of a -1 id passed to the
        // opener.
        return VendasCadastroTest.abrirVenda((int) db.insertOrThrow("vendacadastro", null, v));
    }

    /** The "Adicionar dependente" button of the sale, then the screen it starts. */
    private VendasDependentes abrirDe(VendasCadastro venda) {
        venda.AbrirDependente(null);
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(venda).getNextStartedActivityForResult();
        // Request code 13 is the one the sale form reloads on, which devolver relies on.
        assertEquals(13, pedido.requestCode);
        return Robolectric.buildActivity(VendasDependentes.class, pedido.intent).setup().get();
    }

    /** The screen closes without a result; VendasCadastro reloads on request 13 whatever the result. */
    private void devolver(VendasCadastro venda, VendasDependentes dep) {
        // receiveResult looks up the started request by an equal intent (Intent.filterEquals), so
        // a new intent naming VendasDependentes finds request 13; the data is null because the
        // screen finishes without a result intent.
        Intent pedido = new Intent(venda, VendasDependentes.class);
        Shadows.shadowOf(venda).receiveResult(pedido, Shadows.shadowOf(dep).getResultCode(), null);
    }

    private VendasDependentes abrir(Bundle extras) {
        // Unlike abrirDe, there is no request code here: the screen is built straight from the
        // extras.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VendasDependentes.class).putExtras(extras);
        return Robolectric.buildActivity(VendasDependentes.class, it).setup().get();
    }

    /** The extras of VendasCadastro.AbrirDependente. */
    private Bundle novo(int idadeMaxima) {
        Bundle b = new Bundle();
        b.putString("Chave_VendaId", VENDA);
        b.putString("Chave_PlanoId", "P5");
        b.putInt("Chave_IdadeMaxima", idadeMaxima);
        b.putString("Chave_Tipo", "DEPENDENTE");
        return b;
    }

    /** The extras of VendasCadastro.onItemClick for a dependent row saved by dependente(). */
    private Bundle edicao(int id, String nome, String segundoTitular) {
        // Maximum age 99 keeps the 2010 birth date, and the recent date of the newborn test, well
        // inside the limit.
        Bundle b = novo(99);
        b.putInt("Chave_IDDependente", id);
        b.putString("Chave_Dependente", nome);
        b.putString("Chave_DataNascimento", "01/01/2010");
        b.putString("Chave_CPF", "");
        b.putString("Chave_Identidade", "");
        b.putString("Chave_Sexo", "MASCULINO");
        b.putString("Chave_Parentesco", "FILHO");
        b.putString("Chave_ParentescoId", "2");
        b.putString("Chave_EstadoCivil", "SOLTEIRO(A)");
        b.putString("Chave_EstadoCivilId", "1");
        b.putString("Chave_AdicionalDependente", "SEGURO VIDA");
        // Value 0.0 and category 8 are what alteraDependente's picker answer replaces.
        b.putDouble("Chave_ValorAdicional", 0.0);
        b.putString("Chave_Categoria", "FILHO");
        b.putString("Chave_CategoriaId", "8");
        b.putString("Chave_SegundoTitular", segundoTitular);
        b.putString("Chave_DependenteExtra", "NAO");
        return b;
    }

    /** The two pickers, answered as VendasSelecionarParentesco and VendasSelecionarEstadoCivil answer. */
    private void escolherParentescoEEstadoCivil(VendasDependentes dep) {
        dep.abrirParentesco(null);
        ShadowActivity.IntentForResult p = Shadows.shadowOf(dep).getNextStartedActivityForResult();
        // Only the kinship picker's target class is checked; the marital-status request is
        // answered without checking its target.
        assertEquals(VendasSelecionarParentesco.class.getName(), p.intent.getComponent().getClassName());
        Shadows.shadowOf(dep).receiveResult(p.intent, Activity.RESULT_OK,
                new Intent().putExtra("Chave_ParentescoId", "3").putExtra("Chave_Parentesco", "FILHA"));
        dep.abrirEstadoCivil(null);
        ShadowActivity.IntentForResult e = Shadows.shadowOf(dep).getNextStartedActivityForResult();
        Shadows.shadowOf(dep).receiveResult(e.intent, Activity.RESULT_OK,
                new Intent().putExtra("Chave_EstadoCivilId", "1").putExtra("Chave_EstadoCivil", "SOLTEIRO(A)"));
    }

    private static void selecionar(Spinner spinner, int posicao) {
        spinner.setSelection(posicao);
        // Idling delivers the spinner's posted selection callback so the choice takes effect
        // before the next action.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int dependente(String venda, String nome, String segundoTitular) {
        ContentValues v = new ContentValues();
        v.put("VendaId", venda);
        // Written straight to the table with only the columns the tests read; add-on 77 matches
        // the row inserted in antes.
        v.put("Classificacao", 1);
        v.put("Dependente", nome);
        v.put("Parentesco", "FILHO");
        v.put("Nascimento", "01/01/2010");
        v.put("AdicionalId", "77");
        v.put("Adicional", "SEGURO VIDA");
        v.put("SegundoTitular", segundoTitular);
        // The returned rowid serves as Chave_IDDependente and in the WHERE id=? queries.
        return (int) db.insertOrThrow("dependentes", null, v);
    }

    private void foto(String venda, String tipo) {
        ContentValues v = new ContentValues();
        v.put("VendaId", venda);
        // Placeholder row: path SEM FOTO and mandatory, the same shape the first test's photo
        // query selects.
        v.put("Arquivo", venda);
        v.put("CaminhoArquivo", "SEM FOTO");
        v.put("TipoFoto", tipo);
        v.put("Obrigatoria", "SIM");
        db.insertOrThrow("fotosporvenda", null, v);
    }

    /** The first row's columns joined by |, or null. */
    private String linha(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            // Returns null when the query yields no rows, which the delete test asserts on.
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder();
            // Each column is read with getString, so numbers come back as text (12.5, 0), and an
            // SQL NULL is appended as "null".
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
            return s.toString();
        }
    }
}
