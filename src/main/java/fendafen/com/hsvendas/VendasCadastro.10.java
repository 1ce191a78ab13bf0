package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import fendafen.com.hsvendas.Dominio.PonteAlertas;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {

    Context context;
    String ErroCadastro = "";
    String Alertas;
    String CampoTelefoneVerificar;
    String AlteracaoAlerta;

    EditText edtTitular,edtCelular;

    ToggleButton tbIndicacao,tbCelularWhats,tbMesmoEndereco;
    LinearLayout llIndicacaoNome, llEnderecoResidencialDados;
    private ArrayList<PonteAlertas> itemArrayListAlertas;

    private ProgressDialog mProgressDialog;
    private final Handler mHandler;

    private ListView lvAlertas;

    private VendasCadastro.MyAppAdapterAlertas myAppAdapterAlertas;

    //////////////ENVIO WHATS VIA API
    ImageView ivExcluir;
    String APIW_Endereco, APIW_Token, CaminhoRelatorioAPI;

    public void AtivarDesativarIndicacao(View view) {
        if (tbIndicacao.isChecked()) {
            llIndicacaoNome.setVisibility(View.VISIBLE);
        } else {
            llIndicacaoNome.setVisibility(View.GONE);
        }
    }

    public void AtivarDesativarMesmoEndereco(View view) {
        if (tbMesmoEndereco.isChecked()) {
            llEnderecoResidencialDados.setVisibility(View.GONE);
        } else {
            llEnderecoResidencialDados.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mostra um Progress Dialog
     */
    private void showProgress(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(VendasCadastro.this,
                        getString(R.string.title_please_wait), text, true);
            }
        });

    }

    /**
     * Mostra uma mensagem de Progress Dialog
     */
    private void showProgress(final int resId) {
        showProgress(getString(resId));
    }

    /**
     * Limpa o Progress Dialog
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static String converterData(String param) {
        SimpleDateFormat formatterOld = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatterNew = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        String sRetorno = "";
        try {
            date = formatterOld.parse(param);
            sRetorno = formatterNew.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sRetorno;
    }

    public void MostrarErros(View v) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.alert_dialog_personalizada, null);

        final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(this).create();

        deleteDialog.setView(subView);

        TextView tvMensagem = subView.findViewById(R.id.tvMensagem);

        View btoSim = subView.findViewById(R.id.btoSim);
        View btoNao =subView.findViewById(R.id.btoNao);

        btoNao.setVisibility(View.GONE);

        tvMensagem.setText("" + ErroCadastro);


        btoSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

            }
        });


        deleteDialog.show();

    }

    public class MyAppAdapterAlertas extends BaseAdapter {
        public List<PonteAlertas> parkingList;
        public Context context;

        ArrayList<PonteAlertas> arraylist;

        private MyAppAdapterAlertas(List<PonteAlertas> apps, Context context) {
            this.parkingList = apps;
            this.context = context;
            arraylist = new ArrayList<PonteAlertas>();
            arraylist.removeAll(parkingList);
            arraylist.addAll(parkingList);
        }

        @Override
        public int getCount() {
            return parkingList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            final VendasCadastro.MyAppAdapterAlertas.ViewHolder holder;

            if (convertView == null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.linha_associados_alertas, parent, false);
                holder = new VendasCadastro.MyAppAdapterAlertas.ViewHolder();

                holder.tvAlerta = (TextView) convertView
                        .findViewById(R.id.tvAlerta);
                holder.tvData = (TextView) convertView
                        .findViewById(R.id.tvData);
                holder.tvHora = (TextView) convertView
                        .findViewById(R.id.tvHora);
                holder.ivExcluir = (ImageView) convertView
                        .findViewById(R.id.ivExcluir);

                holder.linha = (LinearLayout) convertView
                        .findViewById(R.id.linha);

                convertView.setTag(holder);


            } else {
                holder = (VendasCadastro.MyAppAdapterAlertas.ViewHolder) convertView.getTag();

            }

            if ((position % 2) == 1) {

                holder.linha.setBackgroundColor(Color.parseColor("#d3d3d3"));
            } else {
                holder.linha.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }


            holder.tvAlerta.setText("" + parkingList.get(position).getAlerta());
            holder.tvData.setText("" + parkingList.get(position).getData());

            holder.tvData.setVisibility(View.GONE);
            holder.tvHora.setVisibility(View.GONE);


            holder.ivExcluir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VendasCadastro.this);
                    builder.setTitle("Exclusão de Alerta");
                    builder.setIcon(R.drawable.exclusao);
                    builder.setMessage("Deseja realmente excluir este alerta?");

                    builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {


                            try {
                                final PonteAlertas item = itemArrayListAlertas.get(parkingList.get(position).getId());

                                itemArrayListAlertas.remove(parkingList.get(position).getId());

                                myAppAdapterAlertas = new VendasCadastro.MyAppAdapterAlertas(itemArrayListAlertas, VendasCadastro.this);
                                lvAlertas.setAdapter(myAppAdapterAlertas);

                                // Remonta a string de alertas no formato data#hora#alerta@
                                if(itemArrayListAlertas.size()>0){
                                    Alertas="";
                                    for(int i=0; i<itemArrayListAlertas.size(); i++){
                                        try {
                                            PonteAlertas item2 = itemArrayListAlertas.get(i);
                                            if (Alertas == null || Alertas.isEmpty()){
                                                Alertas = item2.getData()+"#"+item2.getHora()+"#"+item2.getAlerta()+"@";
                                            }else {
                                                Alertas = Alertas.replace("null","")+item2.getData()+"#"+item2.getHora()+"#"+item2.getAlerta()+"@";
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            System.out.println("erro: "+e.getMessage());
                                        }

                                    }
                                }else {
                                    Alertas="";
                                }
                                AlteracaoAlerta = "SIM";
                                Carregaralertas();
                            }catch (Exception e){
                                System.out.println("erro: "+e.getMessage());
                            }
                        }
                    });


                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {

                            dialog.cancel();

                        }
                    });
                    builder.show();

                }

            });


            return convertView;
        }

        public class ViewHolder {
            TextView tvAlerta;
            TextView tvData;
            TextView tvHora;
            ImageView ivExcluir;
            LinearLayout linha;

        }
    }



    public class VerificarNumeroWhatsApp extends AsyncTask<String, String, String> {

        URL url = null;
        final String URL_WEB_SERVICES = "http://www.vendas-servicos.example/webservices/autenticacaoapp/verificarnumero.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        String api_token, NomeApp;
        Uri.Builder builder;
        HttpURLConnection conn;
        String query;
        int response_code;

        public VerificarNumeroWhatsApp(String API, String apitoken) {
            NomeApp = API;
            api_token = apitoken;
            builder = new Uri.Builder()
                    .appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("Numero", API);
        }

        @Override
        protected void onPreExecute() {
            showProgress("Pesquisando dados... Aguarde...");
            System.out.println("Retorno Inicio ");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception e) {
                System.out.println("Retorno erro " + e.getMessage());

            }

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("charset", "utf-8");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 1 " + e.getMessage());
            }

            try {
                query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 2 " + e.getMessage());
            }
            try {

                response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    // Pass data to onPostExecute method
                    return (result.toString());
                } else {
                    return ("HTTP ERRO: " + response_code);
                }

            } catch (Exception e) {
                System.out.println("Retorno erro 4" + e.getMessage());
                return null;
            } finally {
                conn.disconnect();
            }

        }


        @Override
        protected void onPostExecute(String result) {

            dismissProgress();

            try {
                JSONObject jsonObj = new JSONObject(result);

                if (jsonObj.getString("exists").equals("true")) {
                    Toast.makeText(VendasCadastro.this, "Sim e Whats", Toast.LENGTH_LONG).show();

                    if(CampoTelefoneVerificar.equals("CELULAR")){
                        tbCelularWhats.setChecked(true);
                    }

                } else {
                    Toast.makeText(VendasCadastro.this, "NAO e Whats", Toast.LENGTH_LONG).show();
                    if(CampoTelefoneVerificar.equals("CELULAR")){
                        tbCelularWhats.setChecked(false);
                    }
                }

            } catch (Exception e) {
                System.out.println("Retorno erro 5 " + e.getMessage());
                Toast.makeText(VendasCadastro.this, "Erro de conexão com o servidor de Verificação " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    // Envia o relatorio do cadastro por WhatsApp via API
    private class EnviarWhatsViaAPI extends AsyncTask<String, String, String> {

        String NrCelularFormatado,Retorno, msg;


        @Override
        protected void onPreExecute() {
            showProgress("Gerando e Enviando Relatorio... Aguarde...");

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                try {

                    String NrCelular = edtCelular.getText().toString();

                    if (NrCelular != null && !NrCelular.equals("")) {
                        NrCelularFormatado = NrCelular.replace("(", "");
                        NrCelularFormatado = NrCelularFormatado.replace(")", "");
                        NrCelularFormatado = NrCelularFormatado.replace("-", "");
                    }


                    System.out.println("Resposta 1envio");

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("phone", "55" + NrCelularFormatado);
                    jsonBody.put("image", "data:image/png;base64," + ImageToBase64encode(Environment.getExternalStorageDirectory() + "/HsVendas/" + CaminhoRelatorioAPI));
                    jsonBody.put("caption", "*" + edtTitular.getText().toString() + "*\n_Obrigado por se tornar nosso Associado_\ndados do seu plano");

                    System.out.println("Resposta 2 envio");

                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    MediaType mediaType = MediaType.parse("application/json");

                    RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonBody));

                    Request request = new Request.Builder()
                            .url(APIW_Endereco + "/send-image")
                            .method("POST", body)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Client-Token", APIW_Token)
                            .build();
                    Response response = client.newCall(request).execute();

                    Retorno = response.body().string();

                    System.out.println("Resposta 22:" + Retorno);

                    System.out.println("Resposta envio 1: " + Retorno);

                    return "Deu certo";

                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("Resposta ERRO " + e.getMessage());
                }

            } catch (Exception e) {
                msg = e.getMessage();

                System.out.println("Resposta ERRO 2 " + e.getMessage());
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();

            AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
            builder.setMessage("O arquivo de cadastro foi enviado com sucesso ");
            builder.setNeutralButton("OK", null);
            builder.show();
        }

    }

}
