/*
 * Shows PonteParentesco items in a list, one row per item, inflated from the layout resource
 * passed to the constructor. Recycled rows are reused, and the ViewHolder kept in the row's tag
 * saves repeated view lookups. Each bind writes the relationship text and keeps its id in the
 * holder.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteParentesco;
import fendafen.com.hsvendas.R;

public class ParentescoArrayAdapter extends ArrayAdapter<PonteParentesco>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private Context context;



    public ParentescoArrayAdapter(Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;


    }

    /**
     * Cached in the row's tag; ParentescoId is replaced each time the row is rebound.
     */
    static class ViewHolder
    {
        TextView txtParentesco;
        String ParentescoId;
        LinearLayout llfundo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View row = convertView;
        ViewHolder Holder;
        if(row == null)
        {
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            // The label is looked up under the txtCidade id and the background under linha, so the
            // layout resource must define both ids.
            Holder.txtParentesco  = (TextView) row.findViewById(R.id.txtCidade);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        // getItem reads the adapter's own list, which callers fill after construction.
        PonteParentesco item = getItem(position);




        Holder.txtParentesco.setText(item.getParentesco());
        Holder.ParentescoId = item.getParentescoId();




        return row;
    }
}
