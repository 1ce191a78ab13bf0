package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteBairros;
import fendafen.com.hsvendas.R;

/**
 * Adapter that shows one bairro name per list row. Rows are reused through a ViewHolder kept in
 * the view tag.
 */
public class BairrosArrayAdapter extends ArrayAdapter<PonteBairros>
{

    // Campo objeto Inflater
    private LayoutInflater inflater;
    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;

    /**
     * The resource must be a row layout that contains the ids txtBairro and linha, because getView
     * looks the widgets up by those ids.
     */
    public BairrosArrayAdapter(Context context, int resource)
    {
        // Começa vazio: os bairros são incluídos depois com add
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
        BairrosArrayAdapter.ViewHolder holder = null;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View v = convertView;

        // Se convertView é null então não foi criada
        if( v == null)
        {

            // Criar uma nova isntância da classe confeccionada
            // que mantém os Widgets padroes
            holder = new BairrosArrayAdapter.ViewHolder();

            // Obter uma View a partir do XML de atividade de usuário
            v = inflater.inflate( resource, parent, false );

            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtBairro = (TextView) v.findViewById( R.id.txtBairro );
            holder.llfundo = (LinearLayout) v.findViewById(R.id.linha);

            // Associar um objeto a Tag da view
            v.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            holder = (BairrosArrayAdapter.ViewHolder) v.getTag();
        }

        // Recuperar um objeto do ArrayAdapter
        PonteBairros item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        holder.txtBairro.setText(item.getBairro());
        holder.BairroId = item.getBairroId();

        // retornar um view a com linha formatada antes de ser mostrado na tela
        return v;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtBairro;
        String BairroId;
        LinearLayout llfundo;

    }

}
