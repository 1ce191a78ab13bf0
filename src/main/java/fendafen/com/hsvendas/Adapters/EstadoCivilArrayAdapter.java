package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteEstadoCivil;
import fendafen.com.hsvendas.R;

/**
 * Adapter that shows one marital status per list row. Rows are reused through a ViewHolder kept in
 * the view tag.
 */
public class EstadoCivilArrayAdapter extends ArrayAdapter<PonteEstadoCivil>
{

    // Campo objeto Inflater
    private LayoutInflater inflater;
    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;

    /**
     * The resource must contain the ids txtCidade and linha, because getView looks the widgets up
     * by those ids.
     */
    public EstadoCivilArrayAdapter(Context context, int resource)
    {
        // This starts with an empty list, so items must be added later with add or addAll.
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
        EstadoCivilArrayAdapter.ViewHolder holder = null;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View v = convertView;

        // Se convertView é null então não foi criada
        if( v == null)
        {

            // Criar uma nova isntância da classe confeccionada
            // que mantém os Widgets padroes
            holder = new EstadoCivilArrayAdapter.ViewHolder();

            // Obter uma View a partir do XML de atividade de usuário
            v = inflater.inflate( resource, parent, false );


            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtEstadoCivil = (TextView) v.findViewById( R.id.txtCidade );
            // txtEstadoCivil is the TextView that shows the status text. The id itself is kept
            // in the EstadoCivilId string.
            holder.llfundo = (LinearLayout) v.findViewById(R.id.linha);

            // Associar um objeto a Tag da view
            v.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            // Se ViewHolder == null, lança uma Exception
            holder = (EstadoCivilArrayAdapter.ViewHolder) v.getTag();
        }

        // Recuperar um objeto do ArrayAdapter
        PonteEstadoCivil item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        // A ListView precisa apresentar esses valores
        holder.txtEstadoCivil.setText(item.getEstadoCivil());
        // This is overwritten on every bind, so a reused holder always carries the id of the
        // status shown.
        holder.EstadoCivilId = item.getEstadoCivilId();

        // retornar um view a com linha formatada antes de ser mostrado na tela
        return v;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtEstadoCivil;
        String EstadoCivilId;
        LinearLayout llfundo;

    }

}
