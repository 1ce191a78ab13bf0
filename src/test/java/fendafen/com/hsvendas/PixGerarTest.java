/*
 * Follows a Pix payment of instalment 1 from VendasBaixaAdesao through Pix_Gerar and back. It
 * confirms the Pix dialog, replays the recorded result request into Pix_Gerar, generates the
 * charge and checks its row in the services database, and sends the copy-and-paste code to
 * WhatsApp. It then advances the main looper's clock to drive polling before and after marking the
 * charge paid over HTTP. Finally, the result intent is fed back to VendasBaixaAdesao, which must
 * store the instalment as paid and finish with RESULT_OK.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PixGerarTest {

    /**
     * Pix for instalment 1: VendasBaixaAdesao opens Pix_Gerar, the charge is made on the stand-in and
     * its QR drawn; polling keeps waiting until the charge is paid, then the TxId comes back and the
     * instalment is stored as paid by Pix.
     */
    @Test
    public void cobrancaPixPagaBaixaAParcela() throws Exception {
        Ambiente.iniciar();
        // The WhatsApp settings are stored before the screens open, so the send step has an
        // address and token in the preferences.
        Ambiente.prefs("API_Whatsapp_Instalada", "SIM", "API_Whatsapp_Endereco", "http://127.0.0.1/instances/1001",
                "API_Whatsapp_Token", "clienttoken1001");
        try (Connection s = Ambiente.servicos()) {
            // Charges left by earlier runs with this sale's TxId prefix are removed, so the
            // lookups by TxId see only this run's row.
            Ambiente.sql(s, "DELETE FROM cobrancaspix WHERE TxId LIKE 'HSV" + VendasBaixaAdesaoTest.VENDA + "%'");
        }
        SQLiteDatabase db = VendasBaixaAdesaoTest.local();
        VendasBaixaAdesao baixa = Robolectric.buildActivity(VendasBaixaAdesao.class,
                VendasBaixaAdesaoTest.baixa(db, 1, "(11)97777-0604")).setup().get();
        baixa.RecebimentoPix(null);
        // The yes button of the confirmation dialog is what starts Pix_Gerar for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btoSim).performClick();
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(baixa).getNextStartedActivityForResult();
        assertEquals(Pix_Gerar.class.getName(), pedido.intent.getComponent().getClassName());

        Pix_Gerar pix = Robolectric.buildActivity(Pix_Gerar.class, pedido.intent).setup().get();
        pix.GeraCobranca(null);
        Ambiente.esperar(() -> pix.findViewById(R.id.llQrCode).getVisibility() == View.VISIBLE);
        String txid = ((android.widget.TextView) pix.findViewById(R.id.tvTxId)).getText().toString();
        // The TxId shown on screen must be exactly 32 characters.
        assertEquals(32, txid.length());
        assertNotNull(((android.widget.ImageView) pix.findViewById(R.id.ivQrCode)).getDrawable());
        try (Connection s = Ambiente.servicos()) {
            // Status, Valor and Cpf are joined with bars in SQL, so one string compare checks all
            // three.
            assertEquals("ATIVA|100.00|52998224725", Ambiente.valor(s,
                    "SELECT CONCAT(Status, '|', Valor, '|', Cpf) FROM cobrancaspix WHERE TxId = ?", txid));
            // the copy-and-paste code goes to the customer's WhatsApp
            pix.EnviaWhatsPixCopiaCola(null);
            String whatsapp = Shadows.shadowOf(pix).getNextStartedActivity().getDataString();
            // The phone (11)97777-0604 goes out stripped of punctuation and prefixed with 55,
            // giving 551177770604.
            assertTrue(whatsapp.startsWith("https://api.whatsapp.com/send?phone=551177770604"));
            assertTrue(whatsapp.endsWith(Ambiente.valor(s, "SELECT CopiaCola FROM cobrancaspix WHERE TxId = ?", txid)));
        }

        // the first poll finds it unpaid
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // Twenty seconds of looper time fire the first poll; the approval text ending in " 2"
        // shows it found the charge unpaid and moved on.
        Ambiente.esperar(() -> ((android.widget.TextView) pix.findViewById(R.id.tvAprovacao)).getText().toString().endsWith(" 2"));

        // The charge is marked paid by a POST carrying the TxId, and a 200 response confirms it
        // was accepted.
        HttpURLConnection pagar = (HttpURLConnection) new URL("https://www.salesapp.example/pix/1001/pagar.php?txid=" + txid).openConnection();
        pagar.setRequestMethod("POST");
        assertEquals(200, pagar.getResponseCode());
        // The next 20 seconds run the poll that sees the payment, after which the screen finishes.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        Ambiente.esperar(pix::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pix).getResultCode());
        Intent resultado = Shadows.shadowOf(pix).getResultIntent();
        assertEquals(txid, resultado.getStringExtra("Chave_TxId"));

        // The result is handed back through the shadow, because Robolectric does not deliver it on
        // its own.
        Shadows.shadowOf(baixa).receiveResult(pedido.intent, Activity.RESULT_OK, resultado);
        // SQLite's || operator joins Situacao, TipoPagamento and TxID, so one compare checks all
        // three.
        assertEquals("PAGO|PIX QRCODE|" + txid, VendasBaixaAdesaoTest.linha(db,
                "SELECT Situacao||'|'||TipoPagamento||'|'||TxID FROM adesaoporvenda WHERE Parcela = 1"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(baixa).getResultCode());
    }
}
