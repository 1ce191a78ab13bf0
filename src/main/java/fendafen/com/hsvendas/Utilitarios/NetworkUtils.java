/*
 * Reports whether the device has a network that is connected or still connecting; it does not
 * check that a server can actually be reached.
 */
package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Verificação de rede, igual a Conexao_Cargadedados.isConnectedToInternet().
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
