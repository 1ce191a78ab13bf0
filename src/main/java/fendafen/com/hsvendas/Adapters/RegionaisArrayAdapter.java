/*
 * Binds PonteRegionais items to list rows inflated from the layout resource given to the
 * constructor. getView recycles rows passed in by the list and keeps the looked-up views in a
 * ViewHolder stored as the row's tag. Each bind writes the regional name into the view with the
 * txtCidade id and records the regional id in the holder.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteRegionais;
import fendafen.com.hsvendas.R;

import java.text.DecimalFormat;

public class RegionaisArrayAdapter extends ArrayAdapter<PonteRegionais>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private android.content.Context context;

    public RegionaisArrayAdapter(android.content.Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;


    }

    /**
     * One holder per row view, reused when the row is recycled; RegionalId is overwritten on every
     * bind.
     */
    static class ViewHolder
    {
        TextView txtCidade;
        TextView txtValor;
        String RegionalId;
        LinearLayout llfundo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

       View row = convertView;
       ViewHolder Holder;
       // Views are looked up only when a row is first inflated; recycled rows reuse the holder
       // from their tag.
       if(row == null)
       {
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.txtCidade  = (TextView) row.findViewById(R.id.txtCidade);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            row.setTag(Holder);

       }
       else
       {
            Holder = (ViewHolder) row.getTag();
       }


           PonteRegionais item = getItem(position);

           DecimalFormat df = new DecimalFormat("0.00");


           // The name goes into the view with the txtCidade id, so the layout must define that id,
           // as well as linha.
           Holder.txtCidade.setText(item.getRegional());
           Holder.RegionalId = item.getRegionalId();




        return row;
    }


}
