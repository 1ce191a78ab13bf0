package fendafen.com.hsvendas.Utilitarios;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Validação de datas digitadas no formato dd/MM/yyyy.
 */
public class ValidaData {

    /**
     * Devolve "ERRO" quando o texto não é uma data dd/MM/yyyy existente (vazio também é erro,
     * 31/02/2020 também), senão "OK". Os chamadores só comparam com "ERRO".
     */
    public String ValidaData(String data) {
        if (data == null || !data.trim().matches("\\d{2}/\\d{2}/\\d{4}")) return "ERRO";
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Não aceita dia ou mês fora da faixa (sem "rolar" 32/01 para 01/02)
        formato.setLenient(false);
        try {
            formato.parse(data.trim());
            return "OK";
        } catch (ParseException e) {
            return "ERRO";
        }
    }
}
