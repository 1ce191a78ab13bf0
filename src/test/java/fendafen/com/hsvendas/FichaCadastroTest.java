/*
 * Tests the sale's registration sheet built by VendasCadastro, using a sale and form set up by
 * VendasGerarAdesaoTest helpers over the app's local SQLite database. Template images are copied
 * from the stub folder into the app's image folder, and the drawn sheet is checked by the file it
 * writes. Sending is checked two ways: through the WhatsApp API stub, by the row it leaves in the
 * services database, and, without the API, by the ACTION_SEND intent aimed at the phone's WhatsApp
 * app. One test draws with native graphics, without the logo and with a refused token, and one
 * checks the mobile number's WhatsApp toggle.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ToggleButton;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FichaCadastroTest {

    /**
     * The sale's sheet: refused while the sale is PENDENTE; otherwise drawn over the template and
     * sent through the WhatsApp API, or to the phone's WhatsApp without the API.
     */
    @Test
    public void fichaDesenhadaEEnviada() throws Exception {
        Ambiente.iniciar();
        // The token here is the one the stub is expected to accept; the other test uses a
        // different token to get a 401.
        Ambiente.prefs("API_Whatsapp_Instalada", "SIM", "API_Whatsapp_Endereco", "http://127.0.0.1/instances/1001",
                "API_Whatsapp_Token", "clienttoken1001");
        try (Connection s = Ambiente.servicos()) {
            // Removes earlier messages to this phone, so the wait below can only be satisfied by
            // this run's send.
            Ambiente.sql(s, "DELETE FROM whatsappmensagens WHERE Telefone = '5511977770605'");
        }
        File pasta = new File(VendasBaixaAdesaoTest.pasta());
        pasta.mkdirs();
        // The template and logo come from the stub's image folder; REPLACE_EXISTING lets reruns
        // overwrite the copies.
        for (String modelo : new String[]{"rltCadastroAssociadoOriginal.png", "logomenu.png"}) {
            Files.copy(new File("stubs/servicos/dados/imagens/1001/app/" + modelo).toPath(), new File(pasta, modelo).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        File ficha = new File(pasta, "rltCadastroAssociado.png");
        // Deleting the output first means exists() proves that this run drew the sheet.
        ficha.delete();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();

        VendasCadastro pendente = VendasGerarAdesaoTest.formulario(VendasGerarAdesaoTest.venda(db, "PENDENTE"));
        pendente.GerarEnviarCadastro(null);
        // A PENDENTE sale must not produce the sheet file at all.
        assertFalse(ficha.exists());

        // Gives the sale one adesaoporvenda installment row before the AGUARDANDO run.
        db.execSQL("INSERT INTO adesaoporvenda (VendaId, DataVencimento, ValorTitulo, Parcela) VALUES (?, '2030-01-10', 300, 1)",
                new Object[]{VendasGerarAdesaoTest.VENDA});
        VendasCadastro form = VendasGerarAdesaoTest.formulario(VendasGerarAdesaoTest.venda(db, "AGUARDANDO"));
        form.GerarEnviarCadastro(null);
        assertTrue(ficha.exists());
        VendasGerarAdesaoTest.clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);  // "Sim"
        try (Connection s = Ambiente.servicos()) {
            // The API send runs asynchronously, so the test polls until the stub has stored the
            // message.
            Ambiente.esperar(() -> Ambiente.valor(s, "SELECT Legenda FROM whatsappmensagens WHERE Telefone = '5511977770605'") != null);
            // The caption is expected to open with the client's name in asterisks.
            assertTrue(Ambiente.valor(s, "SELECT Legenda FROM whatsappmensagens WHERE Telefone = '5511977770605'").startsWith("*ANA TESTE*"));
        }

        // With the API off and WhatsApp Business chosen, the send must go to the app installed on
        // the phone.
        Ambiente.prefs("API_Whatsapp_Instalada", "NAO", "UsarWhatsappBussines", "SIM");
        VendasBaixaAdesaoTest.whatsappNoAparelho("com.whatsapp.w4b");
        form.GerarEnviarCadastro(null);
        VendasGerarAdesaoTest.clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent enviada = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviada.getAction());
        assertEquals("com.whatsapp.w4b", enviada.getPackage());
        // The phone 5511977770605 is expected as the jid 551177770605, that is, without the 9 that
        // follows the area code.
        assertEquals("551177770605@s.whatsapp.net", enviada.getStringExtra("jid"));
    }

    /**
     * Without logomenu.png the sheet is still drawn; a send the WhatsApp API refuses (wrong token)
     * is reported as not sent. Drawn as a phone draws, where a missing bitmap cannot be drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fichaSemLogoEEnvioRecusado() throws Exception {
        Ambiente.iniciar();
        Ambiente.prefs("API_Whatsapp_Instalada", "SIM", "API_Whatsapp_Endereco", "http://127.0.0.1/instances/1001",
                "API_Whatsapp_Token", "tokenerrado");
        File pasta = new File(VendasBaixaAdesaoTest.pasta());
        pasta.mkdirs();
        Files.copy(new File("stubs/servicos/dados/imagens/1001/app/rltCadastroAssociadoOriginal.png").toPath(),
                new File(pasta, "rltCadastroAssociadoOriginal.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // With the logo removed, the sheet must still be drawn from the template alone.
        new File(pasta, "logomenu.png").delete();
        File ficha = new File(pasta, "rltCadastroAssociado.png");
        ficha.delete();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();

        VendasCadastro form = VendasGerarAdesaoTest.formulario(VendasGerarAdesaoTest.venda(db, "AGUARDANDO"));
        form.GerarEnviarCadastro(null);
        assertTrue(ficha.exists());
        VendasGerarAdesaoTest.clicar(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);  // "Sim"
        // String.valueOf turns a null message into text, so the check can run before the error
        // dialog appears.
        Ambiente.esperar(() -> String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("ATENCAO, não foi possível enviar o arquivo de cadastro: HTTP ERRO: 401"));
    }

    /** VerificarNrWhats1 asks verificarnumero.php and sets the mobile's WhatsApp toggle from its answer. */
    @Test
    public void verificaWhatsappDoCelular() throws Exception {
        Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(RuntimeEnvironment.getApplication()).getWritableDatabase();
        VendasCadastro form = VendasGerarAdesaoTest.formulario(VendasGerarAdesaoTest.venda(db, "AGUARDANDO"));
        ToggleButton whatsapp = form.findViewById(R.id.tbCelularWhats);
        EditText celular = form.findViewById(R.id.edtCelular);

        celular.setText("(11)91234-5678");
        form.VerificarNrWhats1(null);
        // The stub is expected to report this number as a WhatsApp number, which turns the toggle
        // on.
        Ambiente.esperar(whatsapp::isChecked);

        celular.setText("(11)97777-0605");
        form.VerificarNrWhats1(null);
        // The second number is expected to get the NAO e Whats toast, which leaves the toggle off.
        Ambiente.esperar(() -> "NAO e Whats".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(whatsapp.isChecked());
    }
}
