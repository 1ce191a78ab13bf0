/*
 * Records payment of one installment of a sale's membership fee (adesão) in the local SQLite table
 * adesaoporvenda, then draws a receipt image and sends it to the customer over WhatsApp. onCreate
 * loads the installment from the intent extras and closes the screen if the previous installment
 * is still open. The payment buttons set FormaPagamento. BaixarAdesao updates the row after a
 * confirmation dialog; the PIX route starts Pix_Gerar and updates the row in onActivityResult with
 * the returned transaction id. Both routes end in GerarReciboDigital, which draws the receipt over
 * a template image, saves it, hands it to the HTTP API task or to a WhatsApp share intent, and
 * finishes the activity.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Utilitarios.ConverterDataParaMySql;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import fendafen.com.hsvendas.Utilitarios.ValidaCPF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VendasBaixaAdesao extends Activity {

    /**
     * Writable database opened in onCreate; every query and update on this screen goes through it.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;
    Context context;
    EditText edtValorRecebido,edtDataBaixa;
    TextView tvValorAdesao, tvVencimento;
    /**
     * Stays empty until one of the payment buttons is pressed; BaixarAdesao refuses to continue
     * while it is empty, and the chosen text is stored as TipoPagamento.
     */
    String FormaPagamento ="";
    /**
     * Current month as 1–12, because Calendar.MONTH counts from zero (March gives 2, stored as 3).
     */
    int mm;
    /**
     * Request code that onActivityResult matches to tell the Pix_Gerar result apart from other
     * results.
     */
    int RESQUESTGERARPIX = 15;
    /**
     * Most of these come from the intent extras in onCreate; VendedorId and Vendedor are assigned
     * only in GerarReciboDigital, from the vendedor table.
     */
    String VendaId,VendedorId,Vendedor,Plano,Titular,CPF,HoraAtual,NrTelefone,EnderecoCliente,BairroCliente,CidadeCliente;
    /**
     * Number of paid rows for the sale, kept as text because it is drawn on the receipt as is.
     */
    String QuantidadeBX;
    ConverterDataParaMySql converterDataParaMySql = new ConverterDataParaMySql();
    /**
     * Id selects the single adesaoporvenda row the updates change; Parcela is the installment
     * number used for the sequence check in onCreate.
     */
    int Id,Parcela;
    /**
     * Sum of ValorRecebido over every paid row of the sale, printed as the receipt total.
     */
    Double ValorBaixado;
    /**
     * Messaging API settings from the default shared preferences; each falls back to an empty
     * string when unset.
     */
    String APIW_Endereco, APIW_RotaMensagem, APIW_RotaImagem, APIW_Token;
    private ProgressDialog mProgressDialog;
    /**
     * Created on the main thread, so runnables posted to it run on the UI thread even when posted
     * from a worker.
     */
    private final Handler mHandler = new Handler();

    /**
     * Opens the database, fills the date, time and API settings, copies the intent extras into
     * fields, and blocks payment out of order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_baixa_adesao);
        context = this;
        edtDataBaixa = (EditText) findViewById(R.id.edtDataBaixa);
        edtValorRecebido = (EditText) findViewById(R.id.edtValorRecebido);
        tvVencimento = (TextView) findViewById(R.id.tvVencimento);
        tvValorAdesao = (TextView) findViewById(R.id.tvValorAdesao);

        // If the database can't be opened, an error dialog is shown and the activity finishes.
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (Exception ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
            finish();
        }
        // MES ATUAL
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.DAY_OF_MONTH);
        mm = cal.get(Calendar.MONTH);
        mm= mm+1;

        // DATA ATUAL NO FORMATO DD/MM/YYYY
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Locale.ENGLISH keeps the digits ASCII so the masked field and ConverterData get plain
        // dd/MM/yyyy text.
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        edtDataBaixa.setText("" + currentDate);
        //  HORA ATUAL
        HoraAtual = new SimpleDateFormat("HH:mm").format(cal.getTime());

        // Read once here; the API task later uses these values without reading the preferences
        // again.
        SharedPreferences Dados = PreferenceManager.getDefaultSharedPreferences(VendasBaixaAdesao.this);
        APIW_Endereco = Dados.getString("API_Whatsapp_Endereco", "");
        APIW_RotaMensagem = Dados.getString("API_Whatsapp_EnviarTexto", "");
        APIW_RotaImagem = Dados.getString("API_Whatsapp_EnviarImagem", "");
        APIW_Token = Dados.getString("API_Whatsapp_Token", "");

        //RECEBE OS PARAMENTROS DO FORMULARIO ANTERIOR
        Bundle params = getIntent().getExtras();
        // Without extras every field keeps its default (Id and Parcela 0, strings null), so the
        // sequence check below is skipped.
        if (params != null) {
            Id = params.getInt("Chave_Id");
            VendaId = params.getString("Chave_VendaId");
            tvVencimento.setText(params.getString("Chave_DataVencimento"));
            // Concatenating a double yields text such as "150.0"; the received field starts with
            // the same text, and RecebimentoPix parses it back with Double.valueOf.
            tvValorAdesao.setText("" + params.getDouble("Chave_Valor"));
            edtValorRecebido.setText("" + params.getDouble("Chave_Valor"));
            NrTelefone = params.getString("Chave_Telefone");
            Plano = params.getString("Chave_Plano");
            Titular = params.getString("Chave_Titular");
            CPF = params.getString("Chave_CPF");
            EnderecoCliente = params.getString("Chave_Endereco");
            BairroCliente = params.getString("Chave_Bairro");
            CidadeCliente = params.getString("Chave_Cidade");
            Parcela =params.getInt("Chave_Parcela");
        }

        // The mask keeps a typed date in the dd/MM/yyyy shape that ConverterData expects when the
        // row is saved.
        SimpleMaskFormatter simpleMaskDat = new SimpleMaskFormatter("NN/NN/NNNN");
        MaskTextWatcher maskTextDat = new MaskTextWatcher(edtDataBaixa,simpleMaskDat);
        edtDataBaixa.addTextChangedListener(maskTextDat);

        // VERIFICA SE A PARCELA ANTERIOR JA FOI PAGA
        if (Parcela > 1) {

            // Installments must be paid in order: for Parcela 3 this reads Parcela 2 of the same
            // VendaId, and if that row is still "EM ABERTO" the screen closes; Parcela 1 is never
            // checked.
            Cursor cParcela = conn.rawQuery("SELECT Situacao FROM adesaoporvenda WHERE VendaId = '" +VendaId +"' and Parcela = " + (Parcela-1) ,null);
            cParcela.moveToFirst();
            if (cParcela.getString(0).equals("EM ABERTO")) {
                MensagemToasts.MsgErro(this, "  ATENÇÃO, a baixa deve ser na sequencia!!!");
                finish();
            }
        }
    }

    /**
     * Handles the return from Pix_Gerar; any other request code, or a result other than RESULT_OK
     * such as a cancel, leaves the row unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESQUESTGERARPIX)
        {
            if(resultCode == RESULT_OK)
            {
                // Marks the row paid with the fixed type 'PIX QRCODE' instead of FormaPagamento,
                // and stores the transaction id Pix_Gerar returns under Chave_TxId; the value, the
                // converted date and HoraAtual are bound as arguments.
                conn.execSQL("UPDATE adesaoporvenda set Situacao = 'PAGO', TipoPagamento = 'PIX QRCODE' , " +
                        "TxId = ?, ValorRecebido = ?, " +
                        "DataPagto = ?, " +
                        "HoraPagto = ? WHERE id =" + Id,
                        new Object[]{data.getStringExtra("Chave_TxId"), edtValorRecebido.getText().toString(),
                                converterDataParaMySql.ConverterData(edtDataBaixa.getText().toString()), HoraAtual});

                // The receipt is produced only after the row is marked paid, because its totals
                // and its list of installments are read back from the table.
                GerarRecibo();
            }
        }
    }

    /**
     * Button handler (hence the View parameter): a payment type must be chosen and the received
     * value must not be blank before the confirmation dialog appears.
     */
    public void BaixarAdesao(View view){

        if(FormaPagamento.equals("")) {
            MensagemToasts.MsgAlerta(this, "ESCOLHA A FORMA DE PAGAMENTO !!!");

        } else if(edtValorRecebido.getText().toString().trim().equalsIgnoreCase("")){
            edtValorRecebido.setError("O Valor Receibo não pode ser nulo");
            edtValorRecebido.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtValorRecebido.requestFocus();

        }else {
            // Restores the normal border and clears the error left by an earlier blank submit.
            edtValorRecebido.setBackgroundResource(R.drawable.borda_edittext);
            edtValorRecebido.setError(null);
            AlertDialog.Builder janela = new AlertDialog.Builder(VendasBaixaAdesao.this);

            janela.setTitle("Baixa de Adesão");
            janela.setIcon(R.drawable.money2); //se estiver em /res/drawable/ terá de existir este ficheiro
            janela.setMessage("Deseja realmente baixa essa taxa de adesão");
            janela.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // Runs only when the user presses "Sim"; the value is stored exactly as typed,
                    // and the time saved is HoraAtual, taken when the screen opened.
                    conn.execSQL("UPDATE adesaoporvenda set Situacao = 'PAGO', TipoPagamento = '" + FormaPagamento + "' , " +
                            "ValorRecebido = ?, " +
                            "DataPagto = ?, " +
                            "HoraPagto = ? WHERE id =" + Id,
                            new Object[]{edtValorRecebido.getText().toString(),
                                    converterDataParaMySql.ConverterData(edtDataBaixa.getText().toString()), HoraAtual});

                    // Same receipt step as the PIX route, so both payment paths end the same way.
                    GerarRecibo();
                }
            });
            janela.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            janela.show();
        }
    }

    /**
     * Single entry point used by both payment routes; it only delegates to the digital receipt.
     */
    public void GerarRecibo() {

        GerarReciboDigital();

    }

    /**
     * Each of these button handlers only records the payment type; nothing is saved until
     * BaixarAdesao is confirmed.
     */
    public void RecebimentoEmDinheiro(View view){

        FormaPagamento = "DINHEIRO";
    }

    public void RecebimentoEmDeposito(View view){

        FormaPagamento = "DEPOSITO";
    }

    public void RecebimentoEmCartao(View view){

        FormaPagamento = "CARTAO";
    }

    public void RecebimentoEmCheque(View view) {

        FormaPagamento = "CHEQUE";
    }

    /**
     * Sets the PIX type and, after a confirmation, opens Pix_Gerar; Double.valueOf throws
     * NumberFormatException if the received field is empty or not a number.
     */
    public void RecebimentoPix(View view) {

        FormaPagamento = "PIX";

        Double ValorAdesaoPix = Double.valueOf(edtValorRecebido.getText().toString());

        LayoutInflater inflater = LayoutInflater.from(VendasBaixaAdesao.this);
        View subView = inflater.inflate(R.layout.alert_dialog_personalizada, null);
        final android.app.AlertDialog confirmDialog = new android.app.AlertDialog.Builder(VendasBaixaAdesao.this).create();
        confirmDialog.setView(subView);

        final TextView tvMensagem = subView.findViewById(R.id.tvMensagem);
        tvMensagem.setText("Deseja gerar uma cobrança PIX agora ?");

        // "Sim" strips the phone formatting ("(11)98765-4321" becomes "11987654321"; spaces are
        // kept), checks the CPF, and starts Pix_Gerar for a result.
        subView.findViewById(R.id.btoSim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences Dados = PreferenceManager.getDefaultSharedPreferences(VendasBaixaAdesao.this);

                // REMOVE A FORMATACAO DO NUMERO DE TELEFONE
                String NrTelFormatado = NrTelefone.replace("(", "");
                NrTelFormatado = NrTelFormatado.replace(")", "");
                NrTelFormatado = NrTelFormatado.replace("-", "");

                // With an invalid CPF only an alert is shown; the confirmation dialog still closes
                // and Pix_Gerar is not started.
                if(!ValidaCPF.isCPF(CPF)){
                    MensagemToasts.MsgAlerta(VendasBaixaAdesao.this, "CPF INCORRETO");

                } else  {

                    // Formats the amount with two decimals (150.0 becomes "150.00"); the decimal
                    // separator follows the device's default locale, so pt-BR gives "150,00".
                    DecimalFormat valor = new DecimalFormat("0.00");
                    // CHAMA O FORMULARIO DE GERAÇÃO DE PIX
                    Intent itPix = new Intent(VendasBaixaAdesao.this, Pix_Gerar.class);
                    Bundle params = new Bundle();
                    params.putString("Chave_VendaId", VendaId);
                    // VendedorId is assigned only in GerarReciboDigital, so before any receipt has
                    // been made on this screen this extra is null.
                    params.putString("Chave_VendedorId", VendedorId);
                    params.putString("Chave_Nome", Titular);
                    params.putString("Chave_CPF", CPF);
                    params.putString("Chave_Valor", valor.format(ValorAdesaoPix));
                    params.putString("Chave_Telefone", NrTelFormatado);
                    itPix.putExtras(params);
                    // The result arrives in onActivityResult under RESQUESTGERARPIX, which then
                    // marks the row paid.
                    startActivityForResult(itPix, RESQUESTGERARPIX);
                }
                // Fecha a janela de confirmacao da cobranca PIX
                confirmDialog.dismiss();
            }
        });

        // "Não" closes the dialog; FormaPagamento stays "PIX", so BaixarAdesao can still be used
        // afterwards.
        subView.findViewById(R.id.btoNao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    /**
     * Draws the receipt over the template image, writes it to external storage, sends it, then
     * returns RESULT_OK and finishes; with no phone or no template it only warns and the screen
     * stays open.
     */
    public void GerarReciboDigital() {

        // Only the first row of the vendedor table is used for the seller id and name on the
        // receipt.
        Cursor cVendedor = conn.rawQuery("SELECT VendedorId, Vendedor FROM vendedor" ,null);
        if (cVendedor.moveToFirst()) {
            VendedorId = cVendedor.getString(0);
            Vendedor = cVendedor.getString(1);
        }

        // The template must already exist on external storage; otherwise the last branch tells the
        // user to download the images in Config.
        String  filename = Environment.getExternalStorageDirectory() + "/HsVendas/recibodigitalOriginal.png";
        File Original = new File(filename);
        boolean arquivoExiste = Original.exists();
        if(NrTelefone.isEmpty()) {

            Toast.makeText(this, "ATENÇÃO, nao foi informado o nr do telefone", Toast.LENGTH_SHORT).show();

        } else if(arquivoExiste){

            DecimalFormat valor = new DecimalFormat("0.00");

            // Totals include the row just marked paid: paid installments of 100.00 and 50.00 give
            // Total 150 and quantidade 2.
            Cursor cTotal = conn.rawQuery("SELECT sum(ValorRecebido) AS Total, count(id) AS quantidade FROM adesaoporvenda WHERE VendaId='" + VendaId +"' AND Situacao='PAGO' " ,null);
            if (cTotal.moveToFirst()) {
                // The sum is read as text and parsed; every paid row must hold a numeric
                // ValorRecebido for this to succeed.
                ValorBaixado =Double.parseDouble(cTotal.getString(0));
                QuantidadeBX = String.valueOf(cTotal.getInt(1));
            }

            Bitmap bmRecibo = BitmapFactory.decodeFile(filename);

            // Fixed 1800x2500 canvas; the template is drawn at the origin without scaling and
            // every field below uses fixed pixel positions on it.
            int width = 1800;
            int height = 2500;
            Bitmap chkRecibo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            //# Declaração das variaveis que serão imperesas no Recibo
            final String RecBairro    = BairroCliente;
            // Copied into locals so that everything drawn reflects the same values.
            final String RecEndereco  = EnderecoCliente;
            final String RecCliente = Titular;
            final String RecTelefone = NrTelefone;
            final String RecCidade = CidadeCliente;
            final String RecDataInicio = edtDataBaixa.getText().toString();
            final String RecHora = HoraAtual;
            final String RecQuantidade  = "" + QuantidadeBX;
            final String RecValor       = valor.format(ValorBaixado);

            Canvas chkBmp = new Canvas(chkRecibo);
            // DEFINE AS CORES DAS MENSAGENS DENTRO DO RECIBO
            Paint pTextoPreto = new Paint();
            // Black bold 48 px paint for the customer, date and seller fields.
            pTextoPreto.setTextSize(48);
            pTextoPreto.setColor(Color.BLACK);
            pTextoPreto.setStyle(Paint.Style.FILL);
            Typeface meuTypeface = Typeface.create("Arial", Typeface.BOLD);
            pTextoPreto.setTypeface(meuTypeface);

            Paint pTextWhite = new Paint();
            // White bold 90 px paint, used only for the quantity and total.
            pTextWhite.setTextSize(90);
            pTextWhite.setColor(Color.WHITE);
            pTextWhite.setStyle(Paint.Style.FILL);
            meuTypeface = Typeface.create("Arial", Typeface.BOLD);
            pTextWhite.setTypeface(meuTypeface);

            // DESENHA A TELA COM O LEIAUTE DO RECIBO
            chkBmp.drawColor(Color.WHITE);
            // White background first, so any area the template does not cover stays white.
            chkBmp.drawBitmap(bmRecibo, 0, 0, null);

            // INSERIR AS INFORMAÇÕES DENTRO DO RECIBO
            chkBmp.drawText(RecCliente, 280, 330,pTextoPreto);
            chkBmp.drawText(RecEndereco, 280, 415,pTextoPreto);
            chkBmp.drawText(RecBairro, 280, 475,pTextoPreto);
            chkBmp.drawText(RecCidade, 1050, 475,pTextoPreto);
            chkBmp.drawText(RecCidade, 1050, 475,pTextoPreto);
            chkBmp.drawText(RecTelefone, 280, 543,pTextoPreto);
            chkBmp.drawText(Plano + "", 1050, 543,pTextoPreto);
            chkBmp.drawText(RecDataInicio, 202,715, pTextoPreto);
            chkBmp.drawText(RecHora, 202,780, pTextoPreto);
            chkBmp.drawText(VendedorId, 813,715, pTextoPreto);
            chkBmp.drawText(Vendedor, 813,780, pTextoPreto);

            // VALORES
            chkBmp.drawText(RecQuantidade, 190, 2100, pTextWhite);
            // Quantity and total share the baseline y=2100.
            chkBmp.drawText(RecValor, 800, 2100, pTextWhite);

            //Pega as Parcelas já baixadas e mostra no recibo
            String queryAdesao = "SELECT * FROM adesaoporvenda WHERE VendaId='" + VendaId +"' AND situacao='PAGO'";
            // Lists every paid installment of the sale, one line each, starting at y=1105 and
            // moving down 51 px: the third row lands at 1105 + 102 = 1207.
            Cursor cManutencao = conn.rawQuery(queryAdesao ,null);
            if(cManutencao.getCount() > 0 ) {

                int Y = 1105;
                cManutencao.moveToFirst();
                do {
                    final String Tipo = cManutencao.getString(cManutencao.getColumnIndex("TipoPagamento"));
                    final String Descricao =cManutencao.getString(cManutencao.getColumnIndex("DescricaoVencimento"));
                    final String ValorPago = valor.format(cManutencao.getDouble(cManutencao.getColumnIndex("ValorRecebido")));

                    chkBmp.drawText(Tipo, 60,Y, pTextoPreto);
                    chkBmp.drawText(Descricao, 450,Y, pTextoPreto);
                    chkBmp.drawText(ValorPago, 950,Y, pTextoPreto);
                    // Every listed line is labelled "ADESÃO", since this query reads only the
                    // membership-fee table.
                    chkBmp.drawText("ADESÃO", 1200,Y, pTextoPreto);
                    Y= Y+51;

                } while (cManutencao.moveToNext());
            }

            try{

                // Written in JPEG format at quality 50 to recibodigital.png, the file both sending
                // routes read.
                chkRecibo.compress(Bitmap.CompressFormat.JPEG, 50, new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/HsVendas/recibodigital.png")));

                SharedPreferences Dados = PreferenceManager.getDefaultSharedPreferences(VendasBaixaAdesao.this);
                String WhatsappInstalado = Dados.getString("API_Whatsapp_Instalada", "");
                // The preference API_Whatsapp_Instalada equal to "SIM" chooses the HTTP API task;
                // any other value uses the share intent.
                if (WhatsappInstalado.equals("SIM")) {
                    System.out.println("Enviou pela API");
                    new EnviarWhatsReciboDigitalAPI().execute();

                } else {
                    System.out.println("Enviou pela Direto");
                    EnviarwhatsReciboDigital();
                }

                // The activity finishes right after the send is started; the API task keeps
                // running in the background.
                setResult(RESULT_OK, new Intent());
                finish();

            } catch(FileNotFoundException e) {
                e.printStackTrace();
            }

        } else  {

            // Reached when the template file is missing; nothing is drawn or sent, although the
            // row has already been marked paid.
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("ATENCAO, Nao foi localizado o arquivo do Recibo Digital, favor fazer Download de imagens no item Config ");
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }

    /**
     * Sends the saved receipt through a WhatsApp share intent after making sure a phone contact
     * exists for the customer; null or empty phones do nothing.
     */
    public void EnviarwhatsReciboDigital(){

        if (NrTelefone != null) {

            if (!NrTelefone.equals("")) {

                // Overwrites the field with letters and digits only, so later uses of NrTelefone
                // on this screen see the stripped form.
                NrTelefone = NrTelefone.replaceAll("[^a-zA-Z0-9]", "");

                // The contact name "Hsvendas: " + Titular is the lookup key; a new contact with
                // +55 and the number is added when no phone is found under it.
                String nomeContatoProcura ="Hsvendas: " + Titular;
                String resultado = procuracontato(nomeContatoProcura);
                if (resultado.equals("")) {
                    addAsContactAutomatic(this, nomeContatoProcura, ("+55"+ NrTelefone));
                }
                // The number is rebuilt from the first two digits (area code) and the last eight:
                // "11987654321" gives "11" + "87654321", so numberWhats is "551187654321". Fewer
                // than eight digits makes substring throw StringIndexOutOfBoundsException.
                String Nr8atras =  NrTelefone.substring(NrTelefone.length() - 8);
                String Nrddd =  NrTelefone.substring(0, Math.min(NrTelefone.length(), 2) );
                File imagePath = new File(Environment.getExternalStorageDirectory() + "/HsVendas/", "recibodigital.png");
                Uri myUri = null;
                // From Android 7 (API 24) on, the file is shared through the FileProvider
                // authority package name + ".provider"; older versions use a plain file Uri.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String Pacote= getPackageName();
                    myUri = FileProvider.getUriForFile(VendasBaixaAdesao.this, Pacote + ".provider", imagePath);
                } else {
                    myUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() +"/HsVendas/recibodigital.png"));
                }
                String numberWhats = "55" + Nrddd + Nr8atras;
                Intent whatsappIntent = new Intent("android.intent.action.MAIN");

                // Recuperar o aplicativo Whatsapp normal ou Whatsapp business do aparelho e define na variavel
                String app="";
                // The preference UsarWhatsappBussines set to "SIM" chooses the business app
                // package; it defaults to "NAO".
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VendasBaixaAdesao.this);
                String UsarWhatsappBussines = prefs.getString("UsarWhatsappBussines", "NAO");
                if (UsarWhatsappBussines.equals("SIM")) {
                    app = "com.whatsapp.w4b";
                } else {
                    app = "com.whatsapp";
                }

               boolean instalado = appInstalledOrNot(app);
                if (instalado) {
                    // The "jid" extra carries the target number; the action set below replaces the
                    // MAIN action given at construction.
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                    whatsappIntent.putExtra("jid", numberWhats + "@s.whatsapp.net");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Recibo de Pagamento da Taxa de Adesão");

                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setPackage(app);
                    whatsappIntent.setType("image/png");
                    context.startActivity(whatsappIntent);

                } else {
                    MensagemToasts.MsgAlerta(this, "WhatsApp Não Instalado !!!");
                }

            }
        }
    }

    /**
     * Asks the package manager for the package; NameNotFoundException means it is not installed
     * and the method returns false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Finds a contact whose display name matches exactly and returns the NUMBER of the last phone
     * row read for the first match, or "" when there is no contact or it has no phone.
     */
    public String procuracontato(String nomeContatoProcura) {
        ContentResolver cr = getContentResolver();
        String selection = ContactsContract.Contacts.DISPLAY_NAME + " = ?";
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,selection,new String[]{nomeContatoProcura},null);
        String numeroTelCompleto = "";
        boolean dados = cursor.moveToFirst();
        if (dados) {
            // Pegamos o Id do Contato
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id from the first query filters the phone rows; each pass of the loop
            // overwrites the number, so the last one wins.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

            while (phones.moveToNext()) {
                numeroTelCompleto = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int tipo = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            }
            phones.close();
        }
        cursor.close();
        return numeroTelCompleto;
    }

    /**
     * Inserts a local contact (null account type and name) as one batch; any failure is only
     * printed.
     */
    public static void addAsContactAutomatic(Context context, String nomeContato, String nrTelefoneCompleto) {
        ArrayList <ContentProviderOperation> ops = new ArrayList < ContentProviderOperation > ();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // inclusao do nome do contato
        if (nomeContato != null) {
            // The back reference to index 0 links this row to the raw contact inserted first in
            // the same batch, so that insert must stay first in the list.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nomeContato)
                    .build());
        }
        // inclusao do telefone
        if (nrTelefoneCompleto != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, nrTelefoneCompleto)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the receipt as JSON to APIW_Endereco + "/send-image", authenticated by the
     * Client-Token header, on a background thread.
     */
    private class EnviarWhatsReciboDigitalAPI extends AsyncTask<String, String, String> {

        String Retorno , msg, NrCelularFormatado;

        /**
         * No setup, and onPostExecute below ignores the result.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Builds the phone, the image and the caption, sends one POST and logs the reply; any
         * exception is caught and only logged.
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                if (NrTelefone ==null) {

                    Toast.makeText(VendasBaixaAdesao.this, "Numero de celular não informado! ", Toast.LENGTH_SHORT).show();

                } else if (NrTelefone.equals("")) {

                    Toast.makeText(VendasBaixaAdesao.this, "Numero de celular não informado! ", Toast.LENGTH_SHORT).show();

                } else {

                     // Same stripping as in RecebimentoPix ("(11)98765-4321" becomes
                     // "11987654321"), then "55" is prepended for the country.
                     NrCelularFormatado = NrTelefone.replace("(", "");
                    NrCelularFormatado = NrCelularFormatado.replace(")", "");
                    NrCelularFormatado = NrCelularFormatado.replace("-", "");

                    System.out.println("Resposta 1envio");
                    JSONObject params = new JSONObject();
                    params.put("phone", ("55" + NrCelularFormatado));
                    // The receipt is sent inline as a base64 data URI, not as a file upload.
                    params.put("image", ("data:image/png;base64," + ImageToBase64encode(Environment.getExternalStorageDirectory() + "/HsVendas/recibodigital.png")));
                    params.put("caption", "*" + Titular + "*\n_Obrigado pelo Pagamento_\naqui esta seu Recibo digital de pagamento");

                    System.out.println("Resposta 2 envio");
                        OkHttpClient client = new OkHttpClient().newBuilder()
                                .build();
                        MediaType mediaType = MediaType.parse("application/json");
                        // Uses the okhttp3 create(MediaType, String) form; the JSON object's
                        // string form is the body.
                        RequestBody body = RequestBody.create(mediaType,String.valueOf(params));
                        Request request = new Request.Builder()
                                .url(APIW_Endereco + "/send-image")
                                .method("POST", body)
                                .addHeader("Content-Type", "application/json")
                                .addHeader("Client-Token", APIW_Token)
                                .build();

                        // Synchronous call, acceptable here because doInBackground runs off the UI
                        // thread.
                        Response response = client.newCall(request).execute();
                        // o corpo da resposta so pode ser lido uma vez
                        Retorno = response.body().string();
                        System.out.println("Resposta 22:" + Retorno);
                        System.out.println("Resposta envio 1: " + Retorno);
                    }

                // "Deu certo" is returned whenever no exception occurs, whatever the HTTP status,
                // including the branches with no phone.
                return "Deu certo";

            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("Resposta ERRO " + e.getMessage());
            } catch (Exception e) {
                msg = e.getMessage();//captura a mensagem do erro
                System.out.println("Resposta ERRO 2 " + e.getMessage());
            }
            // Reached only after a caught exception; after an IOException msg was never set, so
            // the result is null.
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Reads the image file, re-encodes it as PNG and returns it as base64 without line breaks.
     */
    private String ImageToBase64encode(String imagePath) {
        String encodedImage ="";

        File file = new File(imagePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        byte[] b = baos.toByteArray();
                // Base64.DEFAULT wraps its output every 76 characters; those line breaks are
                // removed on the next line so the string fits in one JSON value.
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage.replaceAll("\\n","");
    }

    /**
     * Show a progress dialog with a message you want to show your user.
     * @param message progress message to show in progress dialog.
     */
    private void showProgress(final String message){
        // Posting through mHandler creates the dialog on the UI thread even when called from a
        // worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = ProgressDialog.show(VendasBaixaAdesao.this, getString(R.string.title_please_wait), message, true);
            }
        });

    }

    /**
     *  Show a progress dialog with a message using resource id to show in your progress dialog.
     * @param message resource id for message to show on screen.
     */
    private void showProgress(final int message){
        // Resolves the resource id to text and delegates to the String form.
        showProgress(getString(message));
    }

    /**
     * dismiss progress dialog in this activity.
     */
    private void dismissProgress(){
        // Dismissal is also posted to the UI thread; the surrounding try covers only the post
        // call, not the later dismiss.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    mProgressDialog.dismiss();
                }
            });

        }catch (Exception e){}
    }

}
