/*
 * Lists the sales held in this adapter (PonteVendas), each in a row inflated from the layout
 * resource given to the constructor. getView reuses rows the list recycles and keeps their child
 * views in a ViewHolder stored as the row's tag. For each item it writes the sale date, holder
 * name and sale type, then loads the holder's photo from a folder on external storage with
 * Picasso, falling back to a no-photo image. Finally it sets an alternating background and a
 * status icon chosen by exact matches on the status text.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import fendafen.com.hsvendas.Dominio.PonteVendas;
import fendafen.com.hsvendas.R;

import java.io.File;

public class VendasRealizadasArrayAdapter extends ArrayAdapter<PonteVendas>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private Context context;



    public VendasRealizadasArrayAdapter(Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;


    }

    /**
     * Stored in the row's tag; VendaId, Id and Status are overwritten whenever the recycled row is
     * bound to another sale.
     */
    static class ViewHolder
    {
        TextView tvDataVenda;
        TextView tvTitular;
        ImageView ivStatus;
        ImageView ivFotoTitular;
        TextView tvTipo;

        String VendaId;
        int Id;
        String Status;

        LinearLayout llfundo;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        ViewHolder Holder;
        // A row is inflated and its views are looked up only when the list has none to recycle.
        if(row == null)
        {
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.tvDataVenda = (TextView) row.findViewById(R.id.tvDataVenda);
            Holder.tvTitular = (TextView) row.findViewById(R.id.tvTitular);
            Holder.ivStatus = (ImageView) row.findViewById(R.id.ivStatus);
            Holder.ivFotoTitular = (ImageView) row.findViewById(R.id.ivFotoTitular);
            Holder.tvTipo = (TextView) row.findViewById(R.id.tvTipo);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.llfundo);


            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        // getStatus must not return null, because equals is called on it before any check.
        PonteVendas item = getItem(position);


        Holder.tvDataVenda.setText(item.getDataVenda());
        Holder.tvTitular.setText(item.getTitular());
        Holder.tvTipo.setText(item.getTipoVenda());

        Holder.VendaId = item.getVendaId();
        Holder.Id = item.getId();
        Holder.Status = item.getStatus();

        if(item.getStatus().equals("TRANSFERIDO"))
        {

        }


        // The no-photo image is set as the background, so it shows behind the image view while no
        // photo has been drawn.
        Holder.ivFotoTitular.setBackgroundResource(R.drawable.semfoto);


        // The path is the external storage root, then "HsVendas/fotosassociados/", then the item's
        // file name; for a file named "123.jpg" it ends in ".../HsVendas/fotosassociados/123.jpg".
        String arquivo = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/" + item.getArquivoFotoPrincipal() ;
        File imagem = new File(arquivo);

        // Picasso is asked to load only when the file exists. Otherwise the no-photo image
        // replaces a photo this recycled row showed (or is still loading) for another sale.
        if (imagem.exists())
        {
            try
            {
                // The memory policies make Picasso skip both reading and writing its memory cache,
                // so a photo rewritten under the same file name is read again from disk.
                Picasso.get()
                        .load(imagem)
                        .placeholder(R.drawable.semfoto)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .into(Holder.ivFotoTitular);
            }
            catch (Exception e)
            {
                // If building the request throws, the file at that path is deleted, so the next
                // bind of that sale takes the no-photo branch.
                File fotoantiga = new File(arquivo); // apagar
                fotoantiga.delete();
            }
        }
        else
        {
            Picasso.get().cancelRequest(Holder.ivFotoTitular);
            Holder.ivFotoTitular.setImageResource(R.drawable.semfoto);
        }






        // The grey background is reset before the parity check because a recycled row may carry
        // the other one; odd positions use the plain border.
        Holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada_cinza);
        if(position % 2 != 0)
        {
            Holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada);
        }

        // Pending is the default and stays for any text not matched exactly below; each check is
        // case-sensitive, and TRANSFERIDO maps to the statusok icon.
        Holder.ivStatus.setBackgroundResource(R.drawable.statuspendente);

        if(item.getStatus().equals("PENDENTE"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.statuspendente);
        }

        if(item.getStatus().equals("AGUARDANDO"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.statusaguardando);
        }

        if(item.getStatus().equals("ENVIADO"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.statusenviado);
        }

        if(item.getStatus().equals("RECUSADO"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.statusrecusado);
        }

        if(item.getStatus().equals("TRANSFERIDO"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.statusok);
        }







        return row;
    }




}
