package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.Dominio.PonteAdesoes;
import fendafen.com.hsvendas.R;

import java.text.DecimalFormat;

/**
 * Shows the adesão installments of a sale: parcela, due date (already dd/MM/yyyy), description,
 * value and situação. Rows are recycled through a ViewHolder kept in the row's tag.
 */
public class AdesoesArrayAdapter extends ArrayAdapter<PonteAdesoes>
{
    private int resource = 0;
    private LayoutInflater inflater;
    private Context context;


    public AdesoesArrayAdapter(Context context, int Resource) {

        super(context, Resource);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = Resource;
        this.context = context;

    }

    static class ViewHolder
    {
        TextView txtParcela;
        TextView txtVencimento;
        TextView txtDescricao;
        TextView txtValor;
        TextView txtSituacao;
        int Id;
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
            // O layout precisa dos ids txtParcela, txtVencimento, txtDescricao, txtValor,
            // txtSituacao e linha
            Holder = new ViewHolder();
            row = inflater.inflate(resource, parent, false);
            Holder.txtParcela = (TextView) row.findViewById(R.id.txtParcela);
            Holder.txtVencimento = (TextView) row.findViewById(R.id.txtVencimento);
            Holder.txtDescricao = (TextView) row.findViewById(R.id.txtDescricao);
            Holder.txtValor = (TextView) row.findViewById(R.id.txtValor);
            Holder.txtSituacao = (TextView) row.findViewById(R.id.txtSituacao);
            Holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            row.setTag(Holder);

        }
        else
        {
            Holder = (ViewHolder) row.getTag();
        }


        PonteAdesoes item = getItem(position);

        // Duas casas decimais, sem agrupamento (49.9 -> "49.90")
        DecimalFormat df = new DecimalFormat("0.00");

        Holder.txtParcela.setText("" + item.getParcela());
        Holder.txtVencimento.setText(item.getDataVencimento());
        Holder.txtDescricao.setText(item.getDescricaoVencimento());
        // Parcela paga mostra o valor recebido, as demais o valor do título
        if ("PAGO".equals(item.getSituacao())) {
            Holder.txtValor.setText(df.format(item.getValorRecebido()));
        } else {
            Holder.txtValor.setText(df.format(item.getValorTitulo()));
        }
        Holder.txtSituacao.setText(item.getSituacao());
        Holder.Id = item.getId();
        Holder.VendaId = item.getVendaId();

        return row;
    }

}
