package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteAgendamentos;
import fendafen.com.hsvendas.R;

/**
 * Shows one return visit (agendavisita) per row: name, return date, phone, probability and
 * address. Acompanhamento_RotaVisitas fills no address fields, so those rows show them empty.
 * Rows are recycled through a ViewHolder kept in the row's tag.
 */
public class AgendamentosArrayAdapter extends ArrayAdapter<PonteAgendamentos>
{

    // Campo objeto Inflater
    private LayoutInflater inflater;
    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;

    /**
     * The resource must contain the ids txtNome, txtDataRetorno, txtTelefone, txtProbabilidade,
     * txtEndereco, txtBairro, txtCidade and linha.
     */
    public AgendamentosArrayAdapter(Context context, int resource)
    {
        // Começa vazio: os agendamentos são incluídos depois com add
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

        AgendamentosArrayAdapter.ViewHolder holder;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View v = convertView;

        // Se convertView é null então não foi criada
        if( v == null)
        {

            holder = new AgendamentosArrayAdapter.ViewHolder();

            // Obter uma View a partir do XML da linha
            v = inflater.inflate( resource, parent, false );

            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtNome = (TextView) v.findViewById( R.id.txtNome );
            holder.txtDataRetorno = (TextView) v.findViewById( R.id.txtDataRetorno );
            holder.txtTelefone = (TextView) v.findViewById( R.id.txtTelefone );
            holder.txtProbabilidade = (TextView) v.findViewById( R.id.txtProbabilidade );
            holder.txtEndereco = (TextView) v.findViewById( R.id.txtEndereco );
            holder.txtBairro = (TextView) v.findViewById( R.id.txtBairro );
            holder.txtCidade = (TextView) v.findViewById( R.id.txtCidade );
            holder.llfundo = (LinearLayout) v.findViewById(R.id.linha);

            // Associar um objeto a Tag da view
            v.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            holder = (AgendamentosArrayAdapter.ViewHolder) v.getTag();
        }

        // Recuperar um objeto do ArrayAdapter
        PonteAgendamentos item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets (texto null aparece vazio)
        holder.txtNome.setText(item.getNome());
        holder.txtDataRetorno.setText(item.getDataRetorno());
        holder.txtTelefone.setText(item.getTelefone());
        holder.txtProbabilidade.setText(item.getProbabilidade());
        holder.txtEndereco.setText(item.getEndereco());
        holder.txtBairro.setText(item.getBairro());
        holder.txtCidade.setText(item.getCidade());
        holder.AgendamentoId = item.getAgendamentoId();

        // retornar um view a com linha formatada antes de ser mostrado na tela
        return v;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtNome;
        TextView txtDataRetorno;
        TextView txtTelefone;
        TextView txtProbabilidade;
        TextView txtEndereco;
        TextView txtBairro;
        TextView txtCidade;
        String AgendamentoId;
        LinearLayout llfundo;

    }

}
