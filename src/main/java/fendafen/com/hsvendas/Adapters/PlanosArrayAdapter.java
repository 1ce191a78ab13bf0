/*
 * Lists PontePlanos items, showing each plan's name and its value formatted with two decimals, in
 * rows inflated from the resource given to the constructor. getView inflates a row only when the
 * list hands it no convertView, and otherwise takes the cached views from the ViewHolder in the
 * row's tag. The plan id is copied into the holder on every bind.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PontePlanos;
import fendafen.com.hsvendas.R;

import java.text.DecimalFormat;

public class PlanosArrayAdapter extends ArrayAdapter<PontePlanos>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private android.content.Context context;


    public PlanosArrayAdapter(android.content.Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;


    }

    static class ViewHolder
    {
        TextView txtPlano;
        TextView txtValor;
        String PlanoId;
        LinearLayout llfundo;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        ViewHolder Holder;
        // A null convertView means the list has no row to recycle, so one is inflated and its
        // views are cached.
        if(row == null)
        {
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.txtPlano  = (TextView) row.findViewById(R.id.txtPlano);
            Holder.txtValor = (TextView) row.findViewById(R.id.txtValor);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        PontePlanos item = getItem(position);

        // The pattern "0.00" always gives two decimals, at least one integer digit and no
        // grouping: 49.9 becomes "49.90", 0.5 becomes "0.50" and 1234.5 becomes "1234.50"; the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");


        Holder.txtPlano.setText(item.getNomePlano());
        Holder.txtValor.setText(df.format(item.getValorPlano()));
        // The id stays on the row's holder so it can be read back from the view's tag.
        Holder.PlanoId = item.getPlanoid();

        return row;
    }




}
