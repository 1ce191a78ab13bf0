package fendafen.com.hsvendas.Utilitarios;

/**
 * Validação dos dígitos verificadores do CPF. Aceita o texto com máscara (NNN.NNN.NNN-NN): tudo
 * que não for dígito é descartado antes da conta.
 */
public class ValidaCPF {

    public static boolean isCPF(String CPF) {
        if (CPF == null) return false;
        String cpf = CPF.replaceAll("\\D", "");

        // Precisa de 11 dígitos e não pode ter todos iguais (000.000.000-00, 111..., etc.)
        if (cpf.length() != 11 || cpf.matches("(\\d)\\1{10}")) return false;

        return digito(cpf, 9) == cpf.charAt(9) - '0' && digito(cpf, 10) == cpf.charAt(10) - '0';
    }

    // Dígito verificador calculado sobre os "quantidade" primeiros dígitos, com pesos
    // quantidade+1 até 2
    private static int digito(String cpf, int quantidade) {
        int soma = 0;
        for (int i = 0; i < quantidade; i++) {
            soma += (cpf.charAt(i) - '0') * (quantidade + 1 - i);
        }
        int resto = 11 - (soma % 11);
        return (resto >= 10) ? 0 : resto;
    }
}
