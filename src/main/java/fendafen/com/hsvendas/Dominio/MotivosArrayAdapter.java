package fendafen.com.hsvendas.Dominio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fendafen.com.hsvendas.R;

/**
 * Shows each PonteMotivos as one row built from the layout passed to the constructor, with its
 * motivo as the row text.
 */
public class MotivosArrayAdapter extends ArrayAdapter<PonteMotivos> {
    private LayoutInflater inflater;

    private int resource = 0;
    private Context context;

    /**
     * The layout given as resource must contain a TextView with id txtMotivo. Otherwise
     * holder.txtMotivo is null and setText throws on the first row.
     */
    public MotivosArrayAdapter(Context context, int resource) {
        super(context, resource);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // check if the view already exists
        // if so, there is no need to inflate and findViewById again!
        if (convertView == null) {
            // Inflate the view since it does not exist
            holder = new ViewHolder();
            view = inflater.inflate(this.resource, parent, false);

            // Create and save a ViewHolder in the tag
            // so that we can quickly access
            // the views next time we scroll or modify the view
            holder.txtMotivo = (TextView)view.findViewById(R.id.txtMotivo);
            view.setTag(holder);
        } else {
            // View already exists, return it and skip inflation
            view = convertView;
            // This cast relies on every recycled view having been inflated here with a ViewHolder
            // tag. A view without one fails at this line.
            holder = (ViewHolder)view.getTag();
        }

        PonteMotivos item = getItem(position);
        holder.txtMotivo.setText(item.getMotivo());
        // Local and Chama are kept on the row's tag, so any code holding the row View can read
        // them through getTag without going back to the adapter.
        holder.Local = item.getLocal();
        holder.Chama = item.getChama();

        return view;
    }

    static class ViewHolder {
        TextView txtMotivo;
        String Chama;
        String Local;
    }
}
