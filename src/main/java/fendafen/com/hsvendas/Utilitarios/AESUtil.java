package fendafen.com.hsvendas.Utilitarios;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra AES dos dados de servidor trocados com o servidor de configuração.
 * Esquema: AES/ECB/PKCS5Padding, chave = os bytes UTF-8 do texto da chave (16 caracteres,
 * AES-128), texto em UTF-8, cifrado em Base64 sem quebras de linha. O servidor deve usar o
 * mesmo esquema.
 */
public class AESUtil {

    private static final String TRANSFORMACAO = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.ENCRYPT_MODE, chave(key));
        byte[] cifrado = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cifrado, Base64.NO_WRAP);
    }

    /**
     * Lança exceção se o texto não for Base64 válido ou se a chave estiver errada (BAD_DECRYPT /
     * padding inválido).
     */
    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMACAO);
        cipher.init(Cipher.DECRYPT_MODE, chave(key));
        byte[] aberto = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(aberto, StandardCharsets.UTF_8);
    }

    // Chave de 16 bytes usada como veio (uma chave de outro tamanho é recusada pelo Cipher)
    private static SecretKeySpec chave(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
