/*
 * Fills a list view with the PonteNegociacoesAssociados items held by this ArrayAdapter, one row
 * per item, each inflated from the layout resource given to the constructor. The constructor
 * passes no items, so the list starts empty until callers add them through ArrayAdapter's add
 * methods. getView reuses a recycled row when the list offers one and gets its child views from
 * the ViewHolder stored as the row's tag. On every call it writes the address, holder name,
 * phones, an alternating background and a status icon.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteNegociacoesAssociados;
import fendafen.com.hsvendas.R;

public class NegociacoesAssociadosArrayAdapter extends ArrayAdapter<PonteNegociacoesAssociados>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private Context context;


    public NegociacoesAssociadosArrayAdapter(Context context, int Resource) {

        super(context, Resource);
        // The inflater is fetched once here so getView does not look it up for every row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;


    }

    /**
     * One holder is kept per row view through setTag; the id and status fields are overwritten
     * each time the row is bound to another item.
     */
    static class ViewHolder
    {
        TextView tvEndereco;
        TextView tvTitular;
        ImageView ivStatus;
        TextView tvTelefones;

        String ClienteId;
        int Id;
        String Status;

        LinearLayout llfundo;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        ViewHolder Holder;
        // A null convertView means there is no row to recycle; attachToRoot is false because the
        // list adds the row itself.
        if(row == null)
        {
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.tvEndereco = row.findViewById(R.id.tvEndereco);
            Holder.tvTitular = row.findViewById(R.id.tvTitular);
            Holder.ivStatus = row.findViewById(R.id.ivStatus);
            Holder.tvTelefones = row.findViewById(R.id.tvTelefones);

            Holder.llfundo = row.findViewById(R.id.llfundo);

            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        PonteNegociacoesAssociados item = getItem(position);


        Holder.tvEndereco.setText(item.getEnderecoRes());
        Holder.tvTitular.setText(item.getCliente());
        // Both numbers are always joined with " - ", even when one of them is empty.
        Holder.tvTelefones.setText(item.getTelefone()+" - "+item.getCelular());


        Holder.ClienteId = item.getClienteId();
        Holder.Id = item.getId();
        Holder.Status = item.getSituacao();

        // The grey background is set first because a recycled row may still carry the other one;
        // odd positions (1, 3, 5...) then switch to the plain border, so rows alternate.
        Holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada_cinza);
        if(position % 2 != 0)
        {
            Holder.llfundo.setBackgroundResource(R.drawable.borda_arredondada);
        }

        // Pending is the default, and only exact, case-sensitive matches on the two texts below
        // override it; getSituacao must not return null here.
        Holder.ivStatus.setBackgroundResource(R.drawable.statuspendente);

        if(item.getSituacao().equals("EM CARENCIA"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.status_emcarencia);
        }

        if(item.getSituacao().equals("CANCELADO"))
        {
            Holder.ivStatus.setBackgroundResource(R.drawable.status_cancelado);
        }






        return row;
    }
}
