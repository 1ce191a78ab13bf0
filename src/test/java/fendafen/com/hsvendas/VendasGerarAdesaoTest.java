/*
 * Robolectric tests for a sale's membership fee: choosing a payment type in VendasCadastro,
 * generating the due dates in VendasGerarAdesao, changing or exempting the value, and cancelling
 * the instalments. venda() and datatitulos() seed the app's own database, and formulario() opens
 * the saved sale. tocar() fires the calendar's listener as a tap would, and clicar() presses a
 * dialog button and then runs the posted work. Results are passed from the generator to the form
 * with receiveResult, and are checked both in the rows and on screen.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VendasGerarAdesaoTest {

    /**
     * VendaId of the row that venda() inserts; the instalment seeded by hand reuses it.
     */
    static final String VENDA = "9060102";
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 2 gives MARÇO. DescricaoVencimento
     * is expected as the year, a hyphen and this name.
     */
    static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO",
            "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};

    /**
     * Parcelado from the form: 3 instalments of 100.00 on day 10 of the months datatitulos gives
     * from the chosen date on, numbered 1..3; the form stores the type and count.
     */
    @Test
    public void parceladoGeraParcelasDaDatatitulos() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        int id = venda(db, "AGUARDANDO");
        // These rows fix the months; the expected due day is the tapped 10, not their 28.
        datatitulos(db);
        VendasCadastro form = formulario(id);
        form.BtoTipoAdesaoParcelado(null);
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(form).getNextStartedActivityForResult();
        // Request 14 is the one the form listens to for the generator's result, handed back below.
        assertEquals(14, pedido.requestCode);

        VendasGerarAdesao gerar = Robolectric.buildActivity(VendasGerarAdesao.class, pedido.intent).setup().get();
        // One increment brings the count to the 3 instalments checked below.
        gerar.QuantMais(null);
        Calendar dia = escolherDiaDoProximoMes(gerar);
        // Generates the rows and finishes with RESULT_OK, as checked further down.
        gerar.CmdGerarMensadelidade(null);

        StringBuilder esperado = new StringBuilder();
        // For each instalment p from 1 to 3, one month on from the tapped day. For example, if the
        // tapped month is March, the first entry is 1|<year>-03-10|<year>-MARÇO|100.0|906;. Each
        // value is 100.0, the 300 fee divided by 3.
        for (int p = 1; p <= 3; p++) {
            esperado.append(String.format("%d|%d-%02d-10|%d-%s|100.0|906;", p, dia.get(Calendar.YEAR), dia.get(Calendar.MONTH) + 1,
                    dia.get(Calendar.YEAR), MESES[dia.get(Calendar.MONTH)]));
            dia.add(Calendar.MONTH, 1);
        }
        // The subquery orders by Parcela so that group_concat follows that order. The outer ||';'
        // adds the final separator that the builder also ends with.
        assertEquals(esperado.toString(), VendasBaixaAdesaoTest.linha(db, "SELECT group_concat(Parcela||'|'||DataVencimento||'|'||"
                + "DescricaoVencimento||'|'||ValorTitulo||'|'||VendedorId, ';')||';' FROM (SELECT * FROM adesaoporvenda ORDER BY Parcela)"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gerar).getResultCode());

        // Passing the generator's result to the form makes it save the type and count and reload
        // its instalment list.
        Shadows.shadowOf(form).receiveResult(pedido.intent, Activity.RESULT_OK, Shadows.shadowOf(gerar).getResultIntent());
        assertEquals("PARCELADO|3", VendasBaixaAdesaoTest.linha(db, "SELECT TipoPagamentoTaxaAdesao||'|'||ParcelasTaxasAdesao FROM vendacadastro"));
        assertEquals(3, ((ListView) form.findViewById(R.id.lvAdesoes)).getAdapter().getCount());
    }

    /** A vista: one fee of the whole value, instalment 1, due on the chosen day. */
    @Test
    public void aVistaGeraUmaTaxa() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The sale is seeded with a fee of 300, which the A vista row carries whole.
        VendasCadastro form = formulario(venda(db, "AGUARDANDO"));
        form.BtoTipoAdesaoAvista(null);
        VendasGerarAdesao gerar = Robolectric.buildActivity(VendasGerarAdesao.class,
                Shadows.shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        Calendar dia = escolherDiaDoProximoMes(gerar);
        gerar.CmdGerarMensadelidade(null);

        String vencimento = String.format("%d-%02d-10", dia.get(Calendar.YEAR), dia.get(Calendar.MONTH) + 1);
        // For A vista, DescricaoVencimento holds the same yyyy-MM-dd text as the due date.
        assertEquals("1|" + vencimento + "|" + vencimento + "|300.0|A VISTA", VendasBaixaAdesaoTest.linha(db,
                "SELECT group_concat(Parcela||'|'||DataVencimento||'|'||DescricaoVencimento||'|'||ValorTitulo||'|'||Tipo) FROM adesaoporvenda"));
        // The result extra is day/month/year. Its month is taken from characters 5 to 7 of
        // yyyy-MM-dd, e.g. 10/03/<year>.
        assertEquals("10/" + vencimento.substring(5, 7) + "/" + dia.get(Calendar.YEAR),
                Shadows.shadowOf(gerar).getResultIntent().getStringExtra("Chave_DataVencimento"));
    }

    /**
     * The fee in the form: OK on an empty value keeps the fee, a new value with cents on a phone in
     * Portuguese, the exemption stored by the save, and cancelling the instalments ("Não" keeps
     * them and the form open, "Sim" deletes them and offers the types again).
     */
    @Test
    @Config(qualifiers = "pt-rBR")
    public void alterarIsentarECancelarAdesao() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        VendasCadastro form = formulario(venda(db, "AGUARDANDO"));

        // OK with the field left empty keeps the fee. The pt-BR qualifier shows it with a decimal
        // comma, as 300,00.
        form.AlterarValorAdesao(null);
        clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("300,00", ((TextView) form.findViewById(R.id.tvValorAdesao)).getText().toString());
        form.AlterarValorAdesao(null);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialogo).getView()).setText("185.50");
        // The value typed with a dot is accepted and shown back as 185,50.
        clicar(dialogo, AlertDialog.BUTTON_POSITIVE);
        assertEquals("185,50", ((TextView) form.findViewById(R.id.tvValorAdesao)).getText().toString());
        form.BtoTipoAdesaoIsencao(null);
        clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The exemption is written to vendacadastro, and the typed value is stored as the number
        // 185.5.
        assertEquals("ISENTO|185.5", VendasBaixaAdesaoTest.linha(db, "SELECT TipoPagamentoTaxaAdesao||'|'||ValorTaxadeAdesao FROM vendacadastro"));

        // One instalment inserted directly, so that cancelling has a row to keep or delete.
        db.execSQL("INSERT INTO adesaoporvenda (VendaId, DataVencimento, ValorTitulo, Parcela) VALUES (?, '2030-01-10', 150, 1)", new Object[]{VENDA});
        form.CancelarAdesao(null);
        // Não leaves the row and the form open.
        clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(form.isFinishing());
        assertEquals("1", VendasBaixaAdesaoTest.linha(db, "SELECT count(*) FROM adesaoporvenda"));
        form.CancelarAdesao(null);
        clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", VendasBaixaAdesaoTest.linha(db, "SELECT count(*) FROM adesaoporvenda"));
        // After the rows are deleted, the payment-type choices are visible again.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llTipoAdesao).getVisibility());
    }

    /** Parcelado on day 31: a month without that day gets its last day. */
    @Test
    public void parceladoDia31NoUltimoDiaDoMes() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        int id = venda(db, "AGUARDANDO");
        datatitulos(db);
        VendasCadastro form = formulario(id);
        form.BtoTipoAdesaoParcelado(null);
        VendasGerarAdesao gerar = Robolectric.buildActivity(VendasGerarAdesao.class,
                Shadows.shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        Calendar dia = Calendar.getInstance();
        // Moves at least one month ahead until a month has 31 days; a 30-day month or February is
        // skipped. The day is then set to 31.
        do dia.add(Calendar.MONTH, 1); while (dia.getActualMaximum(Calendar.DAY_OF_MONTH) < 31);
        dia.set(Calendar.DAY_OF_MONTH, 31);
        tocar(gerar, dia);
        // No QuantMais here; the assertion below expects two rows. SQLite's date() normalises an
        // impossible day, so a stored -04-31 would come back as -05-01 and not count. 2|2 means
        // both due dates are real days.
        gerar.CmdGerarMensadelidade(null);

        // the two months after a 31-day month include a shorter one
        assertEquals("2|2", VendasBaixaAdesaoTest.linha(db,
                "SELECT count(*)||'|'||sum(date(DataVencimento, '+0 days') = DataVencimento) FROM adesaoporvenda"));
    }

    /**
     * The calendar refuses a date of an earlier year and takes an earlier month of next year; a
     * month change clears the pick, and the date stored is the one shown and returned.
     */
    @Test
    public void vencimentoPeloCalendarioComAno() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        VendasCadastro form = formulario(venda(db, "AGUARDANDO"));
        form.BtoTipoAdesaoAvista(null);
        VendasGerarAdesao gerar = Robolectric.buildActivity(VendasGerarAdesao.class,
                Shadows.shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.YEAR, -1);
        dia.add(Calendar.MONTH, 1);
        // A date in last year is refused, and the due date field stays empty.
        assertEquals("", tocar(gerar, dia));
        dia.add(Calendar.YEAR, 2);
        dia.add(Calendar.MONTH, -2);
        // Now next year, one month before the current month, on day 1; this one is accepted.
        dia.set(Calendar.DAY_OF_MONTH, 1);
        String mostrada = String.format("01/%02d/%d", dia.get(Calendar.MONTH) + 1, dia.get(Calendar.YEAR));
        assertEquals(mostrada, tocar(gerar, dia));

        // A month change clears the pick, so generating does nothing and the screen stays open.
        gerar.MesMenos(null);
        gerar.CmdGerarMensadelidade(null);
        assertFalse(gerar.isFinishing());
        assertEquals(mostrada, tocar(gerar, dia));
        gerar.CmdGerarMensadelidade(null);
        // The date returned matches the one shown, and the stored row holds the same day as
        // yyyy-MM-dd.
        assertEquals(mostrada, Shadows.shadowOf(gerar).getResultIntent().getStringExtra("Chave_DataVencimento"));
        assertEquals(String.format("%d-%02d-01", dia.get(Calendar.YEAR), dia.get(Calendar.MONTH) + 1),
                VendasBaixaAdesaoTest.linha(db, "SELECT group_concat(DataVencimento) FROM adesaoporvenda"));
    }

    /** A sale saved once (its plan 90, branch 1, fee 300.00) in the app's database; returns its id. */
    static int venda(SQLiteDatabase db, String status) {
        // Plan 90 carries ValorAdesao 300, which matches ValorTaxadeAdesao on the sale and the
        // 300.0 and 100.0 values expected above.
        db.execSQL("INSERT INTO planos (planoid, NomePlano, ValorPlano, ValorAdesao, Carencia, IdadeMaxima, MaximoDependentes)"
                + " VALUES ('90', 'PLANO OURO', 80, 300, 90, 80, 6)");
        db.execSQL("INSERT INTO filiais (FilialId, Filial, Telefone) VALUES ('1', 'REGIONAL CENTRO', '(11)3333-0000')");
        ContentValues v = new ContentValues();
        String[] campos = {"VendaId", VENDA, "VendedorId", "906", "DataString", "01/12/2026", "Titular", "ANA TESTE",
                "DataNascimento", "01/01/1980", "CPF", "529.982.247-25", "Sexo", "FEMININO", "Celular", "(11)97777-0605",
                "EnderecoCob", "RUA A, 1", "BairroCob", "CENTRO", "CidadeCob", "SAO PAULO", "PlanoId", "90",
                "PlanoNome", "PLANO OURO", "FilialId", "1", "Filial", "REGIONAL CENTRO", "TipoVenda", "VENDA",
                "TipoContrato", "INCLUSAO", "CobradorId", "", "TipoPagamentoTaxaAdesao", "", "CelularWhats", "NAO",
                "TelefoneWhats", "NAO", "CasaPropria", "NAO", "Carencia", "SIM", "Status", status, "Alertas", ""};
        // The array alternates column name and value, so i steps by 2.
        for (int i = 0; i < campos.length; i += 2) v.put(campos[i], campos[i + 1]);
        // Numeric columns are put separately as doubles, which is why stored values read back as
        // 300.0 or 185.5.
        v.put("ValorPlano", 80.0);
        v.put("ValorTotal", 80.0);
        v.put("ValorTaxadeAdesao", 300.0);
        // The rowid is what formulario() passes as Chave_IdVenda.
        return (int) db.insertOrThrow("vendacadastro", null, v);
    }

    /** The form as Vendas opens a saved sale. */
    static VendasCadastro formulario(int id) {
        // Seller 906, the same id that the generated rows are expected to carry as VendedorId.
        Ambiente.prefs("VendedorId", "906", "Vendedor", "VENDEDOR TESTE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendasCadastro.class).putExtra("Chave_IdVenda", id);
        return Robolectric.buildActivity(VendasCadastro.class, intent).setup().get();
    }

    static void clicar(AlertDialog dialogo, int botao) {
        dialogo.getButton(botao).performClick();
        // Idling the main looper lets handlers posted by the click run before the next assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps day 10 of next month on the screen's calendar; returns that day. */
    private static Calendar escolherDiaDoProximoMes(VendasGerarAdesao gerar) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.MONTH, 1);
        dia.set(Calendar.DAY_OF_MONTH, 10);
        // A non-empty due date shows that the calendar accepted the day.
        assertTrue(tocar(gerar, dia).length() > 0);
        return dia;
    }

    /** Taps the day on the screen's calendar; returns the due date shown. */
    private static String tocar(VendasGerarAdesao gerar, Calendar dia) {
        CalendarView calendario = gerar.findViewById(R.id.calendarView);
        // CalendarView has no public getter for its listener, so it is read through the delegate's
        // field. Calling it directly does what a user's tap does.
        CalendarView.OnDateChangeListener toque = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendario, "mDelegate"), "mOnDateChangeListener");
        toque.onSelectedDayChange(calendario, dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        return ((TextView) gerar.findViewById(R.id.tvDataVencimento)).getText().toString();
    }

    /** The data load's datatitulos: day 28 of this month and the five after it. */
    static void datatitulos(SQLiteDatabase db) {
        Calendar mes = Calendar.getInstance();
        for (int k = 0; k < 6; k++) {
            // Mes is 1-based here (Calendar.MONTH + 1), and each row's due date is day 28 of that
            // month.
            db.execSQL("INSERT INTO datatitulos (Mes, Ano, DataVencimento) VALUES (?, ?, ?)", new Object[]{mes.get(Calendar.MONTH) + 1,
                    mes.get(Calendar.YEAR), String.format("%d-%02d-28", mes.get(Calendar.YEAR), mes.get(Calendar.MONTH) + 1)});
            mes.add(Calendar.MONTH, 1);
        }
    }
}
