/*
 * Lists rows of the associados table in a ListView and narrows them with two spinners, city first
 * and then neighbourhood. onCreate opens the database, shows every row ordered by client and fills
 * the city spinner. Choosing a city rebuilds the neighbourhood spinner and reruns the list query
 * for that city. Choosing a neighbourhood reruns it for both values. The query text and its
 * arguments live in shared fields that are set before each call to mostraNegociacoes, which reads
 * them. Tapping a row opens a detail screen, and a floating-menu action opens a download screen.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import fendafen.com.hsvendas.Adapters.NegociacoesAssociadosArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteBairros;
import fendafen.com.hsvendas.Dominio.PonteCidades;
import fendafen.com.hsvendas.Dominio.PonteNegociacoesAssociados;

public class Negociacao_Lista extends Activity implements AdapterView.OnItemClickListener {

    FloatingActionsMenu fab;
    private Spinner spnBairro, spnCidade;
    private ArrayAdapter<PonteNegociacoesAssociados> adpNegociacoes;
    private ArrayAdapter<PonteBairros> adpBairros;
    private ArrayAdapter<PonteCidades> adpCidades;
    private ListView lvNegociacoes;
    private PonteNegociacoesAssociados ponteNegociacoesAssociados;

    private SQLiteDatabase conn;
    private BancodeDados database;
    /**
     * Both hold the text of the current spinner selections and stay null until the first selection
     * is handled.
     */
    String CidadeSelecionada, BairroSelecionado;
    /**
     * SQL run by mostraNegociacoes, so it must be assigned, together with argumentosConsulta
     * holding one value per placeholder, before each call.
     */
    String consultasQL;
    // Valores dos parametros "?" de consultasQL
    String[] argumentosConsulta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negociacao__lista);

        fab = (FloatingActionsMenu) findViewById(R.id.fab);

        spnBairro = (Spinner) findViewById(R.id.spnBairro);
        spnCidade = (Spinner) findViewById(R.id.spnCidade);

        lvNegociacoes = (ListView) findViewById(R.id.lvNegociacoes);
        lvNegociacoes.setOnItemClickListener(this);

        try {
            database = new BancodeDados(this);
            // If opening the database or any query below throws, the catch shows the message and
            // closes the screen.
            conn = database.getWritableDatabase();

            //Imprime Todos as Negociacoes associados
            consultasQL = "SELECT * FROM associados Order By cliente";
            // argumentosConsulta is still null here, which rawQuery accepts because this query has
            // no placeholders.
            adpNegociacoes = mostraNegociacoes(this);
            lvNegociacoes.setAdapter(adpNegociacoes);

            // Imprime os combos Bairro e Cidade
            adpBairros = filtraBairrosPorCliente(this);
            // CidadeSelecionada is still null when this adapter is built, so String.valueOf binds
            // the text "null" and the spinner is normally empty until a city is chosen.
            spnBairro.setAdapter(adpBairros);
            adpCidades = filtraCidadessPorCliente(this);
            spnCidade.setAdapter(adpCidades);

        } catch (Exception erro) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + erro.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
            // finish only schedules the close, so the rest of onCreate, including the listener
            // setup, still runs after a failure.
            finish();
        }

        // Window bar colours can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
        }

        spnCidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns the selected item into text through its toString.
                CidadeSelecionada =  spnCidade.getSelectedItem() + "";

                // The neighbourhood list is rebuilt first so that it only offers neighbourhoods of
                // the new city and its selection goes back to the first entry.
                adpBairros = filtraBairrosPorCliente(Negociacao_Lista.this);
                spnBairro.setAdapter(adpBairros);

                // "SELECIONE" is the placeholder first entry, so it keeps the list of every city.
                if(!CidadeSelecionada.equals("SELECIONE")){
                    consultasQL = "SELECT * FROM associados Where Cidade = ? Order By cliente";
                    argumentosConsulta = new String[]{CidadeSelecionada};
                    adpNegociacoes = mostraNegociacoes(Negociacao_Lista.this);
                    lvNegociacoes.setAdapter(adpNegociacoes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnBairro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                BairroSelecionado =  spnBairro.getSelectedItem() + "";

                // Choosing the placeholder leaves the list as the city filter last set it.
                if(!BairroSelecionado.equals("SELECIONE")){
                    consultasQL = "SELECT * FROM associados Where Cidade = ?" +
                           " and Bairro = ? Order By cliente";
                    // The neighbourhood filter always combines with the current city. For example,
                    // city "X" and neighbourhood "Y" bind as {"X", "Y"}.
                    argumentosConsulta = new String[]{String.valueOf(CidadeSelecionada), BairroSelecionado};
                    adpNegociacoes = mostraNegociacoes(Negociacao_Lista.this);
                    lvNegociacoes.setAdapter(adpNegociacoes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Builds the neighbourhood choices for CidadeSelecionada: GROUP BY yields each neighbourhood
     * once, sorted ascending. The context is only used to create the adapter.
     */
    public ArrayAdapter<PonteBairros> filtraBairrosPorCliente(Context context) {
        ArrayAdapter<PonteBairros> adp = new ArrayAdapter<PonteBairros>(context, android.R.layout.simple_spinner_item);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String sql = "SELECT associados.bairro " +
                "FROM associados "+
                "WHERE Cidade = ? " +
                "GROUP BY associados.bairro " +
                "ORDER BY Bairro ASC";

        Cursor c = conn.rawQuery(sql, new String[]{String.valueOf(CidadeSelecionada)});
        // The "SELECIONE" placeholder is added only when at least one row exists. An empty result
        // gives an empty adapter with no entries at all.
        if (c.getCount() > 0) {
            c.moveToFirst();

            PonteBairros bairros= new PonteBairros();
            bairros.setBairro("SELECIONE");
            adp.add(bairros);

            do {
                PonteBairros bairro= new PonteBairros();
                // Column 0 is the only selected column, bairro.
                bairro.setBairro(c.getString(0));
                adp.add(bairro);
            } while (c.moveToNext());
        }

        return adp;
    }

    /**
     * Builds the city choices from every row, each city once and sorted, using the same
     * placeholder-then-rows pattern as the neighbourhood list.
     */
    public ArrayAdapter<PonteCidades> filtraCidadessPorCliente(Context context) {
        ArrayAdapter<PonteCidades> adp = new ArrayAdapter<PonteCidades>(context, android.R.layout.simple_spinner_item);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String sql = "SELECT associados.Cidade " +
                "FROM associados "+
                "GROUP BY associados.Cidade " +
                "ORDER BY Cidade ASC";

        Cursor c = conn.rawQuery(sql, null);
        if (c.getCount() > 0) {
            c.moveToFirst();

            PonteCidades cidades= new PonteCidades();
            cidades.setCidade("SELECIONE");
            adp.add(cidades);

            do {
                PonteCidades cidade= new PonteCidades();
                cidade.setCidade(c.getString(0));
                adp.add(cidade);
            } while (c.moveToNext());
        }

        return adp;
    }

    /**
     * Runs whatever query and arguments are currently stored in the fields and maps each row into
     * an item. An empty result returns an empty adapter, which clears the list when it is set.
     */
    public NegociacoesAssociadosArrayAdapter mostraNegociacoes(Context context) {
        NegociacoesAssociadosArrayAdapter adp = new NegociacoesAssociadosArrayAdapter(context, R.layout.linha_negociacao_associados);
        Cursor c = conn.rawQuery(consultasQL, argumentosConsulta);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                PonteNegociacoesAssociados p = new PonteNegociacoesAssociados();
                // The id comes from column 0, the first column of SELECT *, while the other fields
                // are looked up by column name.
                p.setId(c.getInt(0));
                p.setClienteId(c.getString(c.getColumnIndex("ClienteId")));
                p.setMatriculaId(c.getString(c.getColumnIndex("MatriculaId")));
                p.setCliente(c.getString(c.getColumnIndex("Cliente")));
                p.setEnderecoRes(c.getString(c.getColumnIndex("Endereco")));
                p.setTelefone(c.getString(c.getColumnIndex("Telefone")));
                // The Telefone2 column fills the celular field.
                p.setCelular(c.getString(c.getColumnIndex("Telefone2")));
                p.setSituacao(c.getString(c.getColumnIndex("Situacao")));
                adp.add(p);
            } while (c.moveToNext());
        }
        return adp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes adpNegociacoes, which is always the adapter last set on lvNegociacoes
        // because each refresh assigns both together.
        PonteNegociacoesAssociados p = adpNegociacoes.getItem(position);
        Intent it = new Intent(this, Negociacao_Associado.class);
        // The whole row object is sent, and its id is also sent under a separate key.
        it.putExtra("NEGOCIACAO", p);
        it.putExtra("Chave_IdNegocaicao", p.getId());
        // Request code 1 marks the detail screen, while BaixarDados uses 2.
        startActivityForResult(it, 1);

    }

    /**
     * The View parameter lets this be bound as a click handler. It collapses the floating menu
     * before opening the download screen.
     */
    public void BaixarDados(View view) {
        fab.collapse();
        Intent it = new Intent(this, Negociacao_BaixarDados.class);
        startActivityForResult(it, 2);
    }
}
