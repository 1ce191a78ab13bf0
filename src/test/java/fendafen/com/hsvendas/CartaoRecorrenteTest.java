/*
 * Drives the recurring-card screen for one sale through four card entries on the same activity,
 * reading back the formatted number, the chosen brand, the field errors and the status from
 * VerificaCampos. Each entry overwrites the last, so the test also shows that an error from one
 * entry is gone after the next.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartaoRecorrenteTest {

    /** A valid VISA is accepted; a bad check digit, an unknown brand and an expired card are refused. */
    @Test
    public void cartaoValidoAceitoERecusados() {
        // Sets up Firebase, Picasso and the server prefs before the activity is built, so the
        // screen's onCreate finds them.
        Ambiente.iniciar();
        // The sale and branch ids come in through the intent extras, as the screen is opened from
        // a sale.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VendasAdicionarCartaoRecorrente.class)
                .putExtra("Chave_VendaId", "9060101").putExtra("Chave_FilialId", "1");
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready before any text is typed.
        VendasAdicionarCartaoRecorrente tela = Robolectric.buildActivity(VendasAdicionarCartaoRecorrente.class, intent).setup().get();
        EditText numero = tela.findViewById(R.id.edtNumeroCartao), vencimento = tela.findViewById(R.id.edtVencimento);
        Spinner bandeira = tela.findViewById(R.id.spnBandeira);
        ((EditText) tela.findViewById(R.id.edtNome)).setText("ANA TESTE");

        // A valid number with a future expiry gives LIBERADO; the next lines check that the typed
        // digits were regrouped in fours and that VISA was picked.
        assertEquals("LIBERADO", digitar(tela, "4111111111111111", "1299"));
        assertEquals("4111 1111 1111 1111", numero.getText().toString());
        assertEquals("VISA", bandeira.getSelectedItem().toString());
        assertNull(numero.getError());
        assertNull(vencimento.getError());

        // The same number with only its last digit changed fails the check digit, so the status
        // stays PENDENTE and the number field carries the error.
        assertEquals("PENDENTE", digitar(tela, "4111111111111112", "1299"));
        assertEquals("O número do Cartão não e válido", numero.getError().toString());

        // This number passes the digit check (its number error is null), but no brand matches it,
        // so the spinner falls back to SELECIONE and the card stays PENDENTE.
        assertEquals("PENDENTE", digitar(tela, "7000000000000005", "1299"));
        assertEquals("SELECIONE", bandeira.getSelectedItem().toString());
        assertNull(numero.getError());

        // A valid MASTERCARD number with an expiry the screen judges past: the brand is still
        // picked, but the expiry field gets the error.
        assertEquals("PENDENTE", digitar(tela, "5555555555554444", "0120"));
        assertEquals("MASTERCARD", bandeira.getSelectedItem().toString());
        assertEquals("O Cartão está vencido", vencimento.getError().toString());
    }

    /** Types the number and expiry, leaves the number field (the brand is picked then) and adds the card. */
    private static String digitar(VendasAdicionarCartaoRecorrente tela, String numero, String vencimento) {
        EditText edtNumero = tela.findViewById(R.id.edtNumeroCartao);
        // The number field must hold focus first, so that moving focus away below counts as
        // leaving it; without this no brand is picked.
        edtNumero.requestFocus();
        edtNumero.setText(numero);
        ((EditText) tela.findViewById(R.id.edtVencimento)).setText(vencimento);
        // Moving focus to the name field is what makes the screen pick the brand from the number
        // just typed.
        tela.findViewById(R.id.edtNome).requestFocus();
        // Called directly with a null view, as a button's onClick would call it without needing
        // the view.
        tela.AdicionarCartao(null);
        // The status is read after the add attempt, so it reflects the fields as AdicionarCartao
        // left them.
        return tela.VerificaCampos();
    }
}
