/*
 * Tests the instalment payment screen, opened with the same extras the sale form sends when a fee
 * instalment is tapped. The helpers seed two open instalments of 100 for one sale in the local
 * database, copy the receipt template into HsVendas/ and build that intent. Each test picks a
 * payment type, confirms the dialog and drains the main looper, then checks the row, the drawn
 * receipt and how the receipt was sent. With the API preferences set, the receipt goes through the
 * WhatsApp API. Otherwise it goes out as an ACTION_SEND intent to the phone's WhatsApp, after a
 * contact is created. Paying an instalment out of order is refused as soon as the screen opens.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;


import fendafen.com.hsvendas.DataBase.BancodeDados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VendasBaixaAdesaoTest {

    /**
     * The single sale that every helper and query in this class works on.
     */
    static final String VENDA = "9060101";

    /** Cash payment of instalment 1: the row is PAGO, the receipt is drawn and the WhatsApp API gets it. */
    @Test
    public void baixaEmDinheiroEnviaReciboPelaApi() throws Exception {
        Ambiente.iniciar();
        // These three preferences send the receipt through the WhatsApp API, with its endpoint and
        // token.
        Ambiente.prefs("API_Whatsapp_Instalada", "SIM", "API_Whatsapp_Endereco", "http://127.0.0.1/instances/1001",
                "API_Whatsapp_Token", "clienttoken1001");
        try (Connection s = Ambiente.servicos()) {
            // Earlier messages for this phone are removed, so the wait below can only be met by
            // the message this payment sends.
            Ambiente.sql(s, "DELETE FROM whatsappmensagens WHERE Telefone = '5511977770601'");
        }
        SQLiteDatabase db = local();
        VendasBaixaAdesao tela = Robolectric.buildActivity(VendasBaixaAdesao.class, baixa(db, 1, "(11)97777-0601")).setup().get();

        // Choose cash, then ask to pay; the confirmation dialog's positive button commits the
        // payment.
        tela.RecebimentoEmDinheiro(null);
        tela.BaixarAdesao(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs the work the confirmation posted, before the row and the
        // receipt are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The row must hold PAGO, the payment type, the amount from the intent and today's date in
        // yyyy-MM-dd form.
        assertEquals("PAGO|DINHEIRO|100.0|" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                linha(db, "SELECT Situacao||'|'||TipoPagamento||'|'||ValorRecebido||'|'||DataPagto FROM adesaoporvenda WHERE Parcela = 1"));
        // The receipt is drawn from the copied template into recibodigital.png in the same folder.
        Bitmap recibo = BitmapFactory.decodeFile(pasta() + "/recibodigital.png");
        assertEquals(1800, recibo.getWidth());
        assertEquals(2500, recibo.getHeight());
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
        try (Connection s = Ambiente.servicos()) {
            // The message reaches the services database later, so the test polls until it exists
            // and then checks that the caption names the holder in WhatsApp bold.
            Ambiente.esperar(() -> Ambiente.valor(s, "SELECT Legenda FROM whatsappmensagens WHERE Telefone = '5511977770601'") != null);
            assertTrue(Ambiente.valor(s, "SELECT Legenda FROM whatsappmensagens WHERE Telefone = '5511977770601'").contains("*ANA TESTE*"));
        }
    }

    /** Without the API the receipt goes to the phone's WhatsApp, after the contact is created. */
    @Test
    public void reciboPeloWhatsappDoAparelho() throws Exception {
        Ambiente.iniciar();
        // No API preferences are set here and the WhatsApp package is registered, so the receipt
        // has to take the phone route.
        whatsappNoAparelho("com.whatsapp");
        // the phone's contacts know no "Hsvendas: ANA TESTE"
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.Contacts.CONTENT_URI, new RoboCursor());
        SQLiteDatabase db = local();
        VendasBaixaAdesao tela = Robolectric.buildActivity(VendasBaixaAdesao.class, baixa(db, 1, "(11)97777-0602")).setup().get();

        tela.RecebimentoEmCartao(null);
        tela.BaixarAdesao(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("PAGO|CARTAO", linha(db, "SELECT Situacao||'|'||TipoPagamento FROM adesaoporvenda WHERE Parcela = 1"));
        List<ContentProviderOperation> contato = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // The contact is created with one batch of three operations on the contacts authority.
        assertEquals(3, contato.size());
        Intent enviada = Shadows.shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviada.getAction());
        assertEquals("com.whatsapp", enviada.getPackage());
        // The jid is 55, the area code and the number without the 9 that follows the area code,
        // then the WhatsApp user domain.
        assertEquals("551177770602@s.whatsapp.net", enviada.getStringExtra("jid"));
        Uri anexo = enviada.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is shared as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("fendafen.com.hsvendas.provider", anexo.getAuthority());
        assertTrue(anexo.getPath().endsWith("recibodigital.png"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
    }

    /** Instalment 2 cannot be paid while instalment 1 is open; once 1 is paid it can. */
    @Test
    public void baixaForaDeOrdemRecusada() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = local();
        VendasBaixaAdesao tela = Robolectric.buildActivity(VendasBaixaAdesao.class, baixa(db, 2, "(11)97777-0603")).setup().get();
        // Instalment 1 is still unpaid, so opening instalment 2 closes the screen during setup
        // with the warning.
        assertTrue(tela.isFinishing());
        assertEquals("  ATENÇÃO, a baixa deve ser na sequencia!!!", ShadowToast.getTextOfLatestToast());

        // Marking instalment 1 as paid is enough for instalment 2 to open normally.
        db.execSQL("UPDATE adesaoporvenda SET Situacao = 'PAGO' WHERE Parcela = 1");
        tela = Robolectric.buildActivity(VendasBaixaAdesao.class, baixa(db, 2, "(11)97777-0603")).setup().get();
        assertFalse(tela.isFinishing());
    }

    /** The phone's WhatsApp installed. */
    static void whatsappNoAparelho(String pacote) {
        PackageInfo app = new PackageInfo();
        app.packageName = pacote;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The app's local database with the seller and the sale's two open instalments of 100.00. */
    static SQLiteDatabase local() {
        // This sale's earlier instalments are removed so that each test finds exactly two.
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("DELETE FROM adesaoporvenda WHERE VendaId = ?", new Object[]{VENDA});
        db.execSQL("INSERT INTO vendedor (vendedorid, vendedor) VALUES ('906', 'VENDEDOR TESTE')");
        for (int p = 1; p <= 2; p++) {
            // Instalment p falls due on day 10 of month p, with year and month as its
            // DescricaoVencimento; the fixed "0" prefix fits only single-digit p.
            db.execSQL("INSERT INTO adesaoporvenda (VendaId, VendedorId, Tipo, DataEmissao, DataVencimento, DescricaoVencimento, ValorTitulo, Parcela)"
                    + " VALUES (?, '906', 'PARCELADO', '01/01/2030', ?, ?, 100, ?)", new Object[]{VENDA, "2030-0" + p + "-10", "2030-0" + p, p});
        }
        return db;
    }

    /** The intent VendasCadastro sends on an instalment row tap; the receipt template downloaded. */
    static Intent baixa(SQLiteDatabase db, int parcela, String telefone) throws Exception {
        File pasta = new File(pasta());
        pasta.mkdirs();
        // The template comes from the repository's stub service data; REPLACE_EXISTING lets the
        // helper run more than once in a test.
        Files.copy(new File("stubs/servicos/dados/imagens/1001/app/recibodigitalOriginal.png").toPath(),
                new File(pasta, "recibodigitalOriginal.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Chave_Id is the local row id of the chosen instalment, and Chave_DataVencimento repeats
        // its seeded due date in dd/MM/yyyy form.
        return new Intent(RuntimeEnvironment.getApplication(), VendasBaixaAdesao.class)
                .putExtra("Chave_Id", Integer.parseInt(linha(db, "SELECT id FROM adesaoporvenda WHERE VendaId = '" + VENDA + "' AND Parcela = " + parcela)))
                .putExtra("Chave_VendaId", VENDA).putExtra("Chave_DataVencimento", "10/0" + parcela + "/2030")
                .putExtra("Chave_Valor", 100.0).putExtra("Chave_Parcela", parcela).putExtra("Chave_Titular", "ANA TESTE")
                .putExtra("Chave_CPF", "529.982.247-25").putExtra("Chave_Endereco", "RUA A, 1").putExtra("Chave_Bairro", "CENTRO")
                .putExtra("Chave_Cidade", "SAO PAULO").putExtra("Chave_Telefone", telefone).putExtra("Chave_Plano", "PLANO OURO");
    }

    static String pasta() {
        // The folder under external storage that holds both the receipt template and the drawn
        // receipt.
        return Environment.getExternalStorageDirectory() + "/HsVendas";
    }

    static String linha(SQLiteDatabase db, String consulta) {
        try (android.database.Cursor c = db.rawQuery(consulta, null)) {
            // Returns the first column of the first row as text, or null when the query finds no
            // row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
