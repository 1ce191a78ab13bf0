package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import fendafen.com.hsvendas.Adapters.AdesoesArrayAdapter;
import fendafen.com.hsvendas.Adapters.AdicionaisPorVendaArrayAdapter;
import fendafen.com.hsvendas.Adapters.DependenteArrayAdapter;
import fendafen.com.hsvendas.Adapters.FotosArrayAdapter;
import fendafen.com.hsvendas.Dominio.PonteAdesoes;
import fendafen.com.hsvendas.Dominio.PonteAdicionaisPorVenda;
import fendafen.com.hsvendas.Dominio.PonteDependentes;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Sale registration screen. Most fields are filled from values returned by picker screens in
 * onActivityResult, keyed by request code, and are then written to the local SQLite tables.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener{

    private SQLiteDatabase conn;


    int ID;
    String  PlanoId,FilialId,LocalPagamentoId,EstadoCivilId,BairroIdRes,CidadeIdRes,BairroIdCob,CidadeIdCob,CidadePrestacaoId,TelefoneRegional;
    EditText    edtDiaCobranca,
            edtLocalPagamento,
            edtEstadoCivil,
            edtCobrador,
            edtCobradorId,
            edtCepCob,
            edtCepRes,
            edtDiasCarencia,
            edtEnderecoCob,
            edtEnderecoRes,
            edtUFCob,
            edtUFRes
            ;
    TextView tvBairroRes,tvCidadeRes,tvIdCidadeRes,tvBairroCob,tvCidadeCob,tvIdCidadeCob,tvNomePlano,tvValorPlano,tvCidadePrestacaoServico,tvEmpresaConcorrente,tvValorAdesao,tvRegional,tvPosicaoGps,tvTipoAdesao;
    Spinner spnLocalVenda,spnFamilia;
    ImageView ivAssinatura,ivGPS;
    LinearLayout llTipoAdesao,llTipoPagamentoAdesao,llCobrador;

    private GridView lstFotos;
    private ArrayAdapter<PonteDependentes> adpDependentes;
    private ArrayAdapter<PonteAdicionaisPorVenda> adpAdicionaisPorVenda;
    private ArrayAdapter<PonteFotos> adpFotos;
    private ArrayAdapter<PonteAdesoes> adpAdesoes;
    private ListView lvDependentes;
    private ListView lvAdicionaisPorVenda;
    private ListView lvAdesoes;
    /**
     * These two request codes share one dispatch with literal codes 1 to 9, 11 to 14, 16, 17, 114
     * and 115, so any new code must avoid all of those values.
     */
    int RESQUESTABIRGPS = 10,RESQUESTABIRBAIXAADESAO=15;
    /**
     * The path ends with a separator, so subfolders such as "Assinaturas/" are appended directly.
     */
    String dataatual,VendaID,CaminhoSD = Environment.getExternalStorageDirectory()+ File.separator + "HsVendas/";
    DecimalFormat precision = new DecimalFormat("0.00");
    int QuantidadeDependentes = 0,MaximoDependentes=0,MaximoDependentesPlano=0,DiasCarenciaInicial=0,IdadeMaxima=0,IdadeMaximaPadrao=0;
    /**
     * Only the exact value "SIM" makes a chosen plan use IdadeMaximaPadrao instead of the plan's
     * own maximum age.
     */
    String UsarIdadeMaximaTitularPadrao = "NAO";
    GPSTracker gps;
    Double Longitude,Latitude,ValorPlano,ValorAdesao;
    String TipoPagamentoAdesao;

    @Override
    protected void onActivityResult(int RequestCode, int ResultCode, Intent data) {
        super.onActivityResult(RequestCode, ResultCode, data);
        try {
            // Every branch except GPS (10) and 13 acts only on RESULT_OK. A cancelled picker
            // leaves the fields unchanged.
            if (RequestCode == 1 && ResultCode == RESULT_OK)
            {
                tvBairroRes.setText(data.getStringExtra("Chave_Bairro"));
                BairroIdRes = data.getStringExtra("Chave_BairroId");
            }
            if (RequestCode == 2 && ResultCode == RESULT_OK)
            {
                tvCidadeRes.setText(data.getStringExtra("Chave_Cidade"));
                tvIdCidadeRes.setText(data.getStringExtra("Chave_CidadeId"));
                edtUFRes.setText(data.getStringExtra("Chave_Estado"));
                CidadeIdRes = data.getStringExtra("Chave_CidadeId");
            }
            if (RequestCode == 3 && ResultCode == RESULT_OK)
            {
                tvBairroCob.setText(data.getStringExtra("Chave_Bairro"));
                BairroIdCob = data.getStringExtra("Chave_BairroId");
            }
            if (RequestCode == 4 && ResultCode == RESULT_OK)
            {
                tvCidadeCob.setText(data.getStringExtra("Chave_Cidade"));
                tvIdCidadeCob.setText(data.getStringExtra("Chave_CidadeId"));
                edtUFCob.setText(data.getStringExtra("Chave_Estado"));
                CidadeIdCob = data.getStringExtra("Chave_CidadeId");
                // A missing or non-numeric Chave_DiaBaseCidade throws here. The city fields above
                // are already set, and the outer catch shows the error.
                final int diabasecidade = Integer.parseInt(data.getStringExtra("Chave_DiaBaseCidade"));
                // A base day of 0 or less means the city has none. A positive day is only offered,
                // and edtDiaCobranca changes only if the user accepts.
                if (diabasecidade > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Dia Base ");
                    builder.setMessage("Atenção, Esta Cidade Utiliza o dia Base "+diabasecidade+" Deseja usar esse dia?");
                    builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            edtDiaCobranca.setText(""+diabasecidade);
                        }
                    });
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
            if (RequestCode == 5 && ResultCode == RESULT_OK)
            {
                tvCidadePrestacaoServico.setText(data.getStringExtra("Chave_Cidade"));
                CidadePrestacaoId = data.getStringExtra("Chave_CidadeId");
            }
            if (RequestCode == 6 && ResultCode == RESULT_OK)
            {
                // MaximoDependentes takes the new plan's limit even when the plan is then refused.
                // The refusal keeps the previous plan's name, value and limits.
                MaximoDependentes = data.getIntExtra("Chave_MaximoDependentes",0);;
                if (QuantidadeDependentes >= MaximoDependentes){
                    MensagemToasts.MsgErro(this,"  Máximo de Dependentes atingido para o plano !!!");
                }else{
                    // A missing or non-numeric Chave_ValorPlano throws into the outer catch before
                    // any plan field is shown.
                    ValorPlano = Double.valueOf(data.getStringExtra("Chave_ValorPlano"));
                    tvNomePlano.setText(data.getStringExtra("Chave_Plano"));
                    PlanoId = data.getStringExtra("Chave_PlanoId");
                    tvValorPlano.setText(precision.format(ValorPlano));
                    MaximoDependentesPlano = data.getIntExtra("Chave_MaximoDependentes",0);;
                    if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
                        IdadeMaxima = IdadeMaximaPadrao;
                    } else{
                        IdadeMaxima = data.getIntExtra("Chave_IdadeMaxima",0);
                    }
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // Unless the preference CarenciaPadrao is set to something other than "NAO",
                    // the grace days come from the plan. Otherwise they come from
                    // CarenciaPadraoDias, default 0.
                    if(preferences.getString("CarenciaPadrao","NAO").equals("NAO")){
                        edtDiasCarencia.setText(""+data.getIntExtra("Chave_DiasCarencia",0));
                        DiasCarenciaInicial = data.getIntExtra("Chave_DiasCarencia",0);
                    }else{
                        edtDiasCarencia.setText(""+preferences.getInt("CarenciaPadraoDias",0));
                        DiasCarenciaInicial = Integer.parseInt(""+preferences.getInt("CarenciaPadraoDias",0));
                    }
                    ValorAdesao = Double.valueOf(data.getStringExtra("Chave_ValorAdesao"));
                    tvValorAdesao.setText(precision.format(ValorAdesao));
                    //Recalcular Valor Plano
                    SomaAdicionais();
                    CalcularDataCarencia(dataatual);
                }
            }
            if (RequestCode == 7 && ResultCode == RESULT_OK)
            {
                tvEmpresaConcorrente.setText(data.getStringExtra("Chave_Funeraria"));
            }
            if (RequestCode == 8 && ResultCode == RESULT_OK)
            {
                adpAdicionaisPorVenda = mostraAdicionaisPorVenda(this);
                lvAdicionaisPorVenda.setAdapter(adpAdicionaisPorVenda);
                SomaAdicionais();
            }
            if (RequestCode == 9 && ResultCode == RESULT_OK)
            {
                adpFotos = mostraFotos(this);
                lstFotos.setAdapter(adpFotos);
            }
            if (RequestCode == RESQUESTABIRGPS)
            {
                System.out.println("retorno GPS1 ");
                if (ResultCode == RESULT_OK) {
                    Longitude = data.getDoubleExtra("Chave_Longitude", 0);
                    Latitude = data.getDoubleExtra("Chave_Latitude", 0);
                    if (Longitude != 0) {
                        System.out.println("retorno GPS " + Longitude + "-" + Latitude);
                        ivGPS.setBackgroundResource(R.drawable.localizacaoon);
                        ivGPS.clearAnimation();
                        tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
                    } else {
                        ivGPS.setBackgroundResource(R.drawable.location_off);
                        tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
                        System.out.println("GPS " + Longitude + "-" + Latitude);
                    }
                }
            }
            // Choosing a regional clears the plan, its value, both dependent limits and the adesão
            // value, so a plan must be picked again afterwards.
            if (RequestCode == 11 && ResultCode == RESULT_OK)
            {
                tvRegional.setText(data.getStringExtra("Chave_Regional"));
                FilialId = data.getStringExtra("Chave_RegionalId");
                TelefoneRegional = data.getStringExtra("Chave_TelefoneRegional");
                ValorPlano = Double.valueOf(0);
                tvNomePlano.setText("");
                PlanoId = null;
                tvValorPlano.setText("0.0");
                MaximoDependentesPlano =0 ;
                MaximoDependentes =0 ;
                ValorAdesao = Double.valueOf(0);
                tvValorAdesao.setText("");
            }
            // The Assinatura flag follows whether the signature file exists when the screen
            // returns.
            if (RequestCode == 12 && ResultCode == RESULT_OK)
            {
                String caminhoArquivo;
                File file ;
                file = new File(CaminhoSD+"Assinaturas/"+VendaID+"_ASSINATURA.png");
                if (file.exists()){
                    caminhoArquivo = CaminhoSD+"Assinaturas/"+VendaID+"_ASSINATURA.png";
                    Bitmap bitmap = BitmapFactory.decodeFile(caminhoArquivo);
                    ivAssinatura.setImageBitmap(bitmap);
                    conn.execSQL("UPDATE vendacadastro SET Assinatura='SIM' where VendaId = '"+VendaID+"'");
                    // The old ASSINATURA photo row is deleted before the insert, so this path
                    // leaves one signature row per sale. insertOrThrow failures reach the outer
                    // catch.
                    conn.execSQL("DELETE FROM fotosporvenda where VendaId = '"+VendaID+"' AND TipoFoto = 'ASSINATURA'");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("VendaId",VendaID);
                    contentValues.put("Arquivo",VendaID+"_ASSINATURA.png");
                    contentValues.put("CaminhoArquivo",caminhoArquivo);
                    contentValues.put("TipoFoto","ASSINATURA");
                    contentValues.put("Principal","NAO");
                    contentValues.put("Obrigatoria","NAO");
                    conn.insertOrThrow("fotosporvenda",null,contentValues);
                }else{

                    conn.execSQL("UPDATE vendacadastro SET Assinatura='NAO' where VendaId = '"+VendaID+"'");
                }
            }
            // This runs for any result code, so the dependents, additional items and photos lists
            // are reloaded even after a cancel.
            if (RequestCode == 13)
            {
                adpDependentes = mostraDependentes(this);
                lvDependentes.setAdapter(adpDependentes);
                adpAdicionaisPorVenda = mostraAdicionaisPorVenda(this);
                lvAdicionaisPorVenda.setAdapter(adpAdicionaisPorVenda);
                adpFotos = mostraFotos(this);
                lstFotos.setAdapter(adpFotos);
                SomaAdicionais();
            }
            if (RequestCode == 14 && ResultCode == RESULT_OK)
            {
                adpAdesoes = mostraAdesoes(this);
                lvAdesoes.setAdapter(adpAdesoes);
                llTipoAdesao.setVisibility(View.GONE);
                llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
                TipoPagamentoAdesao = data.getStringExtra("Chave_TipoGeracao");
                tvTipoAdesao.setText(data.getStringExtra("Chave_TipoGeracao"));
                // This update is keyed by the row id (ID), not by VendaID. SalvarDados then runs
                // after the adesão payment type is recorded.
                conn.execSQL("UPDATE vendacadastro SET TipoPagamentoTaxaAdesao=?, ParcelasTaxasAdesao=? WHERE id=?",
                        new Object[]{data.getStringExtra("Chave_TipoGeracao"), data.getIntExtra("Chave_ParcelasTaxasAdesao",0), String.valueOf(ID)});
                SalvarDados();
            }
            if (RequestCode == RESQUESTABIRBAIXAADESAO && ResultCode == RESULT_OK)
            {
                adpAdesoes = mostraAdesoes(this);
                lvAdesoes.setAdapter(adpAdesoes);
            }
            // Empty values are skipped, so the existing address fields are kept. A missing extra
            // is null, and calling equals on it throws into the outer catch. Single quotes are
            // stripped here, but not in the residence branch below.
            if (RequestCode == 114 && ResultCode == RESULT_OK) {
                if (!data.getStringExtra("Chave_Endereco").equals("")) {
                    edtEnderecoCob.setText(data.getStringExtra("Chave_Endereco").replace("'", ""));
                }
                if (!data.getStringExtra("Chave_Cidade").equals("")) {
                    tvCidadeCob.setText(data.getStringExtra("Chave_Cidade").replace("'", ""));
                }
                if (!data.getStringExtra("Chave_Bairro").equals("")) {
                    tvBairroCob.setText(data.getStringExtra("Chave_Bairro").replace("'", ""));
                }
                if (!data.getStringExtra("Chave_CEP").equals("")) {
                    edtCepCob.setText(data.getStringExtra("Chave_CEP"));
                }
                if (!data.getStringExtra("Chave_UF").equals("")) {
                    edtUFCob.setText(data.getStringExtra("Chave_UF"));
                }
            }
            if (RequestCode == 115 && ResultCode == RESULT_OK) {
                if (!data.getStringExtra("Chave_Endereco").equals("")) {
                    edtEnderecoRes.setText(data.getStringExtra("Chave_Endereco"));
                }
                if (!data.getStringExtra("Chave_Cidade").equals("")) {
                    tvCidadeRes.setText(data.getStringExtra("Chave_Cidade"));
                }
                if (!data.getStringExtra("Chave_Bairro").equals("")) {
                    tvBairroRes.setText(data.getStringExtra("Chave_Bairro"));
                }
                if (!data.getStringExtra("Chave_CEP").equals("")) {
                    edtCepRes.setText(data.getStringExtra("Chave_CEP"));
                }
                if (!data.getStringExtra("Chave_UF").equals("")) {
                    edtUFRes.setText(data.getStringExtra("Chave_UF"));
                }
            }
            if (RequestCode == 16 && ResultCode == RESULT_OK) {
                System.out.println("Retorno Estado Civil " + data.getStringExtra("Chave_EstadoCivil"));
                EstadoCivilId = data.getStringExtra("Chave_EstadoCivilId");
                edtEstadoCivil.setText(data.getStringExtra("Chave_EstadoCivil"));
            }
            if (RequestCode == 17 && ResultCode == RESULT_OK) {
                System.out.println("Retorno LocalPagamento " + data.getStringExtra("Chave_LocalPagamentoId"));
                LocalPagamentoId =data.getStringExtra("Chave_LocalPagamentoId");
                edtLocalPagamento.setText(data.getStringExtra("Chave_LocalPagamento"));
                // Only COBRADOR and RESIDENCIA look up a collector. The lookup matches the bairro
                // and cidade names currently shown for the billing address.
                if ((data.getStringExtra("Chave_LocalPagamento").equals("COBRADOR"))||(data.getStringExtra("Chave_LocalPagamento").equals("RESIDENCIA"))){
                    try {
                        Cursor cursor = conn.rawQuery("SELECT bairros.CobradorId, cobradores.Cobrador FROM bairros Left Join cobradores on bairros.CobradorId = cobradores.CobradorId WHERE bairro = ? and cidade = ? ",
                                new String[]{tvBairroCob.getText().toString(), tvCidadeCob.getText().toString()});
                        // With no matching row, or a NULL CobradorId, the reads below throw. The
                        // inner catch then clears both collector fields without showing
                        // llCobrador.
                        cursor.moveToFirst();
                        // This compares against the literal text "null", not SQL NULL.
                        if (cursor.getString(cursor.getColumnIndex("CobradorId")).equals("null")){

                            edtCobradorId.setText("");
                            edtCobrador.setText("");
                        } else{
                            llCobrador.setVisibility(View.VISIBLE);
                            edtCobradorId.setText(""+cursor.getString(cursor.getColumnIndex("CobradorId")));
                            edtCobrador.setText(""+cursor.getString(cursor.getColumnIndex("Cobrador")));
                        }
                        System.out.println("Retorno Sql 1 "+cursor.getString(cursor.getColumnIndex("Cobrador")));
                    } catch (Exception ex){
                        edtCobradorId.setText("");
                        edtCobrador.setText("");
                    }
                }else {
                    edtCobradorId.setText("");
                    edtCobrador.setText("");
                    llCobrador.setVisibility(View.GONE);
                }

            }

        } catch (Exception ex){
            // Any exception from the branches above ends up here as a dialog. Assignments made
            // before the failure are not undone.
            System.out.println("Erro Retorno "+ex.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
            builder.setMessage("Erro "+ex.getMessage());
            builder.setNeutralButton("OK", null);
            builder.show();
        }
    }

    private void carregarLocalVenda() {
        ArrayList<String> dados = new ArrayList<String>();
        String sqlSituacao = "SELECT * FROM LocalVenda ";

        Cursor cursor = conn.rawQuery(sqlSituacao, null);
        // "SELECIONE" sits at position 0, so table rows start at spinner position 1.
        dados.add("SELECIONE");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                dados.add(cursor.getString(cursor.getColumnIndex("LocalVenda")));
            }
            cursor.close();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, dados);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnLocalVenda.setAdapter(arrayAdapter);
    }

    private void carregarFamilia() {
        ArrayList<String> dados = new ArrayList<String>();
        String sqlSituacao = "SELECT * FROM Familia ";

        Cursor cursor = conn.rawQuery(sqlSituacao, null);
        // Same layout as LocalVenda: the placeholder is at 0 and rows start at 1.
        dados.add("SELECIONE");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                dados.add(cursor.getString(cursor.getColumnIndex("Familia")));
            }
            cursor.close();
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, dados);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnFamilia.setAdapter(arrayAdapter);
    }

    /**
     * Both dates must be in dd/MM/yyyy, or a ParseException is thrown to the caller. The result is
     * "RECEM NASCIDO" or the number of whole years as text.
     */
    public static String calculaidade(String datadenascimento,String datadehoje) throws ParseException {
        Double anos,meses;
        //passando a string para formato de data
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Date dataPassada = formato.parse(datadenascimento);
        Date dataAtual = formato.parse(datadehoje);
        //pegando a diferença entre as datas em milisegundos
        long diferenca = dataAtual.getTime()-dataPassada.getTime();
        System.out.println("Days: "+TimeUnit.DAYS.convert(diferenca, TimeUnit.MILLISECONDS));
        // The millisecond difference is truncated to whole days.
        int diaslong= (int)TimeUnit.DAYS.convert(diferenca, TimeUnit.MILLISECONDS);
        String Retorno;
        // 31 days or fewer, including a birth date after datadehoje (negative days), gives "RECEM
        // NASCIDO".
        if(diaslong<=31){
            Retorno = "RECEM NASCIDO";
        }else{
            // Years use 365.25 days. For example, 400 days gives 400 / 365.25 = 1.095, so the
            // result is "1". The 0.095 × 12 = 1.14 months is computed but not returned.
            anos = (diaslong/365.25);
            int anosInt = anos.intValue();
            meses =(anos.doubleValue()-anosInt)*12;
            int mesesInt = meses.intValue();
            if (anosInt > 1){
                Retorno = ""+anosInt+" Anos";
            } else {
                Retorno = ""+anosInt+" Ano";
            }
            if (mesesInt > 1)
                Retorno = Retorno+" "+mesesInt+" Meses";
            else
                Retorno = Retorno+" "+mesesInt+" Mes";
            // only the whole years are returned
            Retorno = ""+anosInt;
        }
        return Retorno;
    }

    public void SelecionarPontoGPS(View v){
        ColetarCordenadasGPS();
    }

    //Coleta as cordenadas do GPS
    public void ColetarCordenadasGPS() {
        // A new tracker is created on every call and read once. No updates are awaited.
        gps = new GPSTracker(VendasCadastro.this);

        Latitude  = gps.getLatitude();
        Longitude  = gps.getLongitude();
        // A longitude of exactly 0 is treated as "not collected", the same rule used in the GPS
        // result branch.
        if (Longitude == 0) {
            ivGPS.setBackgroundResource(R.drawable.location_off);
            // The blinking repeats forever, reversing each cycle, until clearAnimation runs on a
            // later successful reading.
            Animation anim = new AlphaAnimation(0.00f, 5.00f );
            anim.setDuration(250); //You can manage the blinking time with this parameter
            anim.setStartOffset(80);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            ivGPS.startAnimation(anim);
            tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
        } else {
            ivGPS.setBackgroundResource(R.drawable.localizacaoon);
            ivGPS.clearAnimation();
            tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
        }
    }

}
