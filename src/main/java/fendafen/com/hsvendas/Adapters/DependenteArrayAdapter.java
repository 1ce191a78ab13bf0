package fendafen.com.hsvendas.Adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteDependentes;
import fendafen.com.hsvendas.R;

/**
 * Adapter for the dependants of a sale, both people and pets. Rows alternate their background
 * colour. PET rows get the pet icon and show age and species in place of the birth date and
 * relationship.
 */
public class DependenteArrayAdapter extends ArrayAdapter<PonteDependentes>
{

    // Campo objeto Inflater
    private LayoutInflater inflater;
    // Nome do arquivo XML associado
    private int resource = 0;
    private Context context;
    ImageView imageView1;
    String Dependenteid;
    String Clienteid;
    String CaminhoSD;
    Bitmap bm1;
    private BancodeDados database;
    private SQLiteDatabase conn;



    /**
     * The resource must contain the ids txtNome, txtGrau, txtNascimento, linha and icon, because
     * getView looks the widgets up by those ids.
     */
    public DependenteArrayAdapter(Context context, int resource)
    {
        // This starts with an empty list, so dependants must be added later with add or addAll.
        super(context, resource);
        // obter instância do Inflater através do Serviço
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.context = context;
    }

    // Método responsável por mostrar na tela uma linha do ListView
    // Um item da listview é uma linha
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Objeto ViewHolder é melhorar o desempenho do ListView
        // Isso é feito porque objetos View são muito requisitados
        final DependenteArrayAdapter.ViewHolder holder;

        // contém a view renderizada, do arquivo XML, retornada pelo Inflater
        View row;

        // Se convertView é null então não foi criada
        if( convertView == null)
        {

            // Criar uma nova isntância da classe confeccionada
            // que mantém os Widgets padroes
            holder = new DependenteArrayAdapter.ViewHolder();

            // Obter uma View a partir do XML de atividade de usuário
            row = inflater.inflate( resource, parent, false );




            // Associar as referências dos Widgets da classe confeccionada
            // e os Widgets propriamente ditos
            holder.txtNome = (TextView) row.findViewById( R.id.txtNome );
            holder.txtGrau = (TextView) row.findViewById( R.id.txtGrau );
            holder.txtNascimento = (TextView) row.findViewById( R.id.txtNascimento );
            holder.llfundo = (LinearLayout) row.findViewById(R.id.linha);
            holder.icon = (ImageView) row.findViewById(R.id.icon);

            // Associar um objeto a Tag da view
            row.setTag( holder );

        }
        else
        {
            // Obter um objeto da Tag da View, contém uma instância criada anteriormente
            // Se ViewHolder == null, lança uma Exception
            holder = (DependenteArrayAdapter.ViewHolder) convertView.getTag();
            // A reused view is returned with its own holder, and every field below is rewritten
            // for the new position.
            row = convertView;
        }

        // Recuperar um objeto do ArrayAdapter
        PonteDependentes item = this.getItem(position);

        // Atribuir os valores dos campos aos Widgets
        // A ListView precisa apresentar esses valores
        holder.txtNome.setText(item.getDependente());
        holder.txtGrau.setText(item.getParentesco());
        holder.txtNascimento.setText(item.getNascimento());
        // These are stored on the holder on each bind, so they follow the item shown and not the
        // item the view was first inflated for.
        holder.VendaId = item.getVendaId();
        holder.Classificacao = item.getClassificacao();

        // Odd positions are grey and even positions are white. For example, position 3 gives 3 % 2
        // = 1, which is grey. Both branches set a colour so a reused row never keeps the previous
        // row's shade.
        if(position % 2 == 1){
            holder.llfundo.setBackgroundColor(Color.parseColor("#d3d3d3"));
            }
        else {
            holder.llfundo.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        // equals is called on getParentesco, so the relationship must not be null. The match is on
        // the exact text "PET".
        if(item.getParentesco().equals("PET")) {
            holder.icon.setBackgroundResource(R.drawable.swpet);
            // Pet rows overwrite the birth date and relationship set above with age and species,
            // so this block must stay after the generic assignments.
            holder.txtNascimento.setText(item.getIdade());
            holder.txtGrau.setText(item.getEspecie());
        }
        else
        {
            // The icon is set in both branches so a reused pet row does not keep the pet icon.
            holder.icon.setBackgroundResource(R.drawable.swfamilia);
        }

        // retornar um view a com linha formatada antes de ser mostrado na tela
        return row;
    }

    // classe estática responsável por manter os Widgets que apresentam os dados
    static class ViewHolder
    {
        TextView txtNome;
        TextView txtGrau;
        TextView txtNascimento;
        String VendaId;
        LinearLayout llfundo;
        ImageView icon;
        int Classificacao;


    }

}
