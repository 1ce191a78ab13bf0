package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteCategoriaDep;
import fendafen.com.hsvendas.R;

/**
 * Adapter that shows each PonteCategoriaDep as one list row with its category and value. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
public class CategoriaDepArrayAdapter extends ArrayAdapter<PonteCategoriaDep> 
{

    // Campo objeto Inflater
    private LayoutInflater inflater;
    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;

    /**
     * The resource must be a row layout that contains the ids txtCidade, txtCampo2 and linha,
     * because getView looks the widgets up by those ids.
     */
    public CategoriaDepArrayAdapter(Context context, int resource)
    {
        // This starts with an empty list, so items must be added later with add or addAll. getView
        // inflates the resource itself.
        super(context, resource);
        // obter instância do Inflater através do Serviço
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.context = context;
    }

    // Método responsável por mostrar na tela uma linha do ListView
    // Um item da listview é uma linha
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Objeto ViewHolder é melhorar o desempenho do ListView
        // Isso é feito porque objetos View são muito requisitados
        CategoriaDepArrayAdapter.ViewHolder holder = null;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View v = convertView;

        // Se convertView é null então não foi criada
        if( v == null)
        {

            // Criar uma nova isntância da classe confeccionada
            // que mantém os Widgets padroes
            holder = new CategoriaDepArrayAdapter.ViewHolder();

            // Obter uma View a partir do XML de atividade de usuário
            v = inflater.inflate( resource, parent, false );


            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtCategoriaDep = (TextView) v.findViewById( R.id.txtCidade );
            // The value column uses the txtCampo2 id from the row layout.
            holder.txtCategoriaDepValor = (TextView) v.findViewById( R.id.txtCampo2 );
            holder.llfundo = (LinearLayout) v.findViewById(R.id.linha);

            // Associar um objeto a Tag da view
            v.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            // Se ViewHolder == null, lança uma Exception
            holder = (CategoriaDepArrayAdapter.ViewHolder) v.getTag();
        }

        // Recuperar um objeto do ArrayAdapter
        PonteCategoriaDep item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        // A ListView precisa apresentar esses valores
        holder.txtCategoriaDep.setText(item.getCategoria());
        // This is set on every bind, not only when the row is inflated, so a reused row always
        // shows the value.
        holder.txtCategoriaDepValor.setVisibility(View.VISIBLE);
        // Concatenating with "" makes setText receive text. Passing a bare int to setText would
        // make it read the number as a string resource id.
        holder.txtCategoriaDepValor.setText(""+item.getValor());
        // This is overwritten on every bind, so a reused holder always carries the id of the item
        // it is showing.
        holder.CategoriaDepId = item.getCategoriaId();

        // retornar um view a com linha formatada antes de ser mostrado na tela
        return v;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtCategoriaDep;
        TextView txtCategoriaDepValor;
        String CategoriaDepId;
        LinearLayout llfundo;

    }

}
