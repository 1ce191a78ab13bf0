/*
 * Shows one row per photo of a sale: a type label, the image read from its file path or a no-photo
 * image, a main-photo marker and a delete button shown only when the item allows it. Each call to
 * getView sets new click listeners that capture that call's position, so a recycled row acts on
 * the item it shows now. Deleting asks for confirmation, then removes the fotosporvenda row, the
 * file and the adapter item. Choosing a main photo clears Principal for the whole sale, then sets
 * it on one photo. Tapping the image opens a signature or capture screen with request code 9.
 */
package fendafen.com.hsvendas.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.R;
import fendafen.com.hsvendas.VendasAssinatura;
import fendafen.com.hsvendas.VendasFotoCaptura;

import java.io.File;

public class FotosArrayAdapter extends ArrayAdapter<PonteFotos>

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
     * The layout id given here is the one getView inflates for every new row.
     */
    public FotosArrayAdapter(Context context, int resource)
    {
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
            holder.ivFotoPrincipal = (ImageView) row.findViewById( R.id.ivFotoPrincipal ) ;
            holder.btoExcluir = (ImageButton) row.findViewById( R.id.btoExcluir);

            // The connection is kept in the adapter field and is replaced each time a new row is
            // inflated; the click handlers of every row use whichever connection the field holds
            // when they run.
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

        // The listener is set again on every bind, not only when the row is inflated, so that the
        // captured position always matches the item this row now displays.
        holder.btoExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alerta = new AlertDialog.Builder(context);
                alerta.setTitle("Esclusão de foto");
                alerta.setIcon(R.drawable.maqfoto);
                alerta.setMessage("Deseja Realmente Excluir definitivamente esta foto?");
                alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is read again by position when Sim is pressed, after the dialog
                        // has been open.
                        PonteFotos item = getItem(position);
                        String Id = "" + item.getId();
                        String CaminhoArquivo = item.getCaminhoArquivo();
                        // The steps go database row, then file, then adapter list;
                        // notifyDataSetChanged makes the ListView redraw without the removed item.
                        conn.execSQL("DELETE FROM fotosporvenda WHERE id='" + Id + "'");
                        File file = new File(CaminhoArquivo);
                        file.delete();
                        remove(item);
                        notifyDataSetChanged();
                    }
                });

                alerta.setNegativeButton("NAO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alerta.show();
            }
        });

        // Recuperar um objeto do ArrayAdapter
        PonteFotos item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        // A ListView precisa apresentar esses valores
        holder.txtTipoFoto.setText(item.getTipoFoto());
        holder.Arquivo = item.getArquivo();
        // A CaminhoArquivo equal to the text SEM FOTO marks a photo not yet taken and gets the red
        // border; any other path gets the plain border.
        if(item.getCaminhoArquivo().equals("SEM FOTO")){
            holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada_transp_vermelha);
        } else {
            holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada_transp);
        }

        if(item.getPrincipal().equals("SIM")){
            holder.ivFotoPrincipal.setBackgroundResource(R.drawable.fotoprincipal);
        } else {
            holder.ivFotoPrincipal.setBackgroundResource(R.drawable.fotoprincipalnao);
        }


        // GONE, unlike INVISIBLE, also frees the button's space in the row.
        if(item.getExclusao().equals("SIM")){
            holder.btoExcluir.setVisibility(View.VISIBLE);
        } else {
            holder.btoExcluir.setVisibility(View.GONE);
        }

        holder.ivFotoPrincipal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Prefixing with an empty string turns a null type into the text null, so equals
                // can be called without a null check.
                String TipoFoto = "" + getItem(position).getTipoFoto();
                // Only the TITULAR and FRENTE_CASA types may become the main photo; any other type
                // only shows a Toast.
                if(TipoFoto.equals("TITULAR") || TipoFoto.equals("FRENTE_CASA")){

                    AlertDialog.Builder alerta = new AlertDialog.Builder(context);
                    alerta.setTitle("Foto Principal");
                    alerta.setIcon(R.drawable.maqfoto);
                    alerta.setMessage("Deseja tornar esta foto como principal?");
                    alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PonteFotos item = getItem(position);
                            String Id = "" + item.getId();
                            // Every photo of the same VendaId is set to NAO first, so after the
                            // second update exactly one photo of that sale is marked SIM.
                            String SQL = "UPDATE fotosporvenda SET Principal = 'NAO' WHERE VendaId=?";
                            conn.execSQL(SQL, new Object[]{item.getVendaId()});
                            String SQL2 = "UPDATE fotosporvenda SET Principal = 'SIM' WHERE id='" + Id + "'";
                            conn.execSQL(SQL2);
                            // Only this row's icon changes here; other rows show their new marker
                            // the next time getView draws them.
                            holder.ivFotoPrincipal.setBackgroundResource(R.drawable.fotoprincipal);
                        }
                    });

                    alerta.setNegativeButton("NAO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alerta.show();
                } else {
                    Toast.makeText(context, "ATENÇÃO, tipo de foto não permitida como principal!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.ivFoto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                PonteFotos item = getItem(position);
                String Id = "" + item.getId();
                String TipoItem = item.getTipoFoto();

                // A second holder signature opens VendasAssinatura; every other type opens
                // VendasFotoCaptura in EDICAO mode with the photo id and type. Both casts need the
                // adapter to be built with an Activity as its context.
                if (item.getTipoFoto().equals("ASSINATURA SEGUNDO TITULAR")){
                    Intent chamada = new Intent(context, VendasAssinatura.class);
                    Bundle params = new Bundle();
                    params.putString("Chave_VendaId", item.getVendaId());
                    params.putString("Chave_Tipo", "ASSINATURA SEGUNDO TITULAR");
                    params.putString("Chave_FotoId", Id);
                    chamada.putExtras(params);
                    ((Activity) context).startActivityForResult(chamada, 9);
                } else {
                    Intent chamada = new Intent(context, VendasFotoCaptura.class);
                    Bundle params = new Bundle();
                    params.putString("Chave_VendaId", item.getVendaId());
                    params.putString("Chave_FotoId", String.valueOf(item.getId()));
                    params.putString("Chave_TipoFoto", String.valueOf(item.getTipoFoto()));
                    params.putString("Chave_Tipo", "EDICAO");
                    chamada.putExtras(params);
                    ((Activity) context).startActivityForResult(chamada, 9);
                }

            }
        });


        // When the file is missing, the no-photo image is set, so a recycled row does not keep the
        // picture of the item it showed before.
        String CaminhoSD = item.getCaminhoArquivo();
        File imagem = new File(CaminhoSD);
        if( imagem.exists() ) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CaminhoSD);
                holder.ivFoto.setImageBitmap(bitmap);
            } catch (Exception e){

            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.semfoto);
            holder.ivFoto.setImageBitmap(bitmap);
        }



        // retornar um view a com linha formatada antes de ser mostrado na tela
        return row;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        /**
         * Views are found once per inflated row and reused through the tag; Arquivo keeps the file
         * name of the item bound last.
         */
        TextView txtTipoFoto;
        int Id;
        String VendaId;
        LinearLayout llfundo;
        ImageView ivFoto;
        ImageView ivFotoPrincipal;
        ImageButton btoExcluir;
        String Arquivo;


    }

}
