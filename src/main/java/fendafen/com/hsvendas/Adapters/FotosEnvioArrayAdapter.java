package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.R;

import java.io.File;

/**
 * Display-only photo list used for sending. Each row shows the photo type and image and has no
 * click actions.
 */
public class FotosEnvioArrayAdapter extends ArrayAdapter<PonteFotos>

{

    // Campo objeto Inflater
    private LayoutInflater inflater;

    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;
    ImageView imageView1;
    String CaminhoSD;
    Bitmap bmSemFoto;
    private BancodeDados database;
    private SQLiteDatabase conn;

    /**
     * The resource must contain the ids txtTipoFoto, linha and ivFoto, because getView looks the
     * widgets up by those ids.
     */
    public FotosEnvioArrayAdapter(Context context, int resource)
    {
        // This starts with an empty list, so photos must be added later with add or addAll.
        super(context, resource);
        // obter instância do Inflater através do Serviço
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.context = context;
        bmSemFoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.semfoto);
    }

    // Método responsável por mostrar na tela uma linha do ListView
    // Um item da listview é uma linha
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Objeto ViewHolder é melhorar o desempenho do ListView
        // Isso é feito porque objetos View são muito requisitados
        final ViewHolder holder;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View row;

        // Se convertView é null então não foi criada
        if( convertView == null)
        {

            // Criar uma nova isntância da classe confeccionada
            // que mantém os Widgets padroes
            holder = new ViewHolder();

            // Obter uma View a partir do XML de atividade de usuário
            row = inflater.inflate( resource, parent, false );



            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtTipoFoto = (TextView) row.findViewById( R.id.txtTipoFoto );
            holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            holder.ivFoto = (ImageView) row.findViewById( R.id.ivFoto) ;
            database = new BancodeDados(getContext());
            conn = database.getWritableDatabase();


            // Associar um objeto a Tag da view
            row.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            // Se ViewHolder == null, lança uma Exception
            holder = (ViewHolder) convertView.getTag();
            row = convertView;

        }



        // Recuperar um objeto do ArrayAdapter
        PonteFotos item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        // A ListView precisa apresentar esses valores
        holder.txtTipoFoto.setText(item.getTipoFoto());
        // The path below reads holder.Arquivo, so this assignment must come first.
        holder.Arquivo = item.getArquivo();


        // The path is built from the external storage root and the file name, not from the item's
        // CaminhoArquivo. For example, Arquivo "123.jpg" gives
        // <root>/HsVendas/fotosassociados/123.jpg.
        String CaminhoSD = Environment.getExternalStorageDirectory() + File.separator  + "HsVendas/fotosassociados/" + holder.Arquivo;

        File imagem = new File(CaminhoSD);
        // The photo is shown when the file exists. A missing file shows the no-photo image, so a
        // recycled row does not keep the photo of the item it showed before.
        if( imagem.exists() ) {
            try {
                // decodeFile returns null for a file it cannot decode, and passing null to
                // setImageBitmap clears the image.
                Bitmap bitmap = BitmapFactory.decodeFile(CaminhoSD);
                holder.ivFoto.setImageBitmap(bitmap);
            } catch (Exception e){

            }
        } else {
            holder.ivFoto.setImageBitmap(bmSemFoto);
        }



        // retornar um view a com linha formatada antes de ser mostrado na tela
        return row;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtTipoFoto;
        int Id;
        String VendaId;
        LinearLayout llfundo;
        ImageView ivFoto;
        String Arquivo;


    }

}
