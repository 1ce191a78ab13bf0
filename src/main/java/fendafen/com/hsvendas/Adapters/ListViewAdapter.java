/*
 * Shows a list of Item entries, each row giving the item's picture as a background resource and
 * its title in the itens_config layout.
 */
package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.Item;
import fendafen.com.hsvendas.R;

import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<Item> {


    public ListViewAdapter(Context context, ArrayList<Item> items) {

        // The resource id 0 goes to the base class because getView inflates itens_config itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view comes in; the views are then looked up on
        // each call.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.itens_config, parent, false);
        }

        Item currentItem = getItem(position);

        ImageView picture = (ImageView) convertView.findViewById(R.id.IvPicture);
        picture.setBackgroundResource(currentItem.getPicture());


        TextView title = (TextView) convertView.findViewById(R.id.tvTitle);
        title.setText(currentItem.getTitle());

       return convertView;
    }


}
