/*
 * Collects a card number, holder name, expiry and brand for a recurring card. The number field
 * regroups itself into blocks of four digits on every edit. When the field loses focus, the brand
 * is inferred from the digits and selected in the spinner. AdicionarCartao runs VerificaCampos,
 * which marks each invalid field with an error and red border and returns "LIBERADO" only if every
 * check passes. The checks are non-blank fields, a Luhn checksum and an expiry not before the
 * current month.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import java.util.Calendar;

public class VendasAdicionarCartaoRecorrente extends Activity {

    EditText edtNumeroCartao, edtNome, edtVencimento;
    Spinner spnBandeira;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_adicionar_cartao_recorrente);

        edtNumeroCartao = findViewById(R.id.edtNumeroCartao);
        edtNome = findViewById(R.id.edtNome);
        edtVencimento = findViewById(R.id.edtVencimento);
        spnBandeira =  findViewById(R.id.spnBandeira);

        // Formats expiry as two characters, a slash and two characters, the MM/AA shape
        // VerificaCampos parses by position.
        SimpleMaskFormatter simpleMaskVencimento = new SimpleMaskFormatter("NN/NN");
        MaskTextWatcher maskTextWatcherVencimento = new MaskTextWatcher(edtVencimento, simpleMaskVencimento);
        edtVencimento.addTextChangedListener(maskTextWatcherVencimento);

        edtNumeroCartao.addTextChangedListener(new TextWatcher() {
            private static final int TOTAL_DIGITOS_CARTAO = 16;
            private static final char SEPARADOR_GRUPOS = ' ';
            private static final int DIGITOS_POR_GRUPO = 4;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Strips every non-digit, including the spaces added earlier, so the grouping is
                // rebuilt from scratch on each edit.
                String texto = s.toString().replaceAll("\\D", "");
                StringBuilder resultado = new StringBuilder();

                for (int i = 0; i < texto.length(); i++) {
                    // Inserts a space before indices 4, 8, 12..., e.g. 16 digits
                    // "4111111111111111" become "4111 1111 1111 1111", 19 characters.
                    if (i % DIGITOS_POR_GRUPO == 0 && i > 0) {
                        resultado.append(SEPARADOR_GRUPOS);
                    }
                    resultado.append(texto.charAt(i));
                }

                // Limitar o número de dígitos para evitar estourar o limite de caracteres
                if (resultado.length() > TOTAL_DIGITOS_CARTAO + 3) {  // +3 para os espaços
                    resultado.deleteCharAt(resultado.length() - 1);
                }

                // Detaching the watcher while setting text prevents setText from calling
                // afterTextChanged again in an endless loop.
                edtNumeroCartao.removeTextChangedListener(this);
                edtNumeroCartao.setText(resultado.toString());
                // Keeps the cursor at the end after the text is replaced.
                edtNumeroCartao.setSelection(resultado.length());
                edtNumeroCartao.addTextChangedListener(this);
            }
        });

        edtNumeroCartao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Brand detection runs only when the field loses focus and is not blank.
                    if (!hasFocus && !edtNumeroCartao.getText().toString().trim().equalsIgnoreCase("")) {
                        String bandeira = identificarBandeiraCartao(edtNumeroCartao.getText().toString());
                        Toast.makeText(VendasAdicionarCartaoRecorrente.this, "Bandeira do cartão" + bandeira, Toast.LENGTH_SHORT).show();
                        // An unmatched or placeholder brand selects spinner item 0 through
                        // getSpinnerIndex.
                        spnBandeira.setSelection(getSpinnerIndex(spnBandeira, bandeira));
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    // Verificar se o número do cartão é válido (algoritmo de Luhn)
    public boolean validarNumeroCartao(String numeroCartao) {
        // Remove todos os espaços
        numeroCartao = numeroCartao.replaceAll("\\s+", "");

        // Verifica se o número do cartão tem de 13 a 19 dígitos
        if (numeroCartao.length() < 13 || numeroCartao.length() > 19) {
            return false;
        }

        int[] digitosCartao = new int[numeroCartao.length()];
        for (int i = 0; i < numeroCartao.length(); i++) {
            // parseInt throws on any non-digit; the text watcher leaves only digits and spaces,
            // and spaces are removed above.
            digitosCartao[i] = Integer.parseInt(numeroCartao.substring(i, i + 1));
        }

        // Dobrar cada segundo dígito, começando do final
        int soma = 0;
        // Doubles every second digit from the right; subtracting 9 from a doubled value over 9
        // equals summing its two digits. For "4111111111111111" the doubled positions give
        // 8+7×2=22, the others 8, total 30, so it passes.
        for (int i = digitosCartao.length - 2; i >= 0; i -= 2) {
            int dobro = digitosCartao[i] * 2;
            soma += (dobro > 9) ? (dobro - 9) : dobro;
        }

        // Somar os outros dígitos
        for (int i = digitosCartao.length - 1; i >= 0; i -= 2) {
            soma += digitosCartao[i];
        }

        // Se a soma for múltiplo de 10, o cartão é válido
        return (soma % 10 == 0);
    }

    // FUnção para identificar a bandeira do cartão
    public String identificarBandeiraCartao(String numeroCartao) {
        numeroCartao = numeroCartao.replaceAll("\\s+", "");

        // Patterns are tried in order and the first match wins; each checks a leading prefix and
        // exact length, e.g. a leading 4 with 13 or 16 digits in total.
        if (numeroCartao.matches("^4[0-9]{12}(?:[0-9]{3})?$")) {
            return "VISA";
        } else if (numeroCartao.matches("^5[1-5][0-9]{14}$")) {
            return "MASTERCARD";
        } else if (numeroCartao.matches("^3[47][0-9]{13}$")) {
            return "AMERICAN EXPRESS";
        } else if (numeroCartao.matches("^6(?:011|5[0-9]{2})[0-9]{12}$")) {
            return "DISCOVER";
        } else if (numeroCartao.matches("^(?:2131|1800|35\\d{3})\\d{11}$")) {
            return "JCB";
        } else if (numeroCartao.matches("^3(?:0[0-5]|[68][0-9])[0-9]{11}$")) {
            return "DINERS CLUB";
        } else {
            // Same placeholder text VerificaCampos rejects, so an unrecognised number leaves the
            // brand check failing.
            return "SELECIONE";  // Bandeira desconhecida
        }
    }

    // Verificar se o cartão já vencido
    private boolean verificarValidadeVencimento(int mes, int ano) {
        Calendar calendario = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to compare with the 1–12 month typed by the
        // user.
        int mesAtual = calendario.get(Calendar.MONTH) + 1;  // Janeiro é 0
        int anoAtual = calendario.get(Calendar.YEAR);

        if (ano < anoAtual) {
            return false;
        }
        // A later year always passes; in the current year the card passes when its month is this
        // month or later, so a card expiring this month is accepted.
        return ano != anoAtual || mes >= mesAtual;
    }

    // Obtain position of spinner
    private int getSpinnerIndex(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item's text without regard to case.
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(item)) {
                return i;
            }
        }
        // Falls back to the first item when nothing matches.
        return 0;
    }

    public void AdicionarCartao(View v){
        VerificaCampos();
    }

    /**
     * Only the first check can set "LIBERADO"; every later failure sets "PENDENTE", so the result
     * is "LIBERADO" only if all checks pass. Each failing field calls requestFocus, so the last
     * failing one ends up focused.
     */
    public String VerificaCampos(){
        boolean validado = false;
        String retorno="PENDENTE";
        if (edtNumeroCartao.getText().toString().trim().equalsIgnoreCase("")) {
            edtNumeroCartao.setError("O número do Cartão não pode ser nulo");
            edtNumeroCartao.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtNumeroCartao.requestFocus();
            retorno="PENDENTE";
        }else{
            edtNumeroCartao.setBackgroundResource(R.drawable.borda_edittext);
            edtNumeroCartao.setError(null);
            retorno="LIBERADO";
        }
        if (edtNome.getText().toString().trim().equalsIgnoreCase("")) {
            edtNome.setError("O nome do Cartão não pode ser nulo");
            edtNome.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtNome.requestFocus();
            retorno="PENDENTE";
        }else{
            edtNome.setBackgroundResource(R.drawable.borda_edittext);
            edtNome.setError(null);
        }
        if (spnBandeira.getSelectedItem().toString().equals("SELECIONE")) {
            spnBandeira.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            retorno="PENDENTE";
        }else{
            spnBandeira.setBackgroundResource(R.drawable.borda_edittext);
        }
        if (edtVencimento.getText().toString().trim().equalsIgnoreCase("")) {
            edtVencimento.setError("O vencimento do Cartão não pode ser nulo");
            edtVencimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtVencimento.requestFocus();
            retorno="PENDENTE";
        }else{
            edtNumeroCartao.setBackgroundResource(R.drawable.borda_edittext);
            edtNumeroCartao.setError(null);
            // validado only records that expiry text exists; the date itself is checked below.
            validado=true;

        }
        //Verifica se o cartão está vencido; data incompleta (menos que MM/AA) conta como inválida
        boolean valido=false;
        // Requiring at least 5 characters keeps the substring calls in range, e.g. "03/27" gives
        // mes 3 and ano 2027.
        if (validado && edtVencimento.getText().toString().length() >= 5) {
            String dataVencimento = edtVencimento.getText().toString();
            int mes = Integer.parseInt(dataVencimento.substring(0, Math.min(dataVencimento.length(), 2)));
            int ano = Integer.parseInt("20" + dataVencimento.substring(3, Math.min(dataVencimento.length(), 5)));
            valido = verificarValidadeVencimento(mes, ano);
        }
        System.out.println("Resultado "+valido);

        //Verificar se o cartão é válido
        boolean validadeCartao=validarNumeroCartao(edtNumeroCartao.getText().toString());
        if(validadeCartao){
            edtNumeroCartao.setBackgroundResource(R.drawable.borda_edittext);
            edtNumeroCartao.setError(null);
        }else{
            edtNumeroCartao.setError("O número do Cartão não e válido");
            edtNumeroCartao.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtNumeroCartao.requestFocus();
            retorno="PENDENTE";
        }
        //Validar vencimento
        if(valido){
            edtVencimento.setBackgroundResource(R.drawable.borda_edittext);
            edtVencimento.setError(null);
        }else{
            edtVencimento.setError("O Cartão está vencido");
            edtVencimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtVencimento.requestFocus();
            retorno="PENDENTE";
        }

    return retorno;
    }
}
