/*
 * Records the outcome of a sales visit through a questionnaire whose panels open step by step as
 * answers are given: attended or not, sale or not, reason, probability, reschedule and competitor
 * satisfaction. Each answer is held in a string field. RegistraVisita inserts those fields, with
 * the date, time, seller id, coordinates and reverse-geocoded place, into visitavendas and then
 * closes the screen. onCreate loads the seller, supervisor and coordinator ids from the first
 * vendedor row and tries a GPS fix. The attended panel appears only after a nonzero longitude is
 * obtained. Two child screens report back through onActivityResult: the competitor selection
 * (request 1) fills Funeraria and FunerariaId, and rescheduling (REQUEST_AGENDAMENTO) fills
 * DataAgendamento.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import fendafen.com.hsvendas.Adapters.ListViewAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.Item;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Visita_Questionario extends Activity {

    TextView tvFuneraria,tvMotivoNaoVenda,tvGPS;
    LinearLayout llAtendido,llMotivoNaoAtendido,llVendaRealizada,llMotivoVendaNaoRealizada,llOutraEmpresa,llProbabilidade,llRemarcar,llSatisfacao;
    Button btoRegistrar;
    ImageView ivGPS;
    CardView cvOpcoes;
    GPSTracker gps;

    /**
     * Request code for Visita_Reagendamento. onActivityResult uses it to read the chosen date.
     */
    private static final int REQUEST_AGENDAMENTO = 114;
    String VendedorId,SupervisorId,CoordenadorId  ;

    /**
     * Answer fields that take literal values such as "SIM", "NAO", "BAIXA" or "VENDA". Any answer
     * left unset is written as null by RegistraVisita.
     */
    String Atendido,Realizado,Motivo,Probabilidade,Reagendar,SatisfacaoConcorrente;
    /**
     * The place fields are null until PegarNomeLocal runs. After any run they are non-null, at
     * worst empty. RegistraVisita calls replaceAll on CidadeAtual and BairroAtual, so it needs a
     * run to have happened.
     */
    String  CidadeAtual,BairroAtual,PaisAtual,CepAtual,HoraAtual,formattedDate;
    String Funeraria;
    String FunerariaId;
    String LatitudeGPS="0.0";
    String LongitudeGPS="0.0";
    private BancodeDados database;
    private SQLiteDatabase conn;
    String DataAgendamento = "",MotivoNaoVenda,MotivoNaoAtendido ;
    /**
     * Coordinates from GPSTracker. A longitude of 0 is treated throughout as no fix.
     */
    Double Longitude = 0.0,Latitude = 0.0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visita__questionario);

        tvFuneraria = (TextView) findViewById(R.id.tvFuneraria);
        tvMotivoNaoVenda = (TextView) findViewById(R.id.tvMotivoNaoVenda);

        btoRegistrar = (Button) findViewById(R.id.btoRegistrar);
        llAtendido = (LinearLayout) findViewById(R.id.llAtendido);
        llMotivoNaoAtendido = (LinearLayout) findViewById(R.id.llMotivoNaoAtendido);
        llVendaRealizada = (LinearLayout) findViewById(R.id.llVendaRealizada);
        llMotivoVendaNaoRealizada = (LinearLayout) findViewById(R.id.llMotivoVendaNaoRealizada);
        llOutraEmpresa = (LinearLayout) findViewById(R.id.llOutraEmpresa);
        llProbabilidade = (LinearLayout) findViewById(R.id.llProbabilidade);
        llRemarcar = (LinearLayout) findViewById(R.id.llRemarcar);
        llSatisfacao = (LinearLayout) findViewById(R.id.llSatisfacao);
        tvGPS = (TextView) findViewById(R.id.tvGPS);
        cvOpcoes = (CardView) findViewById(R.id.cvOpcoes);

        // Ocultar todas opções do layout da tela de questionario //
        btoRegistrar.setVisibility(View.GONE);
        llMotivoNaoAtendido.setVisibility(View.GONE);
        llVendaRealizada.setVisibility(View.GONE);
        llMotivoVendaNaoRealizada.setVisibility(View.GONE);
        llOutraEmpresa.setVisibility(View.GONE);
        llProbabilidade.setVisibility(View.GONE);
        llRemarcar.setVisibility(View.GONE);
        llSatisfacao.setVisibility(View.GONE);
        // llAtendido stays hidden until a nonzero longitude comes, here or from
        // SelecionarPontoGPS.
        llAtendido.setVisibility(View.GONE);
        ivGPS = (ImageView) findViewById(R.id.ivGPS);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        }

        // inicia-se o ArrayList de dados
        ArrayList<Item> itens = new ArrayList<>();
        // The titles here are matched as exact strings in the switch below, so changing any text
        // requires the same change to its case label.
        itens.add(new Item(R.drawable.jaecliente,"Ja é Associado"));
        itens.add(new Item(R.drawable.concorrente,"Associado de outra empresa"));
        itens.add(new Item(R.drawable.naoteminteresse,"Não tem interesse"));
        itens.add(new Item(R.drawable.semdinheiro,"Sem condições financeiras"));
        itens.add(new Item(R.drawable.voltarfuturamente,"Voltar Futuramente"));


        // Define o Adapter
        final ListViewAdapter adapter = new ListViewAdapter(this, itens);
        // Cadastra o Adapter
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Item itemValores = (Item)adapter.getItem(position);
                // The chosen reason becomes Motivo, which RegistraVisita stores upper-cased.
                MotivoNaoVenda =  itemValores.getTitle()+"";
                Motivo =MotivoNaoVenda;
                tvMotivoNaoVenda.setText(itemValores.getTitle()+"");
                // "Ja é Associado" needs no more answers and shows the Register button at once.
                // The other reasons open the probability panel, and the competitor reason also
                // opens the competitor panels and the funeral-home picker.
                switch (itemValores.getTitle()) {
                    case "Ja é Associado":

                        btoRegistrar.setVisibility(View.VISIBLE);
                        break;

                    case "Não tem interesse":
                        llProbabilidade.setVisibility(View.VISIBLE);
                        break;


                    case "Associado de outra empresa":
                        llOutraEmpresa.setVisibility(View.VISIBLE);
                        llProbabilidade.setVisibility(View.VISIBLE);
                        llSatisfacao.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(Visita_Questionario.this, VisitaSelecionarFuneraria.class);
                        // Request code 1 is read in onActivityResult, which takes the picked name
                        // and id only on RESULT_OK.
                        startActivityForResult(intent, 1);
                        break;

                    case "Sem condições financeiras":
                        llProbabilidade.setVisibility(View.VISIBLE);
                        break;

                    case "Voltar Futuramente":
                        llProbabilidade.setVisibility(View.VISIBLE);
                        break;
                }
                // The reason card is hidden after any pick, so only one reason is chosen per
                // visit.
                cvOpcoes.setVisibility(View.GONE);
            }
        });



        try {

            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
            // Only the first vendedor row is used. With an empty table the three ids stay null and
            // are inserted as null.
            Cursor cursor = conn.rawQuery("SELECT * FROM vendedor", null);
            if (cursor.moveToFirst()) {

                VendedorId = cursor.getString(cursor.getColumnIndex("vendedorid"));
                SupervisorId = cursor.getString(cursor.getColumnIndex("SupervisorId"));
                CoordenadorId = cursor.getString(cursor.getColumnIndex("CoordenadorId"));

            }

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }


        try {

            gps = new GPSTracker(Visita_Questionario.this);
            Latitude = gps.getLatitude();
            Longitude = gps.getLongitude();
            // No fix: the icon is switched to the off image and blinks, repeating and reversing
            // without end, until a later fix clears the animation. The attended panel stays
            // hidden, so the questionnaire cannot go on.
            if(Longitude == 0)
            {
                ivGPS.setBackgroundResource(R.drawable.location_off);

                Animation startAnimation = new AlphaAnimation(0, 5);
                startAnimation.setDuration(250);
                startAnimation.setStartOffset(80);
                startAnimation.setRepeatMode(Animation.REVERSE);
                startAnimation.setRepeatCount(Animation.INFINITE);
                ivGPS.startAnimation(startAnimation);

            }else{
                ivGPS.setBackgroundResource(R.drawable.localizacaoon);
                ivGPS.clearAnimation();
                // A fix here does the same as SelecionarPontoGPS: it shows the attended panel and
                // the place name.
                llAtendido.setVisibility(View.VISIBLE);

                tvGPS.setText("GPS coletado");
                tvGPS.setText( "Local:  "+PegarNomeLocal(Latitude,Longitude));
            }

        }catch (Exception err)
        {
            // Any failure in the tracker or the lookup only prints and toasts, which leaves the
            // attended panel hidden.
            System.out.println(" x-xerro " + err.getMessage());
            Toast.makeText(this, "Erro 1 de coleta de dados GPS "+err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse-geocodes the position and splits the first address line on commas. With 4 parts, [1]
     * is the city, [2] the postal code and [3] the country, and the neighborhood is blank. With 5
     * or more parts, the last four are the neighborhood, city, postal code and country. Parts are
     * not trimmed, so "A, B, C, D" gives the city " B".
     */
    private String  PegarNomeLocal(double latitude, double longitude) {
        String enderecoCompleto = "";

        try {
            Geocoder gcd = new Geocoder(this, Locale.getDefault());

            // Asks for up to 10 results but uses only the first. An empty list throws, which the
            // catch turns into blank place fields.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude,
                    10);
            enderecoCompleto = addresses.get(0).getAddressLine(0);
            System.out.println("x-x Resultado cidade " + addresses.size() + " - " +  enderecoCompleto);

            String[] splitStr = enderecoCompleto.split(",");
            System.out.println("x-x Resultado Endereco coleta  " + splitStr.length);

            if (splitStr.length == 4) {
                BairroAtual = "";
                CidadeAtual = splitStr[1];
                CepAtual = splitStr[2];
                PaisAtual = splitStr[3];
            }

            if (splitStr.length >= 5) {

                BairroAtual = splitStr[splitStr.length - 4];
                CidadeAtual = splitStr[splitStr.length - 3];
                CepAtual = splitStr[splitStr.length - 2];
                PaisAtual = splitStr[splitStr.length - 1];
            }


            // These prints read indexes 1 to 3. With fewer than 4 parts they throw, so the catch
            // blanks all four place fields.
            System.out.println("x-xcidade  " + splitStr[1]);
            System.out.println("x-xCep  " + splitStr[2]);
            System.out.println("x-xPais  " + splitStr[3]);

        } catch (Exception err) {
            System.out.println("Retorno " + " x-xerro " + err.getMessage());
            Toast.makeText(this, "Erro 2 de coleta de dados GPS " + err.getMessage(), Toast.LENGTH_SHORT).show();
            CidadeAtual = "";
            CepAtual = "";
            BairroAtual = "";
            PaisAtual = "";
        }

        // Joins city, postal code and country with spaces. After a failure the result is two
        // spaces.
        return  CidadeAtual+" "+CepAtual+" "+PaisAtual;
    }

    /**
     * "Sim" updates Latitude and Longitude. With a fix it also fills the place fields, the icon
     * and the attended panel, as onCreate does.
     */
    public void SelecionarPontoGPS(View v)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(Visita_Questionario.this);
        dlg.setTitle("Coleta de Posicao GPS");
        dlg.setIcon(R.drawable.sate);
        dlg.setMessage("Deseja realmente Coleta a posicao do associado");

        dlg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {


                // A new tracker is created on each confirmation to read a fresh position.
                gps = new GPSTracker(Visita_Questionario.this);
                Latitude = gps.getLatitude();
                Longitude = gps.getLongitude();
                // Without a fix the screen is left unchanged, apart from the updated coordinate
                // fields.
                if (Longitude != 0) {
                    ivGPS.setBackgroundResource(R.drawable.localizacaoon);
                    ivGPS.clearAnimation();
                    llAtendido.setVisibility(View.VISIBLE);
                    tvGPS.setText( "Local:  "+PegarNomeLocal(Latitude,Longitude));
                }

            }

        });
        dlg.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Extras are read only on RESULT_OK. A cancelled picker leaves Funeraria and FunerariaId
        // null.
        if(requestCode == 1 && resultCode == RESULT_OK)
        {

            tvFuneraria.setText(data.getStringExtra("Chave_Funeraria"));
            Funeraria = data.getStringExtra("Chave_Funeraria");
            FunerariaId = data.getStringExtra("Chave_FunerariaId");

        }

        if(requestCode == REQUEST_AGENDAMENTO && resultCode == RESULT_OK) {

            // Keeps the rescheduled date. It stays "" when no reschedule result arrives, and that
            // is what gets stored.
            DataAgendamento =data.getStringExtra("Chave_DataAgendado");

        }
    }


    public void AtendidoSim(View v){
        // Attended clears any earlier not-attended reason and switches the panels over to the sale
        // question.
        Atendido = "SIM";
        MotivoNaoAtendido = "";
        llVendaRealizada.setVisibility(View.VISIBLE);
        llMotivoNaoAtendido.setVisibility(View.GONE);
    }

    public void AtendidoNao(View v){
        Atendido = "NAO";
        // Not attended also fixes Realizado to "NAO", since no sale can follow.
        Realizado = "NAO";
        llMotivoNaoAtendido.setVisibility(View.VISIBLE);
    }

    /**
     * A sale carries Motivo "VENDA". "Sim" in the dialog first saves the visit, then opens
     * VendasCadastro and closes this screen. "Não" only closes the dialog and leaves the Register
     * button showing.
     */
    public void VendaRealizadaSim(View v){
        Realizado = "SIM";
        Motivo = "VENDA";


        btoRegistrar.setVisibility(View.VISIBLE);

        LayoutInflater inflater =LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.alert_dialog_personalizada, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created from the builder and then given the custom layout. The Sim and Não
        // views are looked up in that layout, not in the activity.
        final AlertDialog dialogVenda = builder.create();

        dialogVenda.setView(dialogView);

        TextView tvMensagem = (TextView) dialogView.findViewById(R.id.tvMensagem);

        tvMensagem.setText("Deseja iniciar o cadastro da venda agora?");

        View btoSim,btoNao;
        btoSim = dialogView.findViewById(R.id.btoSim);
        btoNao = dialogView.findViewById(R.id.btoNao);

        btoSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVenda.dismiss();

                // The visit is saved before the sale screen opens. RegistraVisita already calls
                // finish, so this screen closes whatever happens after.
                RegistraVisita();

                Intent intent = new Intent(Visita_Questionario.this, VendasCadastro.class);
                startActivityForResult(intent, 1);
                finish();
            }
        });

        btoNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVenda.dismiss();
            }
        });

        dialogVenda.show();


    }

    public void VendaRealizadaNao(View v){
        Realizado = "NAO";
        // No sale opens the reason panel. Motivo stays unset until a reason is chosen.
        llMotivoVendaNaoRealizada.setVisibility(View.VISIBLE);
    }

    public void ProbabiblidadeBaixa(View v){
        Probabilidade = "BAIXA";
        // Each probability choice opens the reschedule question. BAIXA, MEDIA and ALTA are stored
        // as given.
        llRemarcar.setVisibility(View.VISIBLE);
    }

    public void ProbabiblidadeMedia(View v){
        Probabilidade = "MEDIA";
        llRemarcar.setVisibility(View.VISIBLE);
    }

    public void ProbabiblidadeAlta(View v){
        Probabilidade = "ALTA";
        llRemarcar.setVisibility(View.VISIBLE);
    }

    public void ReagendarSim(View v){
        Reagendar = "SIM";
        btoRegistrar.setVisibility(View.VISIBLE);

        // Passes the current answers and place to the reschedule screen. Place values may still be
        // null if no location was resolved.
        Intent intent = new Intent(this, Visita_Reagendamento.class);

        Bundle params = new Bundle();
        params.putString("Chave_Atendido",Atendido);
        params.putString("Chave_Motivo",Motivo);
        params.putString("Chave_Probabilidade",Probabilidade);
        params.putString("Chave_Cidade",CidadeAtual);
        params.putString("Chave_Cep",CepAtual);
        params.putString("Chave_Bairro",BairroAtual);


        intent.putExtras(params);

        // The chosen date comes back in onActivityResult under Chave_DataAgendado.
        startActivityForResult(intent, REQUEST_AGENDAMENTO);

    }

    public void ReagendarNao(View v){
        Reagendar = "NAO";
        btoRegistrar.setVisibility(View.VISIBLE);
    }

    public void NinguemEmCasa(View v){
        // Sets both fields to the same text. Only Motivo is written by RegistraVisita.
        MotivoNaoAtendido = "NINGUEM EM CASA";
        Motivo = "NINGUEM EM CASA";
        llRemarcar.setVisibility(View.VISIBLE);
    }

    public void NaoAtendeu(View v){
        MotivoNaoAtendido = "NAO QUIZ ATENDER";
        Motivo = "NAO QUIZ ATENDER";
        llRemarcar.setVisibility(View.VISIBLE);
    }

    public void Satisfacao1(View v){
        // The competitor satisfaction score is stored as the text "1" to "5" and stays null if
        // none is picked.
        SatisfacaoConcorrente = "1";
    }

    public void Satisfacao2(View v){
        SatisfacaoConcorrente = "2";
    }

    public void Satisfacao3(View v){
        SatisfacaoConcorrente = "3";
    }

    public void Satisfacao4(View v){
        SatisfacaoConcorrente = "4";
    }

    public void Satisfacao5(View v){
        SatisfacaoConcorrente = "5";
    }


    public void btoRegistraVisita(View v){
        RegistraVisita();
    }

    /**
     * Inserts one visitavendas row from the current answers, shows a toast and closes the screen.
     * VendaRealizadaSim calls it directly, and the Register button reaches it through
     * btoRegistraVisita.
     */
    public void  RegistraVisita(){

        // A single Calendar reading, so the stored date and time come from the same instant.
        Calendar c = Calendar.getInstance();
        HoraAtual = new SimpleDateFormat("HH:mm:ss").format(c.getTime());
        formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        ContentValues regVisitaVendas = new ContentValues();

        regVisitaVendas.put("Data",formattedDate);
        // Data and DataString receive the same yyyy-MM-dd text.
        regVisitaVendas.put("DataString",formattedDate);
        regVisitaVendas.put("Hora",HoraAtual);
        regVisitaVendas.put("VendedorId",VendedorId);
        // Apostrophes are removed from city and neighborhood only. A null value here throws before
        // any insert.
        regVisitaVendas.put("Cidade",CidadeAtual.replaceAll("'", ""));
        regVisitaVendas.put("Cep",CepAtual);
        regVisitaVendas.put("Bairro",BairroAtual.replaceAll("'", ""));
        regVisitaVendas.put("latitude",Latitude);
        regVisitaVendas.put("longitude",Longitude);
        regVisitaVendas.put("atendido",Atendido);
        regVisitaVendas.put("realizado", Realizado);
        // Motivo must be non-null. It is set by the reason list, the not-attended buttons or the
        // sale answer.
        regVisitaVendas.put("motivo",Motivo.toUpperCase());
        regVisitaVendas.put("probabilidade",Probabilidade);
        regVisitaVendas.put("Funeraria",Funeraria);
        regVisitaVendas.put("FunerariaId",FunerariaId);

        regVisitaVendas.put("Reagendado",Reagendar);
        regVisitaVendas.put("agendavisitadata",DataAgendamento);
        regVisitaVendas.put("SatisfacaoConcorrente", SatisfacaoConcorrente);
        // Every row inserted here gets status "REALIZADO".
        regVisitaVendas.put("status","REALIZADO");

        // insertOrThrow raises SQLException on failure. Nothing here catches it, so the toast and
        // finish are skipped.
        conn.insertOrThrow("visitavendas", null, regVisitaVendas);


        Toast.makeText(this, "Visita Registrada com sucesso", Toast.LENGTH_LONG).show();

        finish();
    }
}
