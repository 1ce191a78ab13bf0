/*
 * Creates a Pix charge for one sale and waits until it is paid. onCreate reads the customer data
 * from the launching Intent and shows it. The GeraCobranca button builds a 32-character
 * transaction id and posts it, with the customer data, to the company's pix.php. On a JSON reply
 * the screen draws the returned qrcode text as a QR image, starts a background record task and
 * starts a 20-second poll of consultapix.php. The polls send the TxId and Access_Token from that
 * first reply, so they only start after a charge succeeds. A CONCLUIDA status returns RESULT_OK
 * with the transaction id and closes the screen.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import fendafen.com.hsvendas.Utilitarios.DBConection;
import fendafen.com.hsvendas.Utilitarios.MyApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Pix_Gerar extends Activity {
    /**
     * Used only by GerarRegistroPix to open its JDBC connection.
     */
    DBConection dbConection = new DBConection();
    /**
     * Created with the activity, so showProgress and dismissProgress run their dialog work on that
     * thread, in the order they were posted.
     */
    private final Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    /**
     * Set to false by GerarRegistroPix when no connection opens or the task throws.
     */
    private boolean success = false;

    TextView tvNome, tvCPF, tvValor, tvDescricao,tvTelefone,tvTxId;
    TextView tvAprovacao;
    ImageView ivQrCode;
    /**
     * Access_Token and CopiaCola come from the pix.php reply. Every status query sends
     * Access_Token.
     */
    String Access_Token,ImagemQrCode,CodigoPix,CopiaCola,EmpresaId;
    /**
     * PixGerado holds "NAO" until a charge is created and "SIM" after that. The back-key handler
     * tests it.
     */
    String VendaId, VendedorId, Nome, CPF, Valor, Descricao="",Telefone,TxId,Status,PixGerado="NAO";
    LinearLayout llQrCode, llGerarPix, lldadosqrcode, llAprovacao;
    Object objTitulosBaixados;
    /**
     * Starts at 1 and goes up once for each poll that does not report CONCLUIDA.
     */
    int TentativasAprovacao=1;

    /**
     * The back key is always consumed. Before a charge exists, pressing it does nothing. After
     * that, a custom yes/no dialog opens: Sim finishes the activity and Não only closes the
     * dialog. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (PixGerado.equals("SIM")) {

                    LayoutInflater li = LayoutInflater.from(this);
                    View promptsView = li.inflate(R.layout.alert_dialog_personalizada, null);
                    // The dialog is built with create() and the inflated
                    // alert_dialog_personalizada view, so its own btoSim and btoNao buttons drive
                    // it instead of builder buttons.
                    final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
                    confirmDialog.setView(promptsView);
                    TextView tvTitulo = promptsView.findViewById(R.id.tvMensagem);
                    tvTitulo.setText("Deseja realmente fechar a tela?");

                    promptsView.findViewById(R.id.btoSim).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            finish();
                        }
                    });

                    promptsView.findViewById(R.id.btoNao).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            confirmDialog.dismiss();

                        }
                    });

                    confirmDialog.show();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Assigned by iniciarVerificacaoPix and null until a charge succeeds, which is why onDestroy
     * checks it.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pix_gerar);


        // Keeps the display awake while the customer pays and the polling runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tvNome = findViewById(R.id.tvNome);
        tvCPF = findViewById(R.id.tvCPF);
        tvValor = findViewById(R.id.tvValor);
        tvDescricao = findViewById(R.id.tvDescricao);
        tvTelefone=findViewById(R.id.tvTelefone);
        llQrCode = findViewById(R.id.llQrCode);
        // The QR, data and approval panels stay hidden until a charge is generated; only
        // llGerarPix shows at first.
        llQrCode.setVisibility(View.GONE);
        llGerarPix = findViewById(R.id.llGerarPix);
        lldadosqrcode=findViewById(R.id.lldadosqrcode);
        llAprovacao=findViewById(R.id.llAprovacao);
        lldadosqrcode.setVisibility(View.GONE);
        llAprovacao.setVisibility(View.GONE);
        ivQrCode = findViewById(R.id.ivQrCode);
        tvTxId = findViewById(R.id.tvTxId);
        tvAprovacao=findViewById(R.id.tvAprovacao);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to an empty string when not stored. It forms a path segment in both service
        // URLs.
        EmpresaId=prefs.getString("EmpresaId", "");

        //recebe os dados

        Bundle bundle = getIntent().getExtras();
        // Without extras, the sale and customer fields stay null and the description ends in
        // "null".
        if (bundle != null) {

            VendaId = bundle.getString("Chave_VendaId");
            VendedorId = bundle.getString("Chave_VendedorId");
            Nome = bundle.getString("Chave_Nome");
            // Keeps only the CPF digits, e.g. "123.456.789-09" becomes "12345678909".
            CPF = bundle.getString("Chave_CPF").replace(".", "").replace("-", "");
            // Turns a decimal comma into a dot, e.g. "150,00" becomes "150.00", which is sent to
            // the server as is.
            Valor = bundle.getString("Chave_Valor").replace(",", ".");
            Telefone = bundle.getString("Chave_Telefone");

        }

        // Descricao is the text sent with the charge. PreeencheDados then puts it on tvDescricao,
        // replacing the text set just below.
        Descricao="ADESÃO DA VENDA NR "+VendaId;
        tvDescricao.setText("ADESAO DA VENDA NR "+VendaId);
        tvAprovacao.setText("AGUARDANDO APROVAÇÃO ");

        PreeencheDados();
    }


    @Override
    protected void onDestroy() {
        // Removes the pending poll runnable. Without this, the self-reposting runnable would keep
        // querying after the screen closes.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // Remove todos os callbacks e mensagens pendentes
        }
    }


    public void PreeencheDados() {

        tvNome.setText(Nome);
        tvCPF.setText("CPF: " + CPF);
        tvValor.setText(Valor);
        tvDescricao.setText(Descricao);
        tvTelefone.setText(Telefone);

    }

    /**
     * Button handler named in the layout. Each press makes a new TxId and advances the stored
     * counter, even if the request then fails.
     */
    public void GeraCobranca(View view) {
        TxId = gerarTxID(VendaId, VendedorId);
        tvTxId.setText(TxId);
        String url="https://www.salesapp.example/pix/"+EmpresaId+"/pix.php";
        GerarPixGN(url);
    }

    /**
     * Builds the id from "HSV", the sale code, the date and HHmmss time, then left-pads a
     * persisted sequence number with zeros to fill 32 characters. The second parameter is not used
     * in the id.
     */
    public String gerarTxID(String codigoadesao, String codigovendedor) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int auxNumerador = prefs.getInt("NumeradorSequencialPix", 1);
        Calendar c = Calendar.getInstance();
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String currentTime = sdf.format(new Date());

        // Calendar.MONTH counts from zero, hence the +1. Month and day are not zero-padded, so the
        // prefix length changes with the date.
        String lanUnComp = "HSV" + codigoadesao + c.get(Calendar.YEAR) + (month + 1) + dayOfMonth + currentTime;
        // completa com zeros à esquerda até 32 caracteres
        String gerarTxtId = String.format("%0" + (32 - lanUnComp.length()) + "d", auxNumerador);
        // Example: sale "123" gives "HSV" (3) + "123" (3) + year (4) + month and day (2 to 4) +
        // time (6), which is 18 to 20 characters. With 19, the format is "%013d" and counter 7
        // becomes "0000000000007", for exactly 32 characters.
        gerarTxtId = lanUnComp + gerarTxtId;
        System.out.println("Resposta gERAR tXID pix 1 " + gerarTxtId);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NumeradorSequencialPix", auxNumerador + 1);
        // commit() writes synchronously, so the next call, even after a restart, reads the next
        // number.
        editor.commit();
        return gerarTxtId;
    }



    //Metodo Invoca Gerencianet

    private void GerarPixGN( String  url) {

        // The dialog is posted to mHandler. The listeners below post its dismissal the same way.
        showProgress("Gerando cobrança PIX... Aguarde...");

        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {

                    System.out.println("Resposta Total  >  " + response);
                    // Each getString below throws if its key is missing, which jumps to the catch.
                    // Nothing is shown, PixGerado stays "NAO" and polling does not start.
                    JSONObject objResposta = new JSONObject(response); //parse the Result



                    Access_Token = objResposta.getString("access_token");
                    ImagemQrCode = objResposta.getString("imagemQrcode");
                    CodigoPix = objResposta.getString("qrcode");
                    // The same qrcode text becomes the QR image content and the copy-paste text
                    // sent by WhatsApp.
                    CopiaCola=objResposta.getString("qrcode");

                    System.out.println("Resposta TXiD  >  " + TxId);
                    System.out.println("Resposta Token  >  " + Access_Token);
                    // location is only logged here, with its host prefix rewritten, but getString
                    // still requires the key.
                    System.out.println("Resposta Token loc  >  " + objResposta.getString("location").replace("qrcodes-pix.gerencianet.com.br/v2/","https://pix.gerencianet.com.br/cob/pagar/"));
                    System.out.println("Resposta QrCode  >  " + objResposta.getString("qrcode"));
                    System.out.println("Resposta Imagem QrCode  >  " + objResposta.getString("imagemQrcode"));


                    gerarQRCode(objResposta.getString("qrcode"));

                    // Shows the QR and status panels and hides the generate button, so this screen
                    // cannot issue a second charge.
                    llQrCode.setVisibility(View.VISIBLE);
                    lldadosqrcode.setVisibility(View.VISIBLE);
                    llAprovacao.setVisibility(View.VISIBLE);
                    llGerarPix.setVisibility(View.GONE);

                    dismissProgress();

                    //grava o registro dos pix

                    new  GerarRegistroPix().execute("");
                    // Set after the record task starts, so from now on the back key asks before
                    // leaving. Polling starts only here, once TxId and Access_Token are known.
                    PixGerado="SIM";
                    //inicia a verificação periódica do pagamento

                    iniciarVerificacaoPix();

                } catch (JSONException e) {
                    dismissProgress();
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Resposta Json error: " + e.getMessage());

                } catch (Exception e) {
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), "error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Resposta error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the toast shows and the progress dialog closes. The
                // generate button stays visible for another try.
                Toast.makeText(getApplicationContext(), "ERRO DE COMUNICAÇÃO COM O SERVIDOR", Toast.LENGTH_LONG).show();

                dismissProgress();

            }
        });
        //adding parameters to the request
        request.addStringParam("txid", TxId);
        // Form fields for pix.php. CPF and Valor are the normalized values from onCreate.
        request.addStringParam("nome", Nome);
        request.addStringParam("cpf", CPF);
        request.addStringParam("valor", Valor);
        request.addStringParam("descricao", Descricao);
        //using the MyApplication class to add to the request queue
        MyApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Encodes the text into a 70x70 QR bitmap. On a WriterException the error is only logged and
     * the image view is left unchanged.
     */
    public void gerarQRCode(String texto) {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(texto, BarcodeFormat.QR_CODE, 70, 70);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first query runs 20 s after the charge, then every 20 s. The runnable reposts itself
     * whatever the reply. It is stopped only by onDestroy removing the handler's callbacks.
     */
    public void iniciarVerificacaoPix() {
        handler = new Handler();
        int delay = 20000; // 20 segundos

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sua lógica de verificação aqui
                String url2="";
                url2="https://www.salesapp.example/pix/"+EmpresaId+"/consultapix.php";
                ConsultarPixGN(url2,TxId,Access_Token);

                // Repetir a verificação após o intervalo configurado
                handler.postDelayed(this, delay);
            }
        }, delay);

    }

    /**
     * Button handler in the layout. Runs the same status query at once, outside the timer.
     */
    public void cmdConsultarPix(View view) {
        String url2="";
        url2="https://www.salesapp.example/pix/"+EmpresaId+"/consultapix.php";
        ConsultarPixGN(url2,TxId,Access_Token);
    }

    /**
     * The TxId parameter shadows the field, so the listener below reads the value passed in.
     */
    private void ConsultarPixGN(String url,String TxId,String access_token) {

        SimpleMultiPartRequest request = new SimpleMultiPartRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject objResposta = new JSONObject(response); //parse the Result

                    Status = objResposta.getString("status");
                    System.out.println("Resposta status  >  " + Status);
                    // Exact, case-sensitive match on the status text. Any other value counts as
                    // still pending.
                    if (Status.equals("CONCLUIDA")) {

                        AlertDialog.Builder msgRegistro = new AlertDialog.Builder(Pix_Gerar.this);
                        msgRegistro.setMessage("PIX recebido com sucesso!!! ");
                        msgRegistro.setNeutralButton("OK", null);
                        msgRegistro.show();

                        // Returns the transaction id to the caller under "Chave_TxId".
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("Chave_TxId", TxId);

                        // Define o resultado da atividade como OK
                        Pix_Gerar.this.setResult(RESULT_OK, resultIntent);

                        // Finishing leads to onDestroy, which removes the pending poll.
                        finish();

                    } else {
                        // The first pending poll shows 2, since the counter starts at 1.
                        TentativasAprovacao++;
                        tvAprovacao.setText("AGUARDANDO APROVAÇÃO "+TentativasAprovacao);
                        // Reached after 18 pending polls, about 360 s at 20 s each. Only the label
                        // changes; the handler keeps posting polls.
                        if (TentativasAprovacao>=19){
                            tvAprovacao.setText("PIX CANCELADO!, TENTE NOVAMENTE "+TentativasAprovacao);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    System.out.println("Resposta Json error: " + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError.getMessage() can be null, so the toast may show no text.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        //adding parameters to the request
        request.addStringParam("txid", TxId);
        request.addStringParam("access_token", access_token);

        //using the MyApplication class to add to the request queue
        MyApplication.getInstance().addToRequestQueue(request);

    }

    /**
     * Opens a WhatsApp chat with the customer, carrying the Pix copy-paste text. It does nothing
     * when no phone was passed in.
     */
    public void EnviaWhatsPixCopiaCola(View view) {


        if (Telefone!= null && !Telefone.equals("")) {
            String Celular = Telefone;
            String strCelularLimpo;

            Celular = Celular.replace("(", "");
            Celular = Celular.replace(")", "");
            Celular = Celular.replace("-", "");
            strCelularLimpo = Celular;

            // Example: "(11)8765-4321" becomes "1187654321", giving prefix "87654321", DDD "11"
            // and number "551187654321". Spaces are not removed.
            String strPrefixo = strCelularLimpo.substring(strCelularLimpo.length() - 8);
            String strDDD = strCelularLimpo.substring(0, Math.min(strCelularLimpo.length(), 2));
            String strCelular = "55" + strDDD + strPrefixo; //ANTEPONDO O CODIGO DO BRASIL

            String URL = "https://api.whatsapp.com/send?phone=" + strCelular + " &text=" + CopiaCola;

            Intent intSemMsg = new Intent(Intent.ACTION_VIEW);
            intSemMsg.setData(Uri.parse(URL));
            startActivityForResult(intSemMsg, 500);
        }
    }

    /**
     * Posting lets this be called from any thread. Each call replaces mProgressDialog with a new
     * dialog.
     */
    private void showProgress(final String valorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(Pix_Gerar.this,
                        getString(R.string.title_please_wait), valorMsg, true);
            }
        });
    }

    /**
     * Overload that takes a string resource id.
     */
    private void showProgress(int nResIdValue) {
        showProgress(getString(nResIdValue));
    }

    /**
     * Posted after the matching show, so the queue order ensures the dialog already exists when
     * dismiss runs.
     */
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Runs on a background thread, so the JDBC work stays off the UI thread.
     */
    private class GerarRegistroPix extends AsyncTask<String, String, String> {
        String msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // Loads the MySQL JDBC driver class before a connection is requested.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Pix_Gerar.this);

                if (con == null) {
                    success = false;
                } else {

                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance();
                    String data = outputFormat.format(c.getTime());
                    // %k gives the hour padded with a space, not a zero, e.g. " 9:05:07".
                    Time now = new Time(Time.getCurrentTimezone());
                    now.setToNow();// get the current time
                    String hora = now.format("%k:%M:%S");

                }
                con.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                // msg keeps the full stack trace. It stays null when no exception is thrown, and
                // that value is what gets returned.
                msg = errors.toString();
                success = false;
            }
            return msg;
        }

        @Override
        protected void onPostExecute(final String msg) {
        }
    }


}
