/*
 * Builds a list of image files from HsVendas/ on external storage. onCreate scans the folder once,
 * sorts the files and keeps only plain .png, .jpg or .jpeg files that are not in ArquivosDoApp. It
 * feeds them to an ArrayAdapter whose getView shows each file's name beside a reduced thumbnail.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Menu "Divulgação": lists the publicity images the company placed in HsVendas/ (they arrive with
 * Configuracoes "Download de imagens"). The files the app itself uses there (logos, print
 * templates, generated sheets and receipts) are left out. An empty folder gives an empty list.
 */
public class Publicidade_Lista extends Activity {

    ListView lvPublicidade;
    TextView tvSemPublicidade;
    /**
     * Matched exactly and case-sensitively against the raw file name, so a file named
     * "LogoMenu.png" would still be listed.
     */
    private static final List<String> ArquivosDoApp = Arrays.asList(
            "logomenu.png", "logoimp.jpg", "vendedor.jpg", "ass.jpg",
            "rltCadastroAssociadoOriginal.png", "rltCadastroAssociado.png",
            "recibodigitalOriginal.png", "recibodigital.png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicidade_lista);

        lvPublicidade = (ListView) findViewById(R.id.lvPublicidade);
        tvSemPublicidade = (TextView) findViewById(R.id.tvSemPublicidade);

        // activity_list_item provides the icon and text1 views; super.getView fills text1 with
        // File.toString, the full path, which the override then replaces with the bare name.
        ArrayAdapter<File> adpPublicidade = new ArrayAdapter<File>(this, android.R.layout.activity_list_item, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View linha = super.getView(position, convertView, parent);
                File arquivo = getItem(position);
                ((TextView) linha.findViewById(android.R.id.text1)).setText(arquivo.getName());
                // A reduced copy is enough for the row.
                BitmapFactory.Options opcoes = new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, one sixty-fourth of the pixels: a
                // 4000x3000 photo becomes 500x375. A file that fails to decode gives null and the
                // icon is left empty.
                opcoes.inSampleSize = 8;
                ((ImageView) linha.findViewById(android.R.id.icon)).setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes));
                return linha;
            }
        };

        // listFiles returns null when the folder is missing or can't be read, which is why the
        // next line checks for null.
        File[] arquivos = new File(Environment.getExternalStorageDirectory() + File.separator + "HsVendas/").listFiles();
        if (arquivos != null) {
            // File ordering compares path names, case-sensitively on Android, so "Z.png" comes
            // before "a.png".
            Arrays.sort(arquivos);
            for (File arquivo : arquivos) {
                // Lowercased only for the extension test, so "FOTO.JPG" passes.
                String nome = arquivo.getName().toLowerCase();
                if (arquivo.isFile() && !ArquivosDoApp.contains(arquivo.getName())
                        && (nome.endsWith(".png") || nome.endsWith(".jpg") || nome.endsWith(".jpeg"))) {
                    adpPublicidade.add(arquivo);
                }
            }
        }
        lvPublicidade.setAdapter(adpPublicidade);
        // The empty view shows tvSemPublicidade whenever the adapter holds no files.
        lvPublicidade.setEmptyView(tvSemPublicidade);
    }
}
