package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.widget.Toast;

/**
 * Mensagens rápidas ao usuário: erros ficam mais tempo na tela que os alertas.
 */
public class MensagemToasts {

    public static void MsgErro(Context context, String mensagem) {
        Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
    }

    public static void MsgAlerta(Context context, String mensagem) {
        Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
    }
}
