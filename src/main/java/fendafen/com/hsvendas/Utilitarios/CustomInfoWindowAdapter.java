package fendafen.com.hsvendas.Utilitarios;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fendafen.com.hsvendas.R;

/**
 * Janela dos marcadores dos mapas de acompanhamento. O snippet dos marcadores junta vários campos
 * separados por '@' (ex.: "Cliente@Endereco@Bairro@Dia: 0@Matricula@"); cada campo vira uma
 * linha abaixo do título.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View mWindow;

    public CustomInfoWindowAdapter(LayoutInflater inflater) {
        mWindow = inflater.inflate(R.layout.custom_info_window, null);
    }

    private void preencher(Marker marker) {
        TextView tvTitulo = (TextView) mWindow.findViewById(R.id.tvInfoTitulo);
        TextView tvSnippet = (TextView) mWindow.findViewById(R.id.tvInfoSnippet);

        tvTitulo.setText(marker.getTitle());

        // Campos vazios (como o que sobra depois do último '@') não geram linha
        StringBuilder linhas = new StringBuilder();
        String snippet = marker.getSnippet();
        if (snippet != null) {
            for (String campo : snippet.split("@")) {
                if (campo.trim().isEmpty()) continue;
                if (linhas.length() > 0) linhas.append("\n");
                linhas.append(campo);
            }
        }
        tvSnippet.setText(linhas.toString());
    }

    // A janela inteira é desenhada aqui, então getInfoContents não é usado
    @Override
    public View getInfoWindow(Marker marker) {
        preencher(marker);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
