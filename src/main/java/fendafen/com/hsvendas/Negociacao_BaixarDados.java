/*
 * Lets the user filter associates by situation, city and neighbourhood, then query a remote MySQL
 * server over JDBC on background AsyncTasks. The city spinner is filled from the local cidades
 * table. The neighbourhood spinner is refilled from the local bairros table each time a city is
 * picked. The spinner listeners run on the UI thread and write the selected labels and SQL
 * fragments into fields, which the tasks then read when they build their query.
 * PesquisaAssociadosMySql lists the matches in a ListView. CarregarNegociacoes runs a wider query
 * and inserts every returned row into the local associados table, stamped with a validity date.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteBairros;
import fendafen.com.hsvendas.Dominio.PonteCidades;
import fendafen.com.hsvendas.Dominio.PonteNegociacoesAssociados;
import fendafen.com.hsvendas.Utilitarios.DBConection;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Negociacao_BaixarDados extends Activity {

    private Spinner spnBairro, spnCidade,spnSituacao;
    EditText edtIniciais;
    ListView lvNegociacoes;
    private ProgressDialog mProgressDialog;
    private MyAppAdapter myAppAdapter;
    /**
     * Set only by PesquisaAssociadosMySql; it keeps its previous value when the connection fails
     * or an exception is thrown, so an old list can be shown again.
     */
    private boolean success = false;
    /**
     * Replaced by a new list on each search, and handed to the adapter only after a successful
     * one.
     */
    private ArrayList<PonteNegociacoesAssociados> itemArrayList;
    /**
     * Built during activity construction on the main thread, so the Runnables posted to it run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler();
    DBConection dbConection;

    private ArrayAdapter<PonteBairros> adpBairros;
    private ArrayAdapter<PonteCidades> adpCidades;

    private SQLiteDatabase conn;
    private BancodeDados database;

    String SituacaoSelecionada = "";
    String CidadeSelecionada = "";
    String BairroSelecionado = "";
    /**
     * Appended to both remote queries exactly as it is; an empty string adds no situation filter.
     */
    String querySituacao = "";
    /**
     * Either a LIKE '%' clause, which matches every non-null Bairro, or a clause with one ?
     * placeholder. It stays "" until a neighbourhood is selected, and then no neighbourhood filter
     * is added.
     */
    String queryBairro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negociacao__baixar_dados);
        dbConection = new DBConection();

        spnBairro = (Spinner) findViewById(R.id.spnBairro);
        spnCidade  = (Spinner) findViewById(R.id.spnCidade);
        spnSituacao = (Spinner) findViewById(R.id.spnSituacao);
        lvNegociacoes = (ListView) findViewById(R.id.lvNegociacoes);

        itemArrayList = new ArrayList<PonteNegociacoesAssociados>();

        try {

            database = new BancodeDados(this);
            // The connection must be open before the two spinner fillers below, because both query
            // through conn.
            conn = database.getWritableDatabase();

            // CidadeSelecionada is still "" here, so this first fill only matches bairros rows
            // whose Cidade is empty; the list is rebuilt when the city spinner reports a
            // selection.
            adpBairros = filtraBairrosPorCidade(this);
            spnBairro.setAdapter(adpBairros);

            adpCidades = filtraCidades(Negociacao_BaixarDados.this);
            spnCidade.setAdapter(adpCidades);

        } catch (Exception e) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Falha na Conexao erro: " + e.getMessage());
            dialog.setNeutralButton("OK", null);
            dialog.show();
            finish();

        }


        // Maps the situation label to a SQL fragment. A label other than these four leaves the
        // previous fragment in place.
        spnSituacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                SituacaoSelecionada = ""+spnSituacao.getSelectedItem();

                if(SituacaoSelecionada.equals("SELECIONE")){

                    querySituacao = "";
                }

                if(SituacaoSelecionada.equals("EM CARENCIA")){

                    // IFNULL makes an associate with no row in the open-titles view count as 0, so
                    // only associates with 10 or more open titles match this situation.
                    querySituacao = " AND tblcliente.Situacao = 'EM CARENCIA' and IFNULL(vw_soma_titulosemabertoporassociado_semnegociacao.ContarDeTituloId, 0)>=10 ";
                }

                if(SituacaoSelecionada.equals("CANCELADO")){

                    querySituacao = " AND tblcliente.Situacao = 'CANCELADO' ";
                }
                if(SituacaoSelecionada.equals("SUSPENSO")){

                    querySituacao = " AND tblcliente.Situacao = 'SUSPENSO' and IFNULL(vw_soma_titulosemabertoporassociado_semnegociacao.ContarDeTituloId, 0)>=10 ";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnCidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // String concatenation stores whatever the selected PonteCidades item's toString
                // returns; cmdPesquisaDados compares this text with "SELECIONE".
                CidadeSelecionada = ""+spnCidade.getSelectedItem();
                // Replacing the adapter rebuilds the neighbourhood choices for the new city and
                // discards the previous neighbourhood selection.
                adpBairros = filtraBairrosPorCidade(Negociacao_BaixarDados.this);
                spnBairro.setAdapter(adpBairros);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnBairro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                BairroSelecionado = ""+spnBairro.getSelectedItem();

                if(BairroSelecionado.equals("TODOS")){

                    queryBairro = " AND tblcliente.Bairro LIKE '%' ";
                }else {

                    // the neighbourhood itself is bound as a parameter when the query runs
                    queryBairro = " AND tblcliente.Bairro =  ? ";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




    }

    public ArrayAdapter<PonteBairros> filtraBairrosPorCidade(Context context) {
        ArrayAdapter<PonteBairros> lv = new ArrayAdapter<PonteBairros>(context,android.R.layout.simple_spinner_item);
        lv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String cSQL = "SELECT bairro FROM bairros WHERE Cidade = ? ORDER BY Bairro ASC";

        Cursor c = conn.rawQuery(cSQL, new String[]{CidadeSelecionada});

        if (c.getCount()>0) {//checks if the query returns something

            c.moveToFirst();

            // "TODOS" comes first so every neighbourhood can be selected
            PonteBairros l = new PonteBairros();
            l.setBairro("TODOS");
            lv.add(l);

            do {// goes through all the results

                PonteBairros b = new  PonteBairros();
                // Column 0 is the only selected column, bairro.
                b.setBairro(c.getString(0));
                lv.add(b);

            }while(c.moveToNext());

        }
        return lv;

    }


    /**
     * Same pattern as filtraBairrosPorCidade, but for all cities, with "SELECIONE" as the first
     * entry. An empty cidades table gives an empty adapter.
     */
    public ArrayAdapter<PonteCidades> filtraCidades(Context context) {
        ArrayAdapter<PonteCidades> lv = new ArrayAdapter<PonteCidades>(context,android.R.layout.simple_spinner_item);
        lv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String cSQL = "SELECT Cidade FROM cidades ORDER BY Cidade ASC";

        Cursor c = conn.rawQuery(cSQL, null);

        if (c.getCount()>0) {//checks if the query returns something

            c.moveToFirst();

            // "SELECIONE" comes first as the placeholder option
            PonteCidades l = new PonteCidades();
            l.setCidade("SELECIONE");
            lv.add(l);

            do {// goes through all the results

                PonteCidades b = new  PonteCidades();
                b.setCidade(c.getString(0));
                lv.add(b);

            }while(c.moveToNext());

        }
        return lv;

    }



    /**
     * Checks the situation first and the city second, so only the first missing choice is
     * reported. The neighbourhood is not checked; an empty queryBairro simply adds no filter.
     */
    public void cmdPesquisaDados(View view){

        if(SituacaoSelecionada.equals("SELECIONE")){
            Toast.makeText(Negociacao_BaixarDados.this, "ATENÇÃO, Você deve selecioner uma Situação !!! ", Toast.LENGTH_SHORT).show();

        }
        else if(CidadeSelecionada.equals("SELECIONE")){
            Toast.makeText(Negociacao_BaixarDados.this, "ATENÇÃO, Você deve selecioner uma Cidade !!! ", Toast.LENGTH_SHORT).show();

        }else {

            new PesquisaAssociadosMySql().execute();
        }
    }
    /**
     * Starts the download without the situation and city checks that cmdPesquisaDados applies.
     */
    public void CmdcarregarNegociacaoes(View view){

        new CarregarNegociacoes().execute("");

    }

    /**
     * Posting through mHandler lets this be called from any thread. Each call replaces
     * mProgressDialog, so dismissProgress closes only the latest dialog.
     */
    private void showProgress(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(Negociacao_BaixarDados.this, getString(R.string.title_please_wait), message, true);
            }
        });
    }

    private void showProgress(int resId) {
        showProgress(getString(resId));
    }

    /**
     * The handler runs posts in the order they arrive. Because the show is posted in onPreExecute
     * and the dismiss in onPostExecute, the show always runs first.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    private class PesquisaAssociadosMySql extends AsyncTask<String,String,String>
    {
        Boolean isSuccess = false;
        private  String NomeCliente;
        /**
         * Returned by doInBackground and shown in a toast. It stays null if the query succeeds
         * before any message is set, and the toast then reads "null".
         */
        String msg;

        @Override
        protected void onPreExecute()
        {
            showProgress("Efetuanto Conexão... Aguarde...");
        }

        @Override
        protected void onPostExecute(String result)
        {
           dismissProgress();
            Toast.makeText(Negociacao_BaixarDados.this, ""+result, Toast.LENGTH_LONG).show();
            System.out.println("aqui 4");
           // The adapter is created only after a search that returned rows, so an empty or failed
           // search leaves the previous list on screen.
           if(success) {
               try {
                   myAppAdapter = new MyAppAdapter(itemArrayList, Negociacao_BaixarDados.this);
                   lvNegociacoes.setAdapter(myAppAdapter);

               }catch (Exception e){
                   System.out.println("aqui 6"+e.getMessage());
               }
           }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Loading the driver class registers it with JDBC before DBConection opens the
                // connection.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Negociacao_BaixarDados.this);
                if (con == null) {
                    msg = "Erro de conexao com o servidor";
                } else {

                    // Reads the field once, so the SQL text and the "?" check below use the same
                    // fragment even if the listener changes queryBairro meanwhile.
                    String filtroBairro = queryBairro;
                    // Parameter 1 is the city. The situation fragment is then appended, followed
                    // by the neighbourhood fragment, which adds parameter 2 only when it contains
                    // "?".
                    String sqlQuery ="select tblcliente.Clienteid, Cliente, MatriculaId, EnderecoCompleto, Bairro,  Cidade, Telefone, FoneContato,  upper(DATE_FORMAT(DataUltimoRecebimento, '%d / %M / %Y')) As DtUltimoPgto, tblplano.Plano, Longitude, Latitude, tblcliente.Situacao" +
                            " FROM tblcliente Left Join tblplano on tblplano.planoid = tblcliente.planoid LEFT JOIN vw_soma_titulosemabertoporassociado_semnegociacao ON tblcliente.ClienteId = vw_soma_titulosemabertoporassociado_semnegociacao.ClienteId where tblcliente.cidade = ? "+querySituacao+filtroBairro+" ";

                    System.out.println("aqui query - "+sqlQuery);

                    PreparedStatement ps = con.prepareStatement(sqlQuery);
                    ps.setString(1, CidadeSelecionada);
                    if (filtroBairro.contains("?")) {
                        ps.setString(2, BairroSelecionado);
                    }
                    ResultSet rs = ps.executeQuery();
                    // A new list, so the one on screen is never changed from this thread;
                    // onPostExecute shows it only when rows came back, and a failing or empty query
                    // keeps the previous list on screen.
                    itemArrayList = new ArrayList<PonteNegociacoesAssociados>();
                    // The call to rs.next() here already moves to the first row, which is why a
                    // do-while reads that row before advancing.
                    if(rs != null && rs.next()) {

                        do {
                            PonteNegociacoesAssociados ponteNegociacoesAssociados = new PonteNegociacoesAssociados();
                            ponteNegociacoesAssociados.setClienteId(rs.getString("ClienteId"));
                            ponteNegociacoesAssociados.setCliente(rs.getString("Cliente"));
                            ponteNegociacoesAssociados.setMatriculaId(rs.getString("MatriculaId"));
                            ponteNegociacoesAssociados.setEnderecoRes(rs.getString("EnderecoCompleto"));
                            ponteNegociacoesAssociados.setCidadeRes(rs.getString("Cidade"));
                            ponteNegociacoesAssociados.setSituacao(rs.getString("Situacao"));

                            itemArrayList.add(ponteNegociacoesAssociados);

                        }while(rs.next());
                        msg = "associados carregados com Successo!!!";
                        con.close();
                        success = true;

                    } else{
                        msg = "No Data found!";
                        success = false;
                        con.close();

                    }
                }

            } catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                msg = e.getMessage();
            }
            catch(SQLException e)
            {
                msg = e.getMessage();
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                msg = e.getMessage();

            }


            return msg;
        }



    }

    /**
     * Builds ListView rows from the search results, reusing row views through a ViewHolder kept in
     * each row's tag.
     */
    public class MyAppAdapter extends BaseAdapter {

        public class ViewHolder {
            TextView textName;
            ImageView imageView;
            TextView txtCidade;
            TextView txtTipoAssociado;
            TextView txtEndereco;
            TextView txtMatricula;
            TextView txtIdade;
            TextView txtGrupo;
            TextView txtDataNascimento;
            LinearLayout linha;
           String ClienteId;

        }
        public List<PonteNegociacoesAssociados> associados;
        public Context context;
        ArrayList<PonteNegociacoesAssociados> arraylist;
        /**
         * associados is the caller's list itself, not a copy, so changes to itemArrayList change
         * what getCount and getView see; arraylist holds a separate snapshot.
         */
        private MyAppAdapter(List<PonteNegociacoesAssociados> associados, Context context) {
            this.associados = associados;
            this.context = context;
            arraylist = new ArrayList<PonteNegociacoesAssociados>();
            arraylist.removeAll(associados);
            arraylist.addAll(associados);
        }
        @Override
        public int getCount() {
            return associados.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position, not the record; callers must index associados themselves.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * A row view is inflated and its child views looked up only when convertView is null.
         * Recycled rows get their holder back from the tag and are only refilled with the record
         * at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyAppAdapter.ViewHolder view;
            LayoutInflater inflator = getLayoutInflater();
            if (convertView == null) {
                view = new MyAppAdapter.ViewHolder();
                convertView = inflator.inflate(R.layout.linha_clientes_negociacao_baixar, parent, false);
                view.textName = (TextView) convertView.findViewById(R.id.txtNome);

                view.txtMatricula = (TextView) convertView.findViewById(R.id.txtMatricula);
                view.txtEndereco = (TextView) convertView.findViewById(R.id.txtEndereco);
                view.txtCidade = (TextView) convertView.findViewById(R.id.txtCidade);
                view.txtTipoAssociado = (TextView) convertView.findViewById(R.id.txtTipoAssociado);
                view.txtDataNascimento = (TextView) convertView.findViewById(R.id.txtDataNascimento);
                view.linha = (LinearLayout) convertView.findViewById(R.id.linha2);

                convertView.setTag(view);

            } else {
                view = (MyAppAdapter.ViewHolder) convertView.getTag();
            }
            // The holder keeps the record's ClienteId alongside its views.
            view.ClienteId = associados.get(position).getClienteId();

            view.textName.setText(""+associados.get(position).getCliente());

            view.txtMatricula.setText(""+associados.get(position).getMatriculaId());
            view.txtEndereco.setText(""+associados.get(position).getEnderecoRes());
            view.txtCidade.setText(""+associados.get(position).getCidadeRes());
            // The view with id txtDataNascimento receives the associate's situation.
            view.txtDataNascimento.setText(""+associados.get(position).getSituacao());
            view.linha.setBackgroundResource(R.drawable.borda_arredondada);

            return convertView;
        }
    }

    /**
     * Downloads the filtered associates into the local associados table. Its query adds three
     * things to the search query: only clients whose collector has tipo NEGOCIADOR, dependents
     * joined by ';', and due dates of titles still EM ABERTO as ';'-joined month-year values.
     * These joined strings are what Negociacao_Associado splits into lines.
     */
    public class CarregarNegociacoes extends AsyncTask<String,String,String>
    {
        String mensagem = "";


        @Override
        protected void onPreExecute()
        {
            showProgress("Carregando  Associados... Aguarde...");
        }

        @Override
        protected void onPostExecute(String result)
        {
            dismissProgress();
            // Shows the message from doInBackground: the success text, "Erro !!!" when no rows
            // came back, or the prefixed exception text.
            Toast.makeText(Negociacao_BaixarDados.this, result, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected String doInBackground(String... params)
        {


            try
            {
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Negociacao_BaixarDados.this);
                if (con == null)
                {
                    mensagem = "Erro de conexao com o servidor";
                }
                else
                {
                    String filtroBairro = queryBairro;
                    String query ="select tblcliente.Clienteid, Cliente, MatriculaId, EnderecoCompleto, tblcliente.Bairro,  tblcliente.Cidade, tblcliente.Telefone, FoneContato,  upper(DATE_FORMAT(DataUltimoRecebimento, '%d / %M / %Y')) As DtUltimoPgto, upper(DATE_FORMAT(DataContrato, '%d / %M / %Y')) As DtContrato, tblplano.Plano, Longitude, Latitude, tblcliente.Situacao, Deps.Dependentes, Titulos.TitulosEmAberto " +
                            " FROM tblcliente Left Join tblplano on tblplano.planoid = tblcliente.planoid Left Join tblcobrador on tblcobrador.CobradorId = tblcliente.CobradorId LEFT JOIN vw_soma_titulosemabertoporassociado_semnegociacao ON tblcliente.ClienteId = vw_soma_titulosemabertoporassociado_semnegociacao.ClienteId Left Join (SELECT tbldependente.clienteid, GROUP_CONCAT(Dependente SEPARATOR ';') as Dependentes  FROM  tbldependente   GROUP BY tbldependente.Clienteid ) Deps on  Deps.ClienteId = tblcliente.clienteid " +
                            "Left Join (SELECT tbltitulo.clienteid, GROUP_CONCAT(DATE_FORMAT(DataVencimento,'%m-%Y') SEPARATOR ';') as TitulosEmAberto  FROM  tbltitulo where tbltitulo.situacao = 'EM ABERTO'   GROUP BY tbltitulo.Clienteid ) Titulos on  Titulos.ClienteId = tblcliente.clienteid where  tblcobrador.tipo = 'NEGOCIADOR' AND tblcliente.cidade = ? "+querySituacao+filtroBairro+" ";


                    // downloaded records are valid for five days
                    Calendar data = Calendar.getInstance();
                    // Calendar.add carries into the next month or year, so a download five days
                    // before a month ends gets a validity date in the next month. The date is
                    // stored as dd/MM/yyyy text.
                    data.add(Calendar.DATE, 5);
                    String validade = new SimpleDateFormat("dd/MM/yyyy").format(data.getTime());

                    PreparedStatement ps = con.prepareStatement(query);
                    ps.setString(1, CidadeSelecionada);
                    // Uses the same placeholder rule as the search: a second parameter only for a
                    // named neighbourhood.
                    if (filtroBairro.contains("?")) {
                        ps.setString(2, BairroSelecionado);
                    }
                    ResultSet rs = ps.executeQuery();

                    if(rs != null && rs.next()) {

                        do {
                                ContentValues values = new ContentValues();
                                values.put("ClienteId", rs.getString("ClienteId"));
                                values.put("MatriculaId", rs.getString("MatriculaId"));
                                values.put("Cliente", rs.getString("Cliente"));
                                values.put("Telefone", rs.getString("Telefone"));
                                values.put("Telefone2", rs.getString("FoneContato"));
                                values.put("Endereco", rs.getString("EnderecoCompleto"));
                                values.put("Bairro", rs.getString("Bairro"));
                                values.put("Cidade", rs.getString("Cidade"));
                                values.put("Plano", rs.getString("Plano"));
                                values.put("Dependentes", rs.getString("Dependentes"));
                                values.put("Mensalidades", rs.getString("TitulosEmAberto"));
                                values.put("Longitude", rs.getString("Longitude"));
                                values.put("Latitude", rs.getString("Latitude"));
                                values.put("DataUltimoPagto", rs.getString("DtUltimoPgto"));
                                values.put("DataContrato", rs.getString("DtContrato"));
                                values.put("Situacao", rs.getString("Situacao"));
                                values.put("Validade", validade);

                                // insertOrThrow throws on any insert failure, which jumps to the
                                // catch. Rows already inserted stay in the table, because no
                                // transaction wraps the loop.
                                conn.insertOrThrow("associados ", null, values);

                        }while(rs.next());
                        mensagem = "associados carregados com Successo!!!";


                    } else{
                        // Reached when the server returns no rows; nothing is written locally.
                        mensagem = "Erro !!!";

                    }
                    con.close();
                }
            }
            catch (Exception ex)
            {
                // Any failure ends up here, including connection, query and insert errors, and the
                // message is prefixed with "Erro 4:".
                mensagem = "Erro 4:  " + ex.getMessage();
                System.out.println("erro associados "+ex.getMessage());
            }
            return mensagem;
        }
    }

}
