package fendafen.com.hsvendas.Utilitarios;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Tratamento da imagem da assinatura: tira o fundo branco do papel para que só o traço apareça
 * sobre outras imagens.
 */
public class ProcessarImagemAssinatura {

    // Cada canal acima deste valor conta como branco (tolera o cinza claro de fotos/JPEG)
    private static final int LIMITE_BRANCO = 220;

    /**
     * Devolve uma cópia ARGB_8888 com os pixels quase brancos transparentes; a original não muda.
     * Bitmap null (arquivo inexistente) devolve null.
     */
    public static Bitmap removeWhiteBackground(Bitmap original) {
        if (original == null) return null;
        int largura = original.getWidth();
        int altura = original.getHeight();
        int[] pixels = new int[largura * altura];
        original.getPixels(pixels, 0, largura, 0, 0, largura, altura);

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            if (Color.red(p) > LIMITE_BRANCO && Color.green(p) > LIMITE_BRANCO && Color.blue(p) > LIMITE_BRANCO) {
                pixels[i] = Color.TRANSPARENT;
            }
        }

        Bitmap resultado = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        resultado.setPixels(pixels, 0, largura, 0, 0, largura, altura);
        return resultado;
    }
}
