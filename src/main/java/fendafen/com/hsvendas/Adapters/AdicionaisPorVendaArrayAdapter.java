package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteAdicionaisPorVenda;
import fendafen.com.hsvendas.R;

import java.text.DecimalFormat;

/**
 * Shows the extras of a sale (adicionalporvenda rows and dependents with a surcharge), one per
 * row with its name and value. Rows are recycled through a ViewHolder kept in the row's tag.
 */
public class AdicionaisPorVendaArrayAdapter extends ArrayAdapter<PonteAdicionaisPorVenda>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private Context context;


    public AdicionaisPorVendaArrayAdapter(Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;

    }

    static class ViewHolder
    {
        TextView txtAdicional;
        TextView txtValor;
        String AdicionalId;
        String VendaId;
        LinearLayout llfundo;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        ViewHolder Holder;
        if(row == null)
        {
            // O layout precisa dos ids txtAdicional, txtValor e linha
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.txtAdicional  = (TextView) row.findViewById(R.id.txtAdicional);
            Holder.txtValor = (TextView) row.findViewById(R.id.txtValor);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        PonteAdicionaisPorVenda item = getItem(position);

        // Duas casas decimais, sem agrupamento (49.9 -> "49.90")
        DecimalFormat df = new DecimalFormat("0.00");


        Holder.txtAdicional.setText(item.getAdicional());
        Holder.txtValor.setText(df.format(item.getValorAdicional()));
        // Dependentes com valor adicional não têm AdicionalId, então fica null
        Holder.AdicionalId = item.getAdicionalId();
        Holder.VendaId = item.getVendaId();

        return row;
    }

}
