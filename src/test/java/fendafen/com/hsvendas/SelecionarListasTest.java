/*
 * Checks the pick-list screens: cities, bairros, plans, regionals, additionals, civil status,
 * payment place, kinship, dependant categories and funeral homes, plus VendasCadastro receiving
 * picks. Each test seeds local SQLite tables through a fresh BancodeDados and opens a screen with
 * Robolectric, passing the extras its caller sends. It then asserts the row count, taps a row and
 * reads the result extras. The TipodeConexao preference switches several screens between the MYSQL
 * behaviour and tables used with GOLDSYSTEM, so a test sets it with Ambiente.prefs and then opens
 * a new screen, since one already open keeps its list.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pick lists (J20): each started with the extras its caller sends, listing from the local
 * tables as the data loads fill them, and returning the chosen row's extras with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class SelecionarListasTest {

    /**
     * Writable local database, reopened before each test; the tests seed it directly, and one
     * closes it and replaces its file.
     */
    private SQLiteDatabase db;

    @Before
    public void preparar() {
        // Ambiente.iniciar prepares the environment and returns the Context the database helper is
        // built on.
        db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
    }

    private void sqlite(String comando, Object... valores) {
        // Values bind to the ? placeholders in order, so text with quotes needs no escaping.
        db.execSQL(comando, valores);
    }

    private static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup drives the activity through create, start and resume, so the list is filled before
        // the test reads it.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    private static <T extends Activity> T abrir(Class<T> tela) {
        // An empty Intent matches a caller that sends no extras.
        return abrir(tela, new Intent());
    }

    private static ListView lista(Activity tela, int id, int linhas) {
        ListView lista = tela.findViewById(id);
        // Asserting the count here makes every lookup also check how many rows the filter left.
        assertEquals(linhas, lista.getAdapter().getCount());
        return lista;
    }

    /** Taps a row and returns the extras the screen finished with (RESULT_OK). */
    private static Intent escolher(Activity tela, ListView lista, int posicao) {
        Shadows.shadowOf(lista).performItemClick(posicao);
        // A tap must finish the screen straight away; the result is read from the shadow, as no
        // caller receives it.
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
        return Shadows.shadowOf(tela).getResultIntent();
    }

    /** Cities by name, filtered as typed; a city without DiaBase returns "0". */
    @Test
    public void cidadePesquisaERetorna() {
        // Only city 31 has a DiaBase; city 33 has none, which is the case that must come back as
        // "0".
        sqlite("INSERT INTO cidades (cidadeid, Cidade, Estado, DiaBase) VALUES (?,?,?,?)", "31", "SAO CRISTOVAO", "SE", "10");
        sqlite("INSERT INTO cidades (cidadeid, Cidade, Estado) VALUES (?,?,?)", "32", "ARACAJU", "SE");
        sqlite("INSERT INTO cidades (cidadeid, Cidade, Estado) VALUES (?,?,?)", "33", "SAO PAULO", "SP");
        VendasSelecionarCidade tela = abrir(VendasSelecionarCidade.class);
        lista(tela, R.id.lvCidades, 3);

        ((EditText) tela.findViewById(R.id.edtPesquisaCidade)).setText("SAO");
        // Typing SAO leaves SAO CRISTOVAO and SAO PAULO in name order, so position 1 is SAO PAULO;
        // the filter acts on the text change with no looper idle.
        Intent r = escolher(tela, lista(tela, R.id.lvCidades, 2), 1);
        assertEquals("33", r.getStringExtra("Chave_CidadeId"));
        assertEquals("SAO PAULO", r.getStringExtra("Chave_Cidade"));
        assertEquals("SP", r.getStringExtra("Chave_Estado"));
        assertEquals("0", r.getStringExtra("Chave_DiaBaseCidade"));
    }

    /** Only the bairros of the city in Chave_Cidade, filtered as typed; no collector returns "0". */
    @Test
    public void bairroDaCidadeRecebida() {
        // Only bairro 41 has a collector, and bairro 43 lies in another city, so it must never
        // list.
        sqlite("INSERT INTO bairros (bairroid, bairro, Cidade, CobradorId) VALUES (?,?,?,?)", "41", "CENTRO", "ARACAJU", "7");
        sqlite("INSERT INTO bairros (bairroid, bairro, Cidade) VALUES (?,?,?)", "42", "SIQUEIRA CAMPOS", "ARACAJU");
        sqlite("INSERT INTO bairros (bairroid, bairro, Cidade) VALUES (?,?,?)", "43", "SIQUEIRA", "ESTANCIA");
        VendasSelecionarBairro tela = abrir(VendasSelecionarBairro.class, new Intent().putExtra("Chave_Cidade", "ARACAJU"));
        lista(tela, R.id.lvBairros, 2);

        ((EditText) tela.findViewById(R.id.edtPesquisaBairro)).setText("SIQ");
        // SIQ matches only SIQUEIRA CAMPOS because SIQUEIRA belongs to ESTANCIA, outside
        // Chave_Cidade.
        Intent r = escolher(tela, lista(tela, R.id.lvBairros, 1), 0);
        assertEquals("42", r.getStringExtra("Chave_BairroId"));
        assertEquals("SIQUEIRA CAMPOS", r.getStringExtra("Chave_Bairro"));
        assertEquals("0", r.getStringExtra("Chave_CobradorId"));
    }

    private void planos() {
        // Plans 51 and 52 are linked to branch 2 and plan 53 to branch 3; Carencia and IdadeMaxima
        // are stored as text but come back as int extras.
        sqlite("INSERT INTO planos (planoid, NomePlano, ValorPlano, ValorAdesao, Carencia, IdadeMaxima, MaximoDependentes) VALUES (?,?,?,?,?,?,?)",
                "51", "PLANO OURO", 89.9, 120.0, "90", "75", 6);
        sqlite("INSERT INTO planos (planoid, NomePlano, ValorPlano, ValorAdesao, Carencia, IdadeMaxima, MaximoDependentes) VALUES (?,?,?,?,?,?,?)",
                "52", "PLANO BRONZE", 39.5, 50.0, "60", "70", 0);
        sqlite("INSERT INTO planos (planoid, NomePlano, ValorPlano, ValorAdesao, Carencia, IdadeMaxima, MaximoDependentes) VALUES (?,?,?,?,?,?,?)",
                "53", "PLANO PRATA", 59.0, 80.0, "90", "75", 4);
        sqlite("INSERT INTO planoporregional (planoid, FilialId) VALUES (?,?)", "51", "2");
        sqlite("INSERT INTO planoporregional (planoid, FilialId) VALUES (?,?)", "52", "2");
        sqlite("INSERT INTO planoporregional (planoid, FilialId) VALUES (?,?)", "53", "3");
    }

    /** MYSQL lists the plans of the branch in Chave_FilialId; GOLDSYSTEM lists every plan. */
    @Test
    public void planoDaRegionalEGoldSystem() {
        planos();
        Intent pedido = new Intent().putExtra("Chave_FilialId", "2");
        VendasSelecionarPlano tela = abrir(VendasSelecionarPlano.class, pedido);
        // Branch 2 lists PLANO BRONZE and PLANO OURO by name, so position 1 is plan 51.
        Intent r = escolher(tela, lista(tela, R.id.lvPlanos, 2), 1);
        assertEquals("51", r.getStringExtra("Chave_PlanoId"));
        assertEquals("PLANO OURO", r.getStringExtra("Chave_Plano"));
        // Money values come back as the double's string, 89.9 and 120.0, not formatted to two
        // places.
        assertEquals("89.9", r.getStringExtra("Chave_ValorPlano"));
        assertEquals("120.0", r.getStringExtra("Chave_ValorAdesao"));
        assertEquals(6, r.getIntExtra("Chave_MaximoDependentes", -1));
        assertEquals(90, r.getIntExtra("Chave_DiasCarencia", -1));
        assertEquals(75, r.getIntExtra("Chave_IdadeMaxima", -1));

        // With GOLDSYSTEM the branch link is ignored: the three plans list as BRONZE, OURO, PRATA,
        // so position 2 is plan 53.
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        tela = abrir(VendasSelecionarPlano.class, pedido);
        assertEquals("53", escolher(tela, lista(tela, R.id.lvPlanos, 3), 2).getStringExtra("Chave_PlanoId"));
    }

    /** AcessoRegionais=NAO lists only the seller's own branch; SIM, or GOLDSYSTEM, lists all. */
    @Test
    public void regionalSoAPropriaSemAcesso() {
        sqlite("INSERT INTO filiais (FilialId, Filial, CNPJ, Telefone, Cidade) VALUES (?,?,?,?,?)", "2", "REGIONAL NORTE", "1", "7932110000", "ARACAJU");
        sqlite("INSERT INTO filiais (FilialId, Filial, CNPJ, Telefone, Cidade) VALUES (?,?,?,?,?)", "3", "REGIONAL SUL", "2", "7932220000", "ESTANCIA");
        // Branch 3 is set as the seller's own, so without regional access only REGIONAL SUL lists.
        Ambiente.prefs("FilialId", "3", "AcessoRegionais", "NAO");
        VendasSelecionarRegional tela = abrir(VendasSelecionarRegional.class);
        Intent r = escolher(tela, lista(tela, R.id.lvRegionais, 1), 0);
        assertEquals("3", r.getStringExtra("Chave_RegionalId"));
        assertEquals("REGIONAL SUL", r.getStringExtra("Chave_Regional"));
        assertEquals("7932220000", r.getStringExtra("Chave_TelefoneRegional"));

        // With access granted both branches list, and REGIONAL NORTE comes first.
        Ambiente.prefs("AcessoRegionais", "SIM");
        tela = abrir(VendasSelecionarRegional.class);
        assertEquals("2", escolher(tela, lista(tela, R.id.lvRegionais, 2), 0).getStringExtra("Chave_RegionalId"));

        // GOLDSYSTEM lists both branches even while AcessoRegionais stays NAO.
        Ambiente.prefs("AcessoRegionais", "NAO", "TipodeConexao", "GOLDSYSTEM");
        lista(abrir(VendasSelecionarRegional.class), R.id.lvRegionais, 2);
    }

    /** A database that cannot be opened: the plan and regional pickers show the error and close. */
    @Test
    public void planoERegionalSemBancoFecham() {
        // The database is closed, then its file is deleted and a directory is made at that path,
        // so opening it fails.
        db.close();
        File banco = RuntimeEnvironment.getApplication().getDatabasePath("VENDAFUNERARIA");
        SQLiteDatabase.deleteDatabase(banco);
        assertTrue(banco.mkdirs());
        // Both pickers must meet the open failure by finishing instead of throwing.
        assertTrue(abrir(VendasSelecionarPlano.class, new Intent().putExtra("Chave_FilialId", "2")).isFinishing());
        assertTrue(abrir(VendasSelecionarRegional.class).isFinishing());
    }

    /** The branch's additionals are listed; a tap writes the pick into adicionalporvenda. */
    @Test
    public void adicionalGravaNaVenda() {
        // Additionals 61 and 62 are linked to branch 2 and 63 to branch 3.
        sqlite("INSERT INTO adicional (AdicionalId, Adicional, ValorAdicional, TipoAdicional) VALUES (?,?,?,?)", "61", "SEGURO VIDA", 12.5, "ADICIONAL");
        sqlite("INSERT INTO adicional (AdicionalId, Adicional, ValorAdicional, TipoAdicional) VALUES (?,?,?,?)", "62", "DEPENDENTE EXTRA", 8.0, "ADICIONAL");
        sqlite("INSERT INTO adicional (AdicionalId, Adicional, ValorAdicional, TipoAdicional) VALUES (?,?,?,?)", "63", "TRASLADO", 5.0, "ADICIONAL");
        sqlite("INSERT INTO adicionalporregional (AdicionalId, FilialId) VALUES (?,?)", "61", "2");
        sqlite("INSERT INTO adicionalporregional (AdicionalId, FilialId) VALUES (?,?)", "62", "2");
        sqlite("INSERT INTO adicionalporregional (AdicionalId, FilialId) VALUES (?,?)", "63", "3");
        Intent pedido = new Intent().putExtra("Chave_VendaId", "V7001").putExtra("Chave_FilialId", "2");
        VendasSelecionarAdicional tela = abrir(VendasSelecionarAdicional.class, pedido);
        // The two branch-2 rows list by name as DEPENDENTE EXTRA, SEGURO VIDA, so position 1
        // returns id 61.
        assertEquals("61", escolher(tela, lista(tela, R.id.lvAdicionais, 2), 1).getStringExtra("Chave_AdicionalId"));

        // The tap writes the pick under the sale id from Chave_VendaId, and a count of one shows
        // it was written once.
        try (android.database.Cursor c = db.rawQuery("SELECT AdicionalId, Adicional, ValorAdicional FROM adicionalporvenda WHERE VendaId = ?", new String[]{"V7001"})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The columns are joined so one compare checks the id, the name and the value read
            // back as a double.
            assertEquals("61 SEGURO VIDA 12.5", c.getString(0) + " " + c.getString(1) + " " + c.getDouble(2));
        }
    }

    /** MYSQL: the fixed list of 7 (id = position); GOLDSYSTEM: the estadocivil table, searchable. */
    @Test
    public void estadoCivilFixoEGoldSystem() {
        // Without the preference the fixed list of 7 is used, where the id is the position, so
        // position 1 returns "1".
        VendasSelecionarEstadoCivil tela = abrir(VendasSelecionarEstadoCivil.class);
        Intent r = escolher(tela, lista(tela, R.id.lvLista, 7), 1);
        assertEquals("1", r.getStringExtra("Chave_EstadoCivilId"));
        assertEquals("CASADO(A)", r.getStringExtra("Chave_EstadoCivil"));

        // Letter ids show that GOLDSYSTEM returns the table's own id rather than the position.
        sqlite("INSERT INTO estadocivil (estadocivilid, estadocivil) VALUES (?,?)", "C", "CASADO");
        sqlite("INSERT INTO estadocivil (estadocivilid, estadocivil) VALUES (?,?)", "S", "SOLTEIRO");
        sqlite("INSERT INTO estadocivil (estadocivilid, estadocivil) VALUES (?,?)", "V", "VIUVO");
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        tela = abrir(VendasSelecionarEstadoCivil.class);
        lista(tela, R.id.lvLista, 3);
        ((EditText) tela.findViewById(R.id.edtPesquisa)).setText("SOL");
        // SOL leaves only SOLTEIRO, whose id is S.
        r = escolher(tela, lista(tela, R.id.lvLista, 1), 0);
        assertEquals("S", r.getStringExtra("Chave_EstadoCivilId"));
        assertEquals("SOLTEIRO", r.getStringExtra("Chave_EstadoCivil"));
    }

    /** MYSQL: the fixed list of 7; GOLDSYSTEM: the LocalPagamento table. */
    @Test
    public void localPagamentoFixoEGoldSystem() {
        VendasSelecionarLocalPagamento tela = abrir(VendasSelecionarLocalPagamento.class);
        // Position 2 of the fixed list is PIX, with id "2".
        Intent r = escolher(tela, lista(tela, R.id.lvLista, 7), 2);
        assertEquals("2", r.getStringExtra("Chave_LocalPagamentoId"));
        assertEquals("PIX", r.getStringExtra("Chave_LocalPagamento"));

        // The ids keep their leading zero; the rows list by name as BOLETO, COBRADOR, so position
        // 1 returns "01".
        sqlite("INSERT INTO LocalPagamento (LocalPagamentoId, LocalPagamento) VALUES (?,?)", "01", "COBRADOR");
        sqlite("INSERT INTO LocalPagamento (LocalPagamentoId, LocalPagamento) VALUES (?,?)", "02", "BOLETO");
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        tela = abrir(VendasSelecionarLocalPagamento.class);
        r = escolher(tela, lista(tela, R.id.lvLista, 2), 1);
        assertEquals("01", r.getStringExtra("Chave_LocalPagamentoId"));
        assertEquals("COBRADOR", r.getStringExtra("Chave_LocalPagamento"));
    }

    /** MYSQL: the fixed list of 24; GOLDSYSTEM: the parentesco table. */
    @Test
    public void parentescoFixoEGoldSystem() {
        VendasSelecionarParentesco tela = abrir(VendasSelecionarParentesco.class);
        // Position 2 of the fixed list of 24 is PAI, with id "2".
        Intent r = escolher(tela, lista(tela, R.id.lvLista, 24), 2);
        assertEquals("2", r.getStringExtra("Chave_ParentescoId"));
        assertEquals("PAI", r.getStringExtra("Chave_Parentesco"));

        // The rows are inserted out of order and listed by name as CONJUGE, FILHO, so position 1
        // returns id 3.
        sqlite("INSERT INTO parentesco (ParentescoId, Parentesco) VALUES (?,?)", "3", "FILHO");
        sqlite("INSERT INTO parentesco (ParentescoId, Parentesco) VALUES (?,?)", "1", "CONJUGE");
        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        tela = abrir(VendasSelecionarParentesco.class);
        r = escolher(tela, lista(tela, R.id.lvLista, 2), 1);
        assertEquals("3", r.getStringExtra("Chave_ParentescoId"));
        assertEquals("FILHO", r.getStringExtra("Chave_Parentesco"));
    }

    /**
     * GOLDSYSTEM: the categories priced for the plan and kinship; the price only from the row's
     * minimum age on. MYSQL lists nothing.
     */
    @Test
    public void categoriaDoPlanoParentescoEIdade() {
        // Both categories carry Valor 0, so any other price must come from planoporparentesco.
        sqlite("INSERT INTO Categorias (CategoriaId, Categoria, Valor) VALUES (?,?,?)", "A", "ADULTO", "0");
        sqlite("INSERT INTO Categorias (CategoriaId, Categoria, Valor) VALUES (?,?,?)", "M", "MENOR", "0");
        // For plan 51 and FILHO there is an adult row from age 18 at 15.0 and a minor row from 0
        // at 4.5; the CONJUGE row must not list for FILHO.
        sqlite("INSERT INTO planoporparentesco (PlanoId, ParentescoId, Parentesco, Idade, Tipo, CategoriaId, Valor) VALUES (?,?,?,?,?,?,?)", "51", "3", "FILHO", 18, "D", "A", 15.0);
        sqlite("INSERT INTO planoporparentesco (PlanoId, ParentescoId, Parentesco, Idade, Tipo, CategoriaId, Valor) VALUES (?,?,?,?,?,?,?)", "51", "3", "FILHO", 0, "D", "M", 4.5);
        sqlite("INSERT INTO planoporparentesco (PlanoId, ParentescoId, Parentesco, Idade, Tipo, CategoriaId, Valor) VALUES (?,?,?,?,?,?,?)", "51", "1", "CONJUGE", 0, "D", "A", 9.0);
        Intent pedido = new Intent().putExtra("Chave_VendaId", "V7001").putExtra("Chave_PlanoId", "51")
                .putExtra("Chave_Parentesco", "FILHO").putExtra("Chave_Idade", 17);
        // Under MYSQL the same request lists no rows.
        lista(abrir(VendasSelecionarCategoriaDep.class, pedido), R.id.lvLista, 0);

        Ambiente.prefs("TipodeConexao", "GOLDSYSTEM");
        VendasSelecionarCategoriaDep tela = abrir(VendasSelecionarCategoriaDep.class, pedido);
        // At age 17 the ADULTO row still lists, but its minimum age of 18 is not reached, so its
        // price comes back as 0.0.
        Intent r = escolher(tela, lista(tela, R.id.lvLista, 2), 0);
        assertEquals("A", r.getStringExtra("Chave_CategoriaId"));
        assertEquals("ADULTO", r.getStringExtra("Chave_Categoria"));
        assertEquals(0.0, r.getDoubleExtra("Chave_CategoriaValor", -1), 0);
        // putExtra changes the same Intent, so only Chave_Idade moves to 18, and ADULTO now
        // returns its 15.0.
        tela = abrir(VendasSelecionarCategoriaDep.class, pedido.putExtra("Chave_Idade", 18));
        assertEquals(15.0, escolher(tela, lista(tela, R.id.lvLista, 2), 0).getDoubleExtra("Chave_CategoriaValor", -1), 0);
    }

    /**
     * Funeral homes by name, filtered as typed (a quote in the text does not break the search);
     * each search's cursor is closed once its rows are in the list.
     */
    @Test
    public void funerariaPesquisaERetorna() {
        // The apostrophe in SANT'ANA is what the later search text has to get through.
        sqlite("INSERT INTO funeraria (FunerariaId, funeraria) VALUES (?,?)", "81", "FUNERARIA SANT'ANA");
        sqlite("INSERT INTO funeraria (FunerariaId, funeraria) VALUES (?,?)", "82", "PAX SERGIPE");
        VisitaSelecionarFuneraria tela = abrir(VisitaSelecionarFuneraria.class);
        lista(tela, R.id.lvFunerarias, 2);
        List<Cursor> cursores = new ArrayList<>();
        // The screen's conn field is replaced by reflection with a connection whose cursor factory
        // records every cursor it makes; renaming that field breaks this line.
        ReflectionHelpers.setField(tela, "conn", SQLiteDatabase.openDatabase(db.getPath(), (banco, driver, tabela, consulta) -> {
            cursores.add(new SQLiteCursor(driver, tabela, consulta));
            return cursores.get(cursores.size() - 1);
        }, SQLiteDatabase.OPEN_READWRITE));
        ((EditText) tela.findViewById(R.id.edtPesquisaFuneraria)).setText("SANT'");
        // A single typed change runs exactly one query, and its cursor must already be closed once
        // the list is filled.
        assertEquals(1, cursores.size());
        assertTrue(cursores.get(0).isClosed());
        Intent r = escolher(tela, lista(tela, R.id.lvFunerarias, 1), 0);
        assertEquals("81", r.getStringExtra("Chave_FunerariaId"));
        assertEquals("FUNERARIA SANT'ANA", r.getStringExtra("Chave_Funeraria"));
    }

    /** Opens the picker the sale screen started last and hands its choice back to the sale screen. */
    private static void escolherNoCadastro(VendasCadastro cadastro, Class<? extends Activity> tela, int id, int posicao) {
        // The last recorded request must be for the expected picker, and it is then replayed into
        // a real instance of it.
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(cadastro).getNextStartedActivityForResult();
        assertEquals(tela.getName(), pedido.intent.getComponent().getClassName());
        Activity picker = abrir(tela, pedido.intent);
        Intent r = escolher(picker, picker.findViewById(id), posicao);
        // receiveResult delivers the pick to VendasCadastro's result handling, as the platform
        // would.
        Shadows.shadowOf(cadastro).receiveResult(pedido.intent, Activity.RESULT_OK, r);
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * In a new sale ("NOVO ASSOCIADO"): the city and its bairro land in the residence fields; the
     * regional, then a plan of that regional, land in the plan fields (a plan with no dependents
     * fits a sale with none).
     */
    @Test
    public void cadastroRecebeCidadeBairroRegionalEPlano() {
        // Both cities have a bairro named CENTRO, so the bairro picker must list only the one in
        // the chosen city.
        sqlite("INSERT INTO cidades (cidadeid, Cidade, Estado) VALUES (?,?,?)", "32", "ARACAJU", "SE");
        sqlite("INSERT INTO cidades (cidadeid, Cidade, Estado) VALUES (?,?,?)", "33", "ESTANCIA", "SE");
        sqlite("INSERT INTO bairros (bairroid, bairro, Cidade) VALUES (?,?,?)", "41", "CENTRO", "ESTANCIA");
        sqlite("INSERT INTO bairros (bairroid, bairro, Cidade) VALUES (?,?,?)", "42", "CENTRO", "ARACAJU");
        sqlite("INSERT INTO filiais (FilialId, Filial, CNPJ, Telefone, Cidade) VALUES (?,?,?,?,?)", "2", "REGIONAL NORTE", "1", "7932110000", "ARACAJU");
        sqlite("INSERT INTO filiais (FilialId, Filial, CNPJ, Telefone, Cidade) VALUES (?,?,?,?,?)", "3", "REGIONAL SUL", "2", "7932220000", "ESTANCIA");
        planos();
        Ambiente.prefs("AcessoRegionais", "SIM");
        // Opening a sale shows a dialog, and its positive button is pressed next to start the
        // new-associate flow.
        VendasCadastro cadastro = Robolectric.buildActivity(VendasCadastro.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        cadastro.AbrirCidades(null);
        // Cities list as ARACAJU, ESTANCIA, so position 1 gives ESTANCIA, id 33, state SE.
        escolherNoCadastro(cadastro, VendasSelecionarCidade.class, R.id.lvCidades, 1);
        assertEquals("ESTANCIA", texto(cadastro, R.id.tvCidadeRes));
        assertEquals("33", texto(cadastro, R.id.tvIdCidadeRes));
        assertEquals("SE", texto(cadastro, R.id.edtUFRes));
        cadastro.AbrirBairros(null);
        // Only ESTANCIA's CENTRO lists, at position 0.
        escolherNoCadastro(cadastro, VendasSelecionarBairro.class, R.id.lvBairros, 0);
        assertEquals("CENTRO", texto(cadastro, R.id.tvBairroRes));

        cadastro.AbrirEscolhaRegional(null);
        // Position 0 is REGIONAL NORTE, branch 2, so the plan picker that follows lists only
        // branch 2's plans.
        escolherNoCadastro(cadastro, VendasSelecionarRegional.class, R.id.lvRegionais, 0);
        assertEquals("REGIONAL NORTE", texto(cadastro, R.id.tvRegional));
        cadastro.AbrirEscolhaPlanos(null);
        // Position 0 of BRONZE, OURO is PLANO BRONZE, the plan that allows no dependants.
        escolherNoCadastro(cadastro, VendasSelecionarPlano.class, R.id.lvPlanos, 0);
        assertEquals("PLANO BRONZE", texto(cadastro, R.id.tvNomePlano));
        // The expected text comes from DecimalFormat 0.00 in the default locale, so 39.5 reads
        // 39.50 or 39,50 to match the screen.
        assertEquals(new DecimalFormat("0.00").format(39.5), texto(cadastro, R.id.tvValorPlano));
        assertEquals(new DecimalFormat("0.00").format(50.0), texto(cadastro, R.id.tvValorAdesao));
        // The plan's Carencia of 60 lands as text in the grace-days field.
        assertEquals("60", texto(cadastro, R.id.edtDiasCarencia));
    }
}
