package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;

/** Cep_Pesquisa (J20): BuscarCep asks viacep (the stand-in, its CEPs in servicos.ceps). */
@RunWith(RobolectricTestRunner.class)
public class CepPesquisaTest {

    private static Cep_Pesquisa abrir() {
        Ambiente.iniciar();
        return Robolectric.buildActivity(Cep_Pesquisa.class).setup().get();
    }

    /** Types the CEP (through the screen's mask) and waits for BuscarCep's answer. */
    private static void buscar(Cep_Pesquisa tela, String cep, String aviso) throws Exception {
        ShadowToast.reset();
        ((EditText) tela.findViewById(R.id.edtCep)).setText(cep);
        tela.BuscarCep(null);
        Ambiente.esperar(() -> aviso == null ? tela.findViewById(R.id.btoUsarEndereco).getVisibility() == View.VISIBLE
                : aviso.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A known CEP fills the address (upper case, no quotes) and "use" returns it with RESULT_OK. */
    @Test
    public void cepConhecidoRetornaEndereco() throws Exception {
        try (Connection servicos = Ambiente.servicos()) {
            Ambiente.sql(servicos, "DELETE FROM ceps WHERE Cep = '49990401'",
                    "INSERT INTO ceps (Cep, Logradouro, Complemento, Bairro, Localidade, Uf) VALUES ('49990401', 'Rua Dona D''Ajuda', 'ate 300', 'Centro', 'Aracaju', 'SE')");
        }
        Cep_Pesquisa tela = abrir();
        buscar(tela, "49990401", null);
        assertEquals("RUA DONA DAJUDA", ((TextView) tela.findViewById(R.id.tvEndereco)).getText().toString());
        assertEquals("ATE 300", ((TextView) tela.findViewById(R.id.tvComplemento)).getText().toString());

        tela.findViewById(R.id.btoUsarEndereco).performClick();
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
        Intent r = Shadows.shadowOf(tela).getResultIntent();
        assertEquals("RUA DONA DAJUDA", r.getStringExtra("Chave_Endereco"));
        assertEquals("CENTRO", r.getStringExtra("Chave_Bairro"));
        assertEquals("ARACAJU", r.getStringExtra("Chave_Cidade"));
        assertEquals("SE", r.getStringExtra("Chave_UF"));
        assertEquals("49.990-401", r.getStringExtra("Chave_CEP"));
    }

    /**
     * After a found CEP: an unknown CEP (viacep: erro) and a short one (viacep: 400) are "not
     * found"; an empty one is refused before any request. None offers an address.
     */
    @Test
    public void cepDesconhecidoMalformadoEVazio() throws Exception {
        Cep_Pesquisa tela = abrir();
        buscar(tela, "01001000", null);
        buscar(tela, "49990499", "Cep Não encontrado");
        assertEquals(View.GONE, tela.findViewById(R.id.btoUsarEndereco).getVisibility());
        buscar(tela, "4999", "Cep Não encontrado");
        buscar(tela, "", "Digite um CEP válido");
        assertFalse(tela.isFinishing());
        assertEquals(View.GONE, tela.findViewById(R.id.btoUsarEndereco).getVisibility());
    }
}
