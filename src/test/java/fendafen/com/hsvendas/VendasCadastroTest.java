/*
 * Tests the sale form VendasCadastro against the local database: creating a sale, editing one, the
 * validation that decides its status, sale type and carência, plan choice and deletion.
 * vendaCompleta seeds a sale with every required field and one row in each child table, and
 * abrirVenda opens the form on it. devolver hands back a picker's answer, and ocioso runs the work
 * queued on the main looper. Each save is started with the fab and checked by reading several
 * columns joined with '|', so one assertion covers many fields. A sale that passes validation
 * becomes AGUARDANDO with AGUARDANDO ENVIO, and one that fails becomes PENDENTE with AGUARDANDO
 * CADASTRO.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteVendas;

@RunWith(RobolectricTestRunner.class)
public class VendasCadastroTest {

    /** The app's local database (empty in each test). */
    static SQLiteDatabase banco() {
        // Each call opens a new BancodeDados on the test application and returns its writable
        // database.
        return new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * A sale with every required field, one dependent, a main photo, a fee and an add-on, plus the
     * lookups its form reads (plan, branch, place of sale). Returns the row id.
     */
    static int vendaCompleta(SQLiteDatabase db, String vendaId, String status) {
        // Plan P1 allows five dependents and ages up to 80, so the 46-year-old holder with one
        // dependent fits it.
        db.execSQL("INSERT INTO planos (planoid, NomePlano, ValorPlano, Carencia, IdadeMaxima, MaximoDependentes) VALUES ('P1','PLANO OURO',50,90,80,5)");
        db.execSQL("INSERT INTO filiais (FilialId, Filial, Telefone) VALUES ('F1','MATRIZ','(62)3333-4444')");
        db.execSQL("INSERT INTO LocalVenda (LocalVendaId, LocalVenda) VALUES ('3','RESIDENCIA')");
        // The status decides StatusEnvio: PENDENTE goes with AGUARDANDO CADASTRO and any other
        // status with AGUARDANDO ENVIO, the pairs a save writes.
        db.execSQL("INSERT INTO vendacadastro (VendaId, VendedorId, DataString, Titular, DataNascimento, Idade, CPF, Sexo,"
                + " Celular, Religiao, EnderecoCob, BairroCob, CidadeCob, UFCob, MesmoEnderecoCob, DiaRecebimento, PlanoId,"
                + " PlanoNome, ValorPlano, ValorTotal, FilialId, Filial, LocalDePagamento, LocalDePagamentoId, LocalVenda,"
                + " LocalVendaId, CidadeAtendimentoFunerario, DataPrimeiraMensalidade, DataCarencia, TipoVenda, TipoContrato,"
                + " Carencia, CobradorId, TipoPagamentoTaxaAdesao, Longitude, Latitude, CelularWhats, TelefoneWhats,"
                + " CasaPropria, Alfabetizado, Indicacao, Alertas, Status, StatusEnvio) VALUES (?,'7','01/12/2026',"
                + " 'MARIA DA SILVA','10/05/1980',46,'529.982.247-25','FEMININO','(62)9-9999-8888','CATOLICA','RUA A',"
                + " 'CENTRO','GOIANIA','GO','SIM',10,'P1','PLANO OURO',50,50,'F1','MATRIZ','RESIDENCIA','1','RESIDENCIA',"
                + " '3','GOIANIA','10/01/2027','01/03/2027','VENDA','INCLUSAO','SIM','','A VISTA','-49.25','-16.68','NAO',"
                + " 'NAO','NAO','NAO','NAO','',?,?)", new Object[]{vendaId, status,
                status.equals("PENDENTE") ? "AGUARDANDO CADASTRO" : "AGUARDANDO ENVIO"});
        db.execSQL("INSERT INTO dependentes (VendaId, Dependente, Parentesco, Idade) VALUES (?,'JOAO','FILHO','10')", new Object[]{vendaId});
        // Principal 'SIM' marks this row as the main photo.
        db.execSQL("INSERT INTO fotosporvenda (VendaId, TipoFoto, Arquivo, CaminhoArquivo, Principal) VALUES (?,'TITULAR','f.jpg','/x/f.jpg','SIM')", new Object[]{vendaId});
        // Together with dependentes, fotosporvenda and adicionalporvenda, this forms the four
        // child tables that the save and delete tests check.
        db.execSQL("INSERT INTO adesaoporvenda (VendaId, Parcela, ValorTitulo, DataVencimento, Situacao) VALUES (?,1,50,'2026-12-20','EM ABERTO')", new Object[]{vendaId});
        db.execSQL("INSERT INTO adicionalporvenda (VendaId, Adicional, ValorAdicional) VALUES (?,'CAFE',0)", new Object[]{vendaId});
        // The form is opened by this row id, not by VendaId.
        return Integer.parseInt(valor(db, "SELECT Id FROM vendacadastro WHERE VendaId=?", vendaId));
    }

    /** Opens the form on a sale as the sales list does. */
    static VendasCadastro abrirVenda(int id) {
        PonteVendas venda = new PonteVendas();
        venda.setId(id);
        // Both the PonteVendas extra and Chave_IdVenda carry the row id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendasCadastro.class)
                .putExtra("VENDA", venda).putExtra("Chave_IdVenda", id);
        return Robolectric.buildActivity(VendasCadastro.class, intent).setup().get();
    }

    static String valor(SQLiteDatabase db, String sql, String... args) {
        // Returns null when the query finds no row, otherwise the first column as text.
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static String texto(VendasCadastro tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static void escrever(VendasCadastro tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    /** Hands the screen the picker's answer to the last screen it opened. */
    static void devolver(android.app.Activity tela, Intent resposta) {
        // Taking the started intent removes it from the queue, so a later getNextStartedActivity
        // sees only newer launches.
        Intent pedido = Shadows.shadowOf(tela).getNextStartedActivity();
        Shadows.shadowOf(tela).receiveResult(pedido, android.app.Activity.RESULT_OK, resposta);
    }

    private static void ocioso() {
        // Runs what dialog buttons and the form posted to the main looper, so the checks that
        // follow see the effects.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * New sale: NOVO ASSOCIADO, the fab's first save inserts the row and derives VendaId (linking
     * the CPF consultation to this sale), the back key saves again as an update and closes, and
     * the sale reopens with what was typed.
     */
    @Test
    public void novaVendaInsereNaPrimeiraGravacaoEAtualizaNasSeguintes() {
        Ambiente.iniciar();
        // Seller 7 becomes the first part of the VendaId derived on the first save.
        Ambiente.prefs("VendedorId", "7");
        SQLiteDatabase db = banco();
        db.execSQL("INSERT INTO LocalVenda (LocalVendaId, LocalVenda) VALUES ('3','RESIDENCIA')");
        // A consultation for the same CPF: the first save marks it as used and copies its result
        // into the sale.
        db.execSQL("INSERT INTO ConsultadeDados (id, Cpf, Resultado) VALUES (5,'529.982.247-25','NADA CONSTA')");

        // With no sale extra the form asks for the sale type; the positive button picks NOVO
        // ASSOCIADO, which turns carência on and hides the previous-company fields.
        VendasCadastro tela = Robolectric.buildActivity(VendasCadastro.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ocioso();
        assertTrue(((ToggleButton) tela.findViewById(R.id.tbCarencia)).isChecked());
        assertEquals(View.GONE, tela.findViewById(R.id.llEmpresaTranferencia).getVisibility());

        // The extra spaces and the trailing dot show that the save collapses spaces, drops the dot
        // and writes the name in upper case.
        escrever(tela, R.id.edtTitular, "  maria  da silva. ");
        escrever(tela, R.id.edtCpf, "529.982.247-25");
        // The indication toggle makes its name field visible.
        tela.findViewById(R.id.tbIndicacao).performClick();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llIndicacaoNome).getVisibility());
        escrever(tela, R.id.edtIndicacaoNome, "jose");
        // This toggle shows the residential address fields, and MesmoEnderecoCob is stored as NAO.
        tela.findViewById(R.id.tbMesmoEndereco).performClick();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llEnderecoResidencialDados).getVisibility());
        escrever(tela, R.id.edtEnderecoCob, "rua das flores");
        // Copies the billing address into the residential address field.
        tela.CopiarEnderecoCobranca(null);
        assertEquals("rua das flores", texto(tela, R.id.edtEnderecoRes));

        // The plan panel waits for the first save
        tela.BtoPlano(null);
        assertEquals(View.GONE, tela.findViewById(R.id.flPlano).getVisibility());
        // On the first save the row does not exist yet, so this save inserts it.
        tela.findViewById(R.id.fab).performClick();

        String id = valor(db, "SELECT Id FROM vendacadastro");
        // VendaId is the seller id, the date as yyyyMd with month and day unpadded, then the row
        // id; for month 3, day 5 and row 1 it is 7, the year, 35, then 1.
        String vendaId = "7" + new SimpleDateFormat("yyyyMd").format(new Date()) + id;
        assertEquals(vendaId, valor(db, "SELECT VendaId FROM vendacadastro"));
        assertEquals(vendaId, texto(tela, R.id.tvVendaId));
        assertEquals("MARIA DA SILVA|PENDENTE|AGUARDANDO CADASTRO|SIM|NADA CONSTA", valor(db,
                "SELECT Titular||'|'||Status||'|'||StatusEnvio||'|'||CpfConsultado||'|'||CpfConsultadoResultado FROM vendacadastro"));
        // The consultation row is flagged as having become a contract.
        assertEquals("SIM", valor(db, "SELECT ContratoRealizado FROM ConsultadeDados"));

        // After the first save the plan panel opens and takes the data panel's place.
        tela.BtoPlano(null);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.flPlano).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.flDadosCadastro).getVisibility());

        // The back key asks, then saves as an update and closes
        tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The confirmation uses a custom layout, so its yes button is found by id rather than as a
        // dialog button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btoSim).performClick();
        assertTrue(tela.isFinishing());
        // Still one row, so the second save updated the sale instead of inserting another.
        assertEquals("1", valor(db, "SELECT count(*) FROM vendacadastro"));
        // Lowercase text typed into the form is stored in upper case, both the indication name and
        // the residential address.
        assertEquals("VENDA|INCLUSAO|SIM|JOSE|NAO|RUA DAS FLORES|PENDENTE", valor(db, "SELECT TipoVenda||'|'||TipoContrato||'|'"
                + "||Indicacao||'|'||IndicacaoNome||'|'||MesmoEnderecoCob||'|'||EnderecoRes||'|'||Status FROM vendacadastro"));

        // Reopened before any plan was chosen, the form still loads the toggles and the type
        VendasCadastro edicao = abrirVenda(Integer.parseInt(id));
        assertTrue(((ToggleButton) edicao.findViewById(R.id.tbIndicacao)).isChecked());
        assertEquals("JOSE", texto(edicao, R.id.edtIndicacaoNome));
        assertTrue(((android.widget.RadioButton) edicao.findViewById(R.id.rbVenda)).isChecked());
    }

    /**
     * Edit: the fields are filled from the row; with nothing missing the save turns the PENDENTE
     * sale into AGUARDANDO and marks it and its four child tables AGUARDANDO ENVIO; an alert added
     * on the way is saved with it. A tap on the photo grid does not open the dependent editor.
     */
    @Test
    public void edicaoPreencheOsCamposEGravaAguardando() {
        Ambiente.iniciar();
        SQLiteDatabase db = banco();
        int id = vendaCompleta(db, "7001", "PENDENTE");

        VendasCadastro tela = abrirVenda(id);
        assertEquals("MARIA DA SILVA", texto(tela, R.id.edtTitular));
        assertEquals("529.982.247-25", texto(tela, R.id.edtCpf));
        assertEquals("7001", texto(tela, R.id.tvVendaId));
        assertEquals("PLANO OURO", texto(tela, R.id.tvNomePlano));
        assertEquals("MATRIZ", texto(tela, R.id.tvRegional));
        assertEquals("RESIDENCIA", ((Spinner) tela.findViewById(R.id.spnLocalVenda)).getSelectedItem());
        assertEquals("FEMININO", ((Spinner) tela.findViewById(R.id.spnSexoTitular)).getSelectedItem());
        // With coordinates in the row, the GPS label reports that a position is known.
        assertEquals("<== POSIÇÃO GPS OK", texto(tela, R.id.tvPosicaoGps));
        // The delete bin is visible for this PENDENTE sale.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.ivExcluir).getVisibility());

        android.widget.GridView fotos = tela.findViewById(R.id.lvFotos);
        fotos.performItemClick(null, 0, 0);
        // A tap on the photo grid must start no activity, so nothing is queued.
        assertNull(Shadows.shadowOf(tela).getNextStartedActivity());
        ListView dependentes = tela.findViewById(R.id.lvDependentes);
        dependentes.performItemClick(null, 0, 0);
        // A tap on the dependent row opens the editor with that dependent's name.
        assertEquals("JOAO", Shadows.shadowOf(tela).getNextStartedActivity().getStringExtra("Chave_Dependente"));

        tela.AdicionarAlerta(null);
        // The alert dialog's view is a bare EditText, so the shadow's view is cast to it directly.
        AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(alerta).getView()).setText("ligar a tarde");
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ocioso();
        assertEquals(1, ((ListView) tela.findViewById(R.id.lvAlertas)).getAdapter().getCount());

        // Changing the name shows that the save writes the form's fields, in upper case.
        escrever(tela, R.id.edtTitular, "Maria da Silva Souza");
        tela.findViewById(R.id.fab).performClick();
        assertEquals("MARIA DA SILVA SOUZA|AGUARDANDO|AGUARDANDO ENVIO", valor(db,
                "SELECT Titular||'|'||Status||'|'||StatusEnvio FROM vendacadastro"));
        // Each alert is added to the Alertas text in upper case, between # and @.
        assertTrue(valor(db, "SELECT Alertas FROM vendacadastro").endsWith("#LIGAR A TARDE@"));
        // Every child table of the sale must carry the sale's new StatusEnvio.
        for (String tabela : new String[]{"dependentes", "adicionalporvenda", "adesaoporvenda", "fotosporvenda"}) {
            assertEquals(tabela, "AGUARDANDO ENVIO", valor(db, "SELECT StatusEnvio FROM " + tabela + " WHERE VendaId='7001'"));
        }
    }

    /**
     * Save rules: without the holder's name nothing is written; a wrong CPF sends an AGUARDANDO
     * sale back to PENDENTE, its rows to AGUARDANDO CADASTRO, and MostrarErros lists why.
     */
    @Test
    public void regrasDaGravacao() {
        Ambiente.iniciar();
        SQLiteDatabase db = banco();
        int id = vendaCompleta(db, "7002", "AGUARDANDO");
        VendasCadastro tela = abrirVenda(id);

        // A blank name stops the whole save, so neither the blank name nor the new CPF reaches the
        // row.
        escrever(tela, R.id.edtTitular, " ");
        escrever(tela, R.id.edtCpf, "111.111.111-12");
        tela.findViewById(R.id.fab).performClick();
        assertEquals("MARIA DA SILVA|529.982.247-25|AGUARDANDO ENVIO", valor(db,
                "SELECT Titular||'|'||CPF||'|'||StatusEnvio FROM vendacadastro"));

        escrever(tela, R.id.edtTitular, "MARIA DA SILVA");
        tela.findViewById(R.id.fab).performClick();
        // With a name present the wrong CPF is written, but it fails validation, which sends the
        // sale and its rows back to the pending pair.
        assertEquals("111.111.111-12|PENDENTE|AGUARDANDO CADASTRO", valor(db,
                "SELECT CPF||'|'||Status||'|'||StatusEnvio FROM vendacadastro"));
        assertEquals("AGUARDANDO CADASTRO", valor(db, "SELECT StatusEnvio FROM dependentes"));
        assertEquals("AGUARDANDO CADASTRO", valor(db, "SELECT StatusEnvio FROM fotosporvenda"));

        // The error list has one line per failed rule, each ending in a space and a newline.
        tela.MostrarErros(null);
        assertEquals("O Número do CPF do titular não está correto \n",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvMensagem)).getText().toString());
    }

    /**
     * Type and carência: TRANSFERÊNCIA shows the previous company and starts without carência;
     * turning carência on counts the plan's days from the first payment when
     * CalculaCarenciaPeloPagamento=SIM; switching to a sale forces carência from today, and a sale
     * refuses turning it off.
     */
    @Test
    public void tipoDeVendaECarencia() throws Exception {
        Ambiente.iniciar();
        // With this preference the carência date is counted from the first payment instead of from
        // today.
        Ambiente.prefs("CalculaCarenciaPeloPagamento", "SIM");
        // The type dialog's negative button picks TRANSFERÊNCIA.
        VendasCadastro tela = Robolectric.buildActivity(VendasCadastro.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ocioso();
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llEmpresaTranferencia).getVisibility());
        ToggleButton carencia = tela.findViewById(R.id.tbCarencia);
        assertFalse(carencia.isChecked());

        // A branch and then a 30-day plan chosen through their pickers
        tela.AbrirEscolhaRegional(null);
        // The branch picker's answer is handed back by hand; the plan picker's answer then sets 30
        // carência days and a limit of three dependents.
        devolver(tela, new Intent().putExtra("Chave_Regional", "MATRIZ").putExtra("Chave_RegionalId", "F1"));
        tela.AbrirEscolhaPlanos(null);
        devolver(tela, new Intent().putExtra("Chave_MaximoDependentes", 3).putExtra("Chave_ValorPlano", "40.0")
                .putExtra("Chave_Plano", "PLANO PRATA").putExtra("Chave_PlanoId", "P2")
                .putExtra("Chave_DiasCarencia", 30).putExtra("Chave_ValorAdesao", "20.0"));

        escrever(tela, R.id.edtDataPrimeiraMensalidade, "10/01/2030");
        carencia.performClick();
        // January has 31 days, so 30 days after the 10th of January is the 9th of February; the
        // days field repeats the plan's 30.
        assertEquals("09/02/2030", texto(tela, R.id.edtDataCarencia));
        assertEquals("30", texto(tela, R.id.edtDiasCarencia));

        // Switching to a sale forces carência on and counts it again from today.
        tela.findViewById(R.id.rbVenda).performClick();
        assertEquals(View.GONE, tela.findViewById(R.id.llEmpresaTranferencia).getVisibility());
        assertTrue(carencia.isChecked());
        // The expected date is built the same way, as today plus 30 days.
        Calendar daqui30 = Calendar.getInstance();
        daqui30.add(Calendar.DATE, 30);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(daqui30.getTime()), texto(tela, R.id.edtDataCarencia));

        // The tap that would turn carência off is undone, with a warning.
        carencia.performClick();
        assertTrue(carencia.isChecked());
        assertEquals("ATENÇÃO, não e permitido retirada da carência para nova venda ", ShadowToast.getTextOfLatestToast());
    }

    /** A plan whose dependent limit equals the sale's dependents (one) is taken. */
    @Test
    public void planoComLimiteIgualAosDependentes() {
        Ambiente.iniciar();
        VendasCadastro tela = abrirVenda(vendaCompleta(banco(), "7005", "PENDENTE"));
        // The limit of one matches the sale's single dependent, and the plan is accepted, so its
        // name replaces the old one.
        tela.AbrirEscolhaPlanos(null);
        devolver(tela, new Intent().putExtra("Chave_MaximoDependentes", 1).putExtra("Chave_ValorPlano", "40.0")
                .putExtra("Chave_Plano", "PLANO PRATA").putExtra("Chave_PlanoId", "P2").putExtra("Chave_ValorAdesao", "20.0"));
        assertEquals("PLANO PRATA", texto(tela, R.id.tvNomePlano));
    }

    /**
     * Delete: a long press on the bin does nothing for an AGUARDANDO sale; for a PENDENTE one it
     * asks, then deletes the sale and all its child rows (not another sale's) and closes.
     */
    @Test
    public void exclusaoDeVendaPendente() {
        Ambiente.iniciar();
        SQLiteDatabase db = banco();
        // Two sales are seeded to show that the delete leaves the other sale's rows in place.
        int aguardando = vendaCompleta(db, "7003", "AGUARDANDO");
        int pendente = vendaCompleta(db, "7004", "PENDENTE");

        VendasCadastro tela = abrirVenda(aguardando);
        // Clears the recorded dialogs, so a null below means the AGUARDANDO sale showed no dialog.
        ShadowAlertDialog.reset();
        tela.findViewById(R.id.ivExcluir).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tela = abrirVenda(pendente);
        // The delete question comes from a long press, not a tap.
        tela.findViewById(R.id.ivExcluir).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ocioso();
        assertTrue(tela.isFinishing());
        for (String tabela : new String[]{"vendacadastro", "dependentes", "adicionalporvenda", "adesaoporvenda", "fotosporvenda"}) {
            // Each table must yield only 7003: the other sale's rows remain and none of 7004's
            // rows are left.
            assertEquals(tabela, "7003", valor(db, "SELECT group_concat(DISTINCT VendaId) FROM " + tabela));
        }
    }
}
