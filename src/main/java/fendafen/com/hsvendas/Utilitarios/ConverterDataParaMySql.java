package fendafen.com.hsvendas.Utilitarios;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converte as datas gravadas no aparelho (dd/MM/yyyy) para o formato do MySQL (yyyy-MM-dd).
 */
public class ConverterDataParaMySql {

    /**
     * Ex.: "25/12/2023" vira "2023-12-25". Texto vazio, null ou que não seja uma data dd/MM/yyyy
     * devolve null, que vai para o servidor como NULL (as datas opcionais, como o nascimento de
     * dependente, podem estar vazias).
     */
    public String ConverterData(String data) {
        if (data == null || data.trim().isEmpty()) return null;
        SimpleDateFormat entrada = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        entrada.setLenient(false);
        SimpleDateFormat saida = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            return saida.format(entrada.parse(data.trim()));
        } catch (ParseException e) {
            System.out.println("ConverterData data invalida " + data);
            return null;
        }
    }
}
