package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J12-J14: seller login, data load back to Menu, upload of pending sales and the quick associate load (MySQL). */
@RunWith(RobolectricTestRunner.class)
public class ConexaoCargadedadosTest {

    /**
     * The wrong password and the collector both get this same toast, so loginRecusado can wait for
     * one text on both attempts.
     */
    private static final String RECUSADO = "Usuário ou senha inválido, ou cargo de vendedor não encontrado !!!";
    /**
     * The bytes are only sent, stored and downloaded; the tests compare lengths against this
     * array, never its contents.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
    /**
     * Set in preparar before each test and used to open BancodeDados on the app's own SQLite file.
     */
    private Context contexto;

    /**
     * Runs before each test, so every test starts logged out, with the server prefs written by
     * Ambiente.iniciar and the employee rows freshly seeded.
     */
    @Before
    public void preparar() throws Exception {
        contexto = Ambiente.iniciar();
        // The install id that the tblaplicativos checks filter on; if it changed, those queries
        // would miss the row the login writes.
        Ambiente.prefs("AplicativoId", "I7-APP");
        try (Connection my = Ambiente.mysql()) {
            // Each DELETE precedes its INSERT, so leftovers from an earlier run cannot cause
            // duplicate keys. The cargo rows make 7101 a VENDEDOR and 7102 a COBRADOR.
            Ambiente.sql(my,
                    "DELETE FROM tblfuncionarios WHERE FuncionarioId IN (7101, 7102)",
                    "DELETE FROM tblfuncionarios_cargo WHERE FuncionarioId IN (7101, 7102)",
                    "DELETE FROM tblfilial WHERE FilialId = 7101",
                    "DELETE FROM tblaplicativos WHERE AplicativoId = 'I7-APP'",
                    "INSERT INTO tblfilial (FilialId, Filial, Cidade) VALUES (7101, 'FILIAL I7', 'PALMAS')",
                    "INSERT INTO tblfuncionarios (FuncionarioId, Funcionario, Abreviacao, Endereco, Celular, FilialId, AcessoRegionais, ChaveAcesso, SenhaAcesso) VALUES "
                            + "(7101, 'VENDEDOR SETE', 'VEND7', 'RUA 7', '63999990007', 7101, '7101', 'i7vend', 's7'), "
                            + "(7102, 'COBRADOR SETE', 'COB7', 'RUA 7', '63999990008', 7101, '7101', 'i7cob', 's7')",
                    "INSERT INTO tblfuncionarios_cargo VALUES (7101, 'VENDEDOR'), (7102, 'COBRADOR')");
        }
    }

    /** The seller's login writes the prefs and registers the install as AGUARDANDO; SalvarChave keeps the key. */
    @Test
    public void loginDoVendedorRegistraOAplicativo() throws Exception {
        // A fresh screen with no intent extras, as when it is opened directly rather than from
        // Menu.
        Conexao_Cargadedados tela = Robolectric.buildActivity(Conexao_Cargadedados.class).setup().get();
        // Returns only once the AppRegistrado pref is true, so the pref and server checks below
        // see the finished login.
        login(tela, "i7vend", "s7");

        // VendedorId, FilialId and AcessoRegionais come from the 7101 row; Vendedor holds the
        // Abreviacao (VEND7), not the full name.
        assertEquals("7101", Ambiente.prefs().getString("VendedorId", null));
        assertEquals("VEND7", Ambiente.prefs().getString("Vendedor", null));
        assertEquals("7101", Ambiente.prefs().getString("FilialId", null));
        assertEquals("7101", Ambiente.prefs().getString("AcessoRegionais", null));
        // The data section becomes visible only after a successful login; loginRecusado checks
        // that it stays GONE.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llDados).getVisibility());
        try (Connection my = Ambiente.mysql()) {
            // The login itself inserted this row for install I7-APP and employee 7101, since
            // preparar deleted any earlier one.
            assertEquals("AGUARDANDO", Ambiente.valor(my, "SELECT Status FROM tblaplicativos WHERE AplicativoId = 'I7-APP' AND FuncionarioId = 7101"));
        }
        // Called with a null view, and only after the login, since the stored value is the key
        // just accepted.
        tela.SalvarChave(null);
        assertEquals("i7vend", Ambiente.prefs().getString("ChaveAcessoArmazenada", null));
    }

    /** A wrong password and an employee who is not a seller are refused: no prefs, no registration. */
    @Test
    public void loginRecusado() throws Exception {
        Conexao_Cargadedados tela = Robolectric.buildActivity(Conexao_Cargadedados.class).setup().get();
        // Two refusals in one activity: the right key with a wrong password, then the collector's
        // right key and password.
        for (String[] tentativa : new String[][]{{"i7vend", "errada"}, {"i7cob", "s7"}}) {
            // Clears the last toast, so the second wait cannot pass on the first attempt's toast.
            ShadowToast.reset();
            ((EditText) tela.findViewById(R.id.edtUsuario)).setText(tentativa[0]);
            ((EditText) tela.findViewById(R.id.edtSenha)).setText(tentativa[1]);
            tela.findViewById(R.id.btoLogin).performClick();
            // esperar throws an AssertionError after 20 s if the refusal toast never appears.
            Ambiente.esperar(() -> RECUSADO.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither refusal may leave a seller id or the registered flag in the prefs.
        assertFalse(Ambiente.prefs().contains("VendedorId"));
        assertFalse(Ambiente.prefs().getBoolean("AppRegistrado", false));
        assertEquals(View.GONE, tela.findViewById(R.id.llDados).getVisibility());
        try (Connection my = Ambiente.mysql()) {
            // valor returns the column as a string, so the count is compared as "0"; zero rows
            // means neither attempt registered the install.
            assertEquals("0", Ambiente.valor(my, "SELECT COUNT(*) FROM tblaplicativos WHERE AplicativoId = 'I7-APP'"));
        }
    }

    /**
     * On an activated install Menu shows only the load tile; the load fills every table of the chain,
     * fetches the seller photo and returns RESULT_OK, and Menu then shows the full menu. The app row,
     * already there, is only updated.
     */
    @Test
    public void cargaDeDadosDoMenuAteOMenuCompleto() throws Exception {
        // The app row is inserted beforehand with an old DataLogin and version '0', so the load
        // has to update it; the check at 473 finds it only by today's date. The remaining rows
        // seed one entry per table that the load copies.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my,
                    "INSERT INTO tblaplicativos (AplicativoId, FuncionarioId, TipoAplicativo, DataLogin, VersaoApp, Status) VALUES ('I7-APP', 7101, 'VENDAS', '2000-01-01', '0', 'AGUARDANDO')",
                    "DELETE FROM tblcidade WHERE id = 7101", "DELETE FROM tblbairros WHERE bairroid = 7101",
                    "DELETE FROM tblplano WHERE planoid = 7101", "DELETE FROM tblplanoporregional WHERE planoid = 7101",
                    "DELETE FROM tbladicional WHERE AdicionalId = 7101", "DELETE FROM tbladicionalporfilial WHERE AdicionalId = 7101",
                    "DELETE FROM tbldatatitulos WHERE DataVencimento = '2071-01-07'", "DELETE FROM tbllocalvenda WHERE LocalVendaId = 7101",
                    "DELETE FROM tblfunerarias WHERE id = 7101", "DELETE FROM tblfuncionarios_metas WHERE FuncionarioId = 7101",
                    "INSERT INTO tblcidade VALUES (7101, 'CIDADE I7', 7101, 999, 10)",
                    "INSERT INTO tblbairros VALUES (7101, 'BAIRRO I7', 'CIDADE I7', 999)",
                    "INSERT INTO tblplano VALUES (7101, 'PLANO I7', 50, 30, 90, '100 KM', 70, 5, 3, 'BENEFICIOS', 'ATIVO')",
                    "INSERT INTO tblplanoporregional VALUES (7101, 7101)",
                    "INSERT INTO tbladicional VALUES (7101, 'ADICIONAL I7', 10, 'ATIVO')",
                    "INSERT INTO tbladicionalporfilial VALUES (7101, 7101)",
                    "INSERT INTO tbldatatitulos VALUES ('2071-01-07', 'JANEIRO', 2071, 1)",
                    "INSERT INTO tbllocalvenda VALUES (7101, 'LOCAL I7')",
                    "INSERT INTO tblfunerarias VALUES (7101, 'FUNERARIA I7')",
                    "INSERT INTO tblfuncionarios_metas VALUES (7101, 'VENDAS', 1, 'QUANTIDADE', 10)");
        }
        // Puts the seller's photo under the folder for EmpresaId 1001 (set by Ambiente.iniciar)
        // and named after FuncionarioId 7101; the load then stores it as HsVendas/vendedor.jpg.
        enviarAoServidorDeImagens("/imagens/1001/funcionarios/", "7101.jpg");
        // a row of an earlier load
        SQLiteDatabase db = new BancodeDados(contexto).getWritableDatabase();
        // A LocalVenda row is already present locally, so the count of 1 at 468 shows the load did
        // not add a second copy.
        db.insertOrThrow("LocalVenda", null, valores("LocalVendaId", "7101", "LocalVenda", "LOCAL I7"));
        db.close();
        // With Ativado set, Menu starts with a 2-page pager (asserted next) instead of the full
        // menu.
        Ambiente.prefs().edit().putBoolean("Ativado", true).commit();
        // Menu is started with the launcher's MAIN/LAUNCHER intent, as a phone opens the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Menu menu = Robolectric.buildActivity(Menu.class, launcher).setup().get();
        ViewPager pager = menu.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        clicarNoTile(pager, "Carga de Dados");
        // Robolectric records the launch instead of running it; the request code proves Menu asked
        // for a result from the load screen.
        ShadowActivity.IntentForResult aberta = Shadows.shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Menu.REQUEST_CARGADEDADOS, aberta.requestCode);
        // The load screen is built by hand from the intent Menu recorded, so it sees the same
        // extras.
        Conexao_Cargadedados carga = Robolectric.buildActivity(Conexao_Cargadedados.class, aberta.intent).setup().get();
        login(carga, "i7vend", "s7");
        // The button is passed as the view, as a click on it would pass it.
        carga.CargadeDados(carga.findViewById(R.id.btoCargaDados));
        File foto = new File(Environment.getExternalStorageDirectory(), "HsVendas/vendedor.jpg");
        ListView log = carga.findViewById(R.id.listView);
        // Both conditions are required: the result code alone could come before the photo is fully
        // written, so the file's length must also match.
        Ambiente.esperar(() -> Shadows.shadowOf(carga).getResultCode() == Activity.RESULT_OK && foto.length() == JPEG.length);

        // One log line per loaded step, 11 in all, and each title must contain the app's own
        // spelling "Successo".
        assertEquals(11, log.getAdapter().getCount());
        for (int i = 0; i < 11; i++) {
            assertTrue(((fendafen.com.hsvendas.Dominio.Item) log.getAdapter().getItem(i)).getTitle().contains("Successo"));
        }
        // Each query checks one local table that the load filled from the seeded server row; some
        // server names differ, such as tbladicionalporfilial becoming adicionalporregional.
        assertEquals("7101", local("SELECT cidadeid FROM cidades WHERE cidade = 'CIDADE I7'"));
        assertEquals("CIDADE I7", local("SELECT cidade FROM bairros WHERE bairroid = '7101'"));
        assertEquals("PLANO I7", local("SELECT NomePlano FROM planos WHERE planoid = '7101'"));
        assertEquals("7101", local("SELECT FilialId FROM planoporregional WHERE planoid = '7101'"));
        assertEquals("ADICIONAL I7", local("SELECT Adicional FROM adicional WHERE AdicionalId = '7101'"));
        assertEquals("7101", local("SELECT FilialId FROM adicionalporregional WHERE AdicionalId = '7101'"));
        assertEquals("FILIAL I7", local("SELECT Filial FROM filiais WHERE FilialId = '7101'"));
        assertEquals("JANEIRO", local("SELECT Mes FROM datatitulos WHERE DataVencimento = '2071-01-07'"));
        // The value and the row count are joined in one query: "LOCAL I7|1" means the seeded row
        // was kept and not doubled.
        assertEquals("LOCAL I7|1", local("SELECT LocalVenda || '|' || COUNT(*) FROM LocalVenda WHERE LocalVendaId = '7101'"));
        assertEquals("FUNERARIA I7", local("SELECT funeraria FROM funeraria WHERE FunerariaId = '7101'"));
        assertEquals("10", local("SELECT Meta FROM metas WHERE TipoMeta = 'VENDAS'"));
        // The local vendedor table holds the seller's Abreviacao, as the prefs do after login.
        assertEquals("VEND7", local("SELECT vendedor FROM vendedor WHERE vendedorid = '7101'"));
        try (Connection my = Ambiente.mysql()) {
            // Matches only if DataLogin was moved to today and the status was kept as AGUARDANDO.
            assertEquals("AGUARDANDO", Ambiente.valor(my, "SELECT Status FROM tblaplicativos WHERE AplicativoId = 'I7-APP' AND DataLogin = CURDATE()"));
        }

        // Delivers the load screen's result code and intent to Menu's onActivityResult; without
        // this, Menu would keep its 2 pages.
        Shadows.shadowOf(menu).receiveResult(aberta.intent, Shadows.shadowOf(carga).getResultCode(), Shadows.shadowOf(carga).getResultIntent());
        // After a successful load the pager grows from 2 pages to 7, the waiting notice is hidden
        // and the seller's abbreviation is shown.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.tvAguardando).getVisibility());
        assertEquals("VEND7", ((TextView) menu.findViewById(R.id.tvVendedor)).getText().toString());
    }

    /**
     * A pending sale goes with its dependent (and pet), extra, fee, visit, schedule and photo row to
     * the tblvendas_* tables, is marked ENVIADO, its photo file reaches the web stand-in, and an earlier
     * sale the company marked TRANSFERIDO becomes TRANSFERIDO here.
     */
    @Test
    public void enviaDadosMandaAVendaPendente() throws Exception {
        // The server already holds I7-V0 as TRANSFERIDO, the change the send must bring back to
        // the local row.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my,
                    "DELETE FROM tblvendas_associado WHERE VendaId LIKE 'I7-%'", "DELETE FROM tblvendas_dependentes WHERE VendaId LIKE 'I7-%'",
                    "DELETE FROM tblvendas_adicionaisporvenda WHERE VendaId LIKE 'I7-%'", "DELETE FROM tblvendas_adesoes WHERE VendaId LIKE 'I7-%'",
                    "DELETE FROM tblvendas_fotos WHERE VendaId LIKE 'I7-%'", "DELETE FROM tblvendas_visitas WHERE VendedorId = '7101'",
                    "DELETE FROM tblvendas_agendamento WHERE VendedorId = '7101'",
                    "INSERT INTO tblvendas_associado (VendaId, VendedorId, Status) VALUES ('I7-V0', '7101', 'TRANSFERIDO')");
        }
        // createTempFile adds random characters to the name, so the file on disk differs from
        // Arquivo; the server name comes from Arquivo, as the download at 542 shows.
        File arquivo = File.createTempFile("I7-V1_PRINCIPAL", ".jpg");
        Files.write(arquivo.toPath(), JPEG);
        SQLiteDatabase db = new BancodeDados(contexto).getWritableDatabase();
        // Already sent locally; only its Status should change, taken from the server row seeded
        // above.
        db.insertOrThrow("vendacadastro", null, valores("VendaId", "I7-V0", "VendedorId", "7101", "Status", "ENVIADO", "StatusEnvio", "ENVIADO"));
        // Empty Quadra fields and a filled Numero and Lote give the server address "RUA A Nr 10
        // Lt 3", the double space standing where the quadra is left out. DataString in dd/MM/yyyy
        // arrives on the server as Data in yyyy-MM-dd.
        db.insertOrThrow("vendacadastro", null, valores("VendaId", "I7-V1", "VendedorId", "7101", "DataString", "15/03/2024", "Hora", "10:00",
                "Titular", "TITULAR I7", "DataNascimento", "01/01/1980", "CPF", "52998224725", "EnderecoCob", "RUA A", "NumeroCob", "10",
                "QuadraCob", "", "LoteCob", "3", "EnderecoRes", "RUA A", "NumeroRes", "", "QuadraRes", "", "LoteRes", "", "DataCarencia", "",
                "PlanoId", "7101", "ValorPlano", "50.0", "DataPrimeiraMensalidade", "10/04/2024", "Status", "PENDENTE", "StatusEnvio", "AGUARDANDO ENVIO"));
        // A person dependent with no Raca; on the server its Raca stays NULL, so the check at 529
        // adds no slash part for it.
        db.insertOrThrow("dependentes", null, valores("VendaId", "I7-V1", "Classificacao", "1", "Dependente", "DEP I7", "Parentesco", "FILHO",
                "Nascimento", "02/02/2010", "StatusEnvio", "AGUARDANDO ENVIO"));
        // A pet dependent; Classificacao 2 puts it second in the server's GROUP_CONCAT, giving
        // "REX/SRD".
        db.insertOrThrow("dependentes", null, valores("VendaId", "I7-V1", "Classificacao", "2", "Tipo", "PET", "Dependente", "REX", "Parentesco", "PET",
                "Raca", "SRD", "Especie", "CAO", "Peso", "10.5", "StatusEnvio", "AGUARDANDO ENVIO"));
        db.insertOrThrow("adicionalporvenda", null, valores("VendaId", "I7-V1", "AdicionalId", "7101", "Adicional", "ADICIONAL I7", "ValorAdicional", "10",
                "Tipo", "TITULAR", "StatusEnvio", "AGUARDANDO ENVIO"));
        db.insertOrThrow("adesaoporvenda", null, valores("VendaId", "I7-V1", "VendedorId", "7101", "Tipo", "ADESAO", "DataEmissao", "15/03/2024",
                "DataVencimento", "2024-03-15", "ValorTitulo", "30", "ValorRecebido", "30", "Parcela", "1", "Situacao", "PAGO", "DataPagto", "2024-03-15",
                "StatusEnvio", "AGUARDANDO ENVIO"));
        db.insertOrThrow("agendavisita", null, valores("AgendamentoId", "I7-A1", "VendedorId", "7101", "Data", "2024-03-16", "Nome", "CLIENTE AGENDA",
                "DataRetorno", "2024-03-20"));
        // CaminhoArquivo points at the temp file, so the upload reads the bytes from there.
        db.insertOrThrow("fotosporvenda", null, valores("VendaId", "I7-V1", "TipoFoto", "PRINCIPAL", "Arquivo", "I7-V1_PRINCIPAL.jpg",
                "CaminhoArquivo", arquivo.getPath(), "Principal", "SIM", "StatusEnvio", "AGUARDANDO ENVIO", "StatusEnvioArquivo", "AGUARDANDO ENVIO"));
        db.close();
        // No visit row is seeded; the send writes one itself (Motivo "ENVIO DE DADOS" at 533),
        // with the GPS position supplied here.
        posicaoGps();

        Conexao_Cargadedados tela = Robolectric.buildActivity(Conexao_Cargadedados.class).setup().get();
        login(tela, "i7vend", "s7");
        // The send needs the login above, which leaves the seller data in the prefs.
        tela.EnviaDados(tela.findViewById(R.id.btoEnviarDados));
        // The test treats the photo file's status turning ENVIADO as the end of the whole send.
        Ambiente.esperar(() -> "ENVIADO".equals(local("SELECT StatusEnvioArquivo FROM fotosporvenda")));

        try (Connection my = Ambiente.mysql()) {
            assertEquals("TITULAR I7|VEND7|2024-03-15|RUA A Nr 10  Lt 3", Ambiente.valor(my,
                    "SELECT CONCAT_WS('|', Titular, Vendedor, Data, EnderecoCompleto) FROM tblvendas_associado WHERE VendaId = 'I7-V1'"));
            assertEquals("DEP I7,REX/SRD", Ambiente.valor(my,
                    "SELECT GROUP_CONCAT(CONCAT(Dependente, IFNULL(CONCAT('/', Raca), '')) ORDER BY Classificacao) FROM tblvendas_dependentes WHERE VendaId = 'I7-V1'"));
            assertEquals("ADICIONAL I7", Ambiente.valor(my, "SELECT Adicional FROM tblvendas_adicionaisporvenda WHERE VendaId = 'I7-V1'"));
            assertEquals("2024-03-15", Ambiente.valor(my, "SELECT DataEmissao FROM tblvendas_adesoes WHERE VendaId = 'I7-V1'"));
            assertEquals("ENVIO DE DADOS", Ambiente.valor(my, "SELECT Motivo FROM tblvendas_visitas WHERE VendedorId = '7101'"));
            assertEquals("CLIENTE AGENDA", Ambiente.valor(my, "SELECT Nome FROM tblvendas_agendamento WHERE AgendamentoId = 'I7-A1'"));
            assertEquals("I7-V1_PRINCIPAL.jpg", Ambiente.valor(my, "SELECT Arquivo FROM tblvendas_fotos WHERE VendaId = 'I7-V1'"));
        }
        // The pending sale ends with both StatusEnvio and Status set to ENVIADO.
        assertEquals("ENVIADO|ENVIADO", local("SELECT StatusEnvio || '|' || Status FROM vendacadastro WHERE VendaId = 'I7-V1'"));
        assertEquals("TRANSFERIDO", local("SELECT Status FROM vendacadastro WHERE VendaId = 'I7-V0'"));
        // Each child table must have no row left that is not ENVIADO; the table name is the
        // assertion message, so a failure names the table.
        for (String tabela : new String[]{"dependentes", "adicionalporvenda", "adesaoporvenda", "visitavendas", "agendavisita", "fotosporvenda"}) {
            assertEquals(tabela, "0", local("SELECT COUNT(*) FROM " + tabela + " WHERE StatusEnvio <> 'ENVIADO'"));
        }
        try (Response resposta = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1/imagens/1001/associados/I7-V1_PRINCIPAL.jpg").build()).execute()) {
            assertEquals(JPEG.length, resposta.body().bytes().length);
        }
    }

    /** EnvioDados.EnviarVenda sends the pending sale (its empty columns as NULL), marks it ENVIADO and closes its dialog. */
    @Test
    public void envioDadosEnviarVendaMandaAVendaPendente() throws Exception {
        // Only the associate row is reset, since this test checks only tblvendas_associado.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my, "DELETE FROM tblvendas_associado WHERE VendaId = 'I7-S1'");
        }
        SQLiteDatabase db = new BancodeDados(contexto).getWritableDatabase();
        // Every optional number, quadra, lote and date column is empty, and DataNascimento and
        // Instagram are not set at all.
        db.insertOrThrow("vendacadastro", null, valores("VendaId", "I7-S1", "VendedorId", "7101", "DataString", "15/03/2024", "Titular", "TITULAR S1",
                "EnderecoCob", "RUA A", "NumeroCob", "", "QuadraCob", "", "LoteCob", "", "EnderecoRes", "RUA A", "NumeroRes", "", "QuadraRes", "",
                "LoteRes", "", "DataCarencia", "", "StatusEnvio", "AGUARDANDO ENVIO"));
        db.close();

        Conexao_Cargadedados tela = Robolectric.buildActivity(Conexao_Cargadedados.class).setup().get();
        // Called directly with the screen as context and an empty second argument, without going
        // through the login.
        new fendafen.com.hsvendas.Services.EnvioDados().EnviarVenda(tela, "");
        // Waits until a dialog has been shown and then dismissed, which the send does when it
        // ends.
        Ambiente.esperar(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("ENVIADO", local("SELECT StatusEnvio FROM vendacadastro WHERE VendaId = 'I7-S1'"));
        try (Connection my = Ambiente.mysql()) {
            // In MySQL a true IS NULL reads as 1, so "1|1" means both DataNascimento and Instagram
            // arrived as NULL.
            assertEquals("TITULAR S1|2024-03-15|1|1", Ambiente.valor(my,
                    "SELECT CONCAT_WS('|', Titular, Data, DataNascimento IS NULL, Instagram IS NULL) FROM tblvendas_associado WHERE VendaId = 'I7-S1'"));
        }
    }

    /** CarregarNegociacoes1 loads the associates of its fixed filter with plan and dependents, and its reload of funerarias and metas does not double them. */
    @Test
    public void carregarNegociacoes1TrazOsAssociados() throws Exception {
        // The associate row keeps its lower-case city and status, and the local check at 595
        // expects "cancelado" unchanged.
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my,
                    "DELETE FROM tblcliente WHERE ClienteId = 7101", "DELETE FROM tbldependente WHERE ClienteId = 7101",
                    "DELETE FROM tblplano WHERE planoid = 7101", "DELETE FROM tblfunerarias WHERE id = 7101",
                    "DELETE FROM tblfuncionarios_metas WHERE FuncionarioId = 7101",
                    "INSERT INTO tblplano (planoid, Plano, Situacao) VALUES (7101, 'PLANO I7', 'ATIVO')",
                    "INSERT INTO tblcliente (ClienteId, MatriculaId, Cliente, Cidade, Situacao, CobradorId, planoid) VALUES (7101, 'M7101', 'ASSOCIADO I7', 'palmas', 'cancelado', 999, 7101)",
                    "INSERT INTO tbldependente (ClienteId, Dependente) VALUES (7101, 'DEP A'), (7101, 'DEP B')",
                    "INSERT INTO tblfunerarias VALUES (7101, 'FUNERARIA I7')",
                    "INSERT INTO tblfuncionarios_metas VALUES (7101, 'VENDAS', 1, 'QUANTIDADE', 10)");
        }
        // A funeraria and a metas row exist locally before the reload, so the counts of 1 at 598
        // and 599 show that they were replaced, not added again.
        SQLiteDatabase db = new BancodeDados(contexto).getWritableDatabase();
        db.insertOrThrow("funeraria", null, valores("FunerariaId", "7101", "funeraria", "FUNERARIA I7"));
        db.insertOrThrow("metas", null, valores("TipoMeta", "VENDAS", "Sequencia", "1", "Meta", "10"));
        db.close();

        Conexao_Cargadedados tela = Robolectric.buildActivity(Conexao_Cargadedados.class).setup().get();
        login(tela, "i7vend", "s7");
        tela.CarregarNegociacoes1(null);
        // RESULT_OK is the end of the load here; the screen sets it when it finishes.
        Ambiente.esperar(() -> Shadows.shadowOf(tela).getResultCode() == Activity.RESULT_OK);

        assertEquals("ASSOCIADO I7|PLANO I7|cancelado", local("SELECT Cliente || '|' || Plano || '|' || Situacao FROM associados WHERE ClienteId = '7101'"));
        String dependentes = local("SELECT Dependentes FROM associados WHERE ClienteId = '7101'");
        // The dependents are joined with ";" in no fixed order, so either order is accepted, and
        // the value is printed if it fails.
        assertTrue(dependentes, dependentes.equals("DEP A;DEP B") || dependentes.equals("DEP B;DEP A"));
        assertEquals("1", local("SELECT COUNT(*) FROM funeraria WHERE FunerariaId = '7101'"));
        assertEquals("1", local("SELECT COUNT(*) FROM metas"));
    }

    /**
     * Types the key and password, clicks Login and waits for AppRegistrado to become true; a
     * refused login never sets it, so esperar fails after 20 s.
     */
    private void login(Conexao_Cargadedados tela, String chave, String senha) throws Exception {
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(chave);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        ((Button) tela.findViewById(R.id.btoLogin)).performClick();
        Ambiente.esperar(() -> Ambiente.prefs().getBoolean("AppRegistrado", false));
    }

    /**
     * Builds each page of the pager through its adapter and clicks the first one whose title
     * matches exactly; throws an AssertionError if none does.
     */
    private static void clicarNoTile(ViewPager pager, String titulo) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // instantiateItem returns the page's view here, which lets the test click a tile
            // without scrolling the pager.
            View tile = (View) pager.getAdapter().instantiateItem(pager, i);
            if (titulo.equals(((TextView) tile.findViewById(R.id.title)).getText().toString())) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("sem o tile " + titulo);
    }

    /**
     * Grants both location permissions and gives the GPS provider an enabled state and a last
     * known position, so the code that reads the location during the send gets a fix.
     */
    private void posicaoGps() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        Location posicao = new Location(LocationManager.GPS_PROVIDER);
        posicao.setLatitude(-10.18);
        posicao.setLongitude(-48.33);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicao);
    }

    /** Puts a file on the image server the way the app does, through uploads2.php. */
    private static void enviarAoServidorDeImagens(String diretorio, String nome) throws Exception {
        // The multipart fields name the target folder and the file name, plus the image part
        // holding the JPEG bytes.
        RequestBody corpo = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("diretorio", diretorio).addFormDataPart("nomearquivo", nome)
                .addFormDataPart("image", nome, RequestBody.create(MediaType.parse("image/jpeg"), JPEG)).build();
        try (Response resposta = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1/uploads2.php").post(corpo).build()).execute()) {
            // Any status other than 200 fails the test before the load runs, so a missing photo is
            // reported here and not as a timeout.
            assertEquals(200, resposta.code());
        }
    }

    /**
     * Opens the app's database for each query and closes both the cursor and the database
     * afterwards; it returns the first column of the first row as a string, or null if there are
     * no rows.
     */
    private String local(String consulta) {
        try (SQLiteDatabase db = new BancodeDados(contexto).getReadableDatabase(); Cursor c = db.rawQuery(consulta, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Takes name and value pairs; with an odd count, the last name has no value and the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues valores(String... pares) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pares.length; i += 2) cv.put(pares[i], pares[i + 1]);
        return cv;
    }
}
