package fendafen.com.hsvendas;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;

import com.github.clans.fab.FloatingActionButton;
import java.io.File;
import java.text.DecimalFormat;

/**
 * Screen for a single sale record from the local SQLite table vendacadastro. It fills the form
 * from that row and from the plan and branch rows it points to.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {


    TextView tvBairroCob;
    TextView tvCidadeCob;
    TextView tvIdCidadeCob;
    TextView tvBairroRes;

    TextView tvIdCidadeRes;

    ImageView ivGPS;
    String Alertas;

    private SQLiteDatabase conn;

    String PermiteEdicao;
    String LocalVendaId;
    String CidadeIdRes;
    String BairroIdRes;
    String BairroIdCob;
    String LocalPagamentoId;
    String CidadeIdCob;
    String EstadoCivilId;
    String ReligiaoId;
    String FamiliaId;
    String PlanoId;
    String FilialId;
    String TelefoneRegional;
    String TipoPagamentoAdesao;
    String Tipo;

    Button btoAdicionarFotos;

    String Status;

    /**
     * Stays "NAO" unless changed elsewhere. Only the exact string "SIM" makes preencheDados use
     * IdadeMaximaPadrao instead of the plan's IdadeMaxima.
     */
    String UsarIdadeMaximaTitularPadrao="NAO";

    Double ValorPlano;
    Double ValorAdicionais;
    Double ValorTotalContrato;
    Double Longitude;
    Double Latitude;
    Double ValorAdesao;
    String TipoContrato;
    /**
     * Number of waiting days the record starts with: the plan's Carencia, or the preference
     * default when CarenciaPadrao is not "NAO".
     */
    int DiasCarenciaInicial=0;

    int IdadeTitular=0;
    int IdadeMaxima=0;
    int IdadeMaximaPadrao=0;

    TextView tvVendaId;
    TextView tvDataVenda;
    TextView tvNomePlano;
    TextView tvValorPlano;
    TextView tvValorTotalPlano;
    TextView tvPosicaoGps;
    TextView tvCidadeRes;
    TextView tvCidadePrestacaoServico;
    TextView tvRegional;
    TextView tvEmpresaConcorrente;
    TextView tvValorAdesao;
    TextView tvTipoAdesao;

    LinearLayout llCobrador;
    LinearLayout llEmpresaTranferencia;
    LinearLayout llEnderecoResidencialDados;
    LinearLayout llIndicacaoNome;


    LinearLayout llTipoAdesao;
    LinearLayout llTipoPagamentoAdesao;

    ImageView ivStatus;
    ImageView ivExcluir;
    ImageView ivAssinatura;

    EditText edtIdadeTitular;
    EditText edtTitular;
    EditText edtDataNascimento;
    EditText edtCpf;
    EditText edtRG;
    EditText edtApelido;
    EditText edtProfissao;
    EditText edtTelefone;
    EditText edtEnderecoRes;
    EditText edtEnderecoNumeroRes;
    EditText edtQuadraRes;
    EditText edtLoteRes;
    EditText edtCepRes;
    EditText edtUFRes;
    EditText edtPontoReferenciaRes;
    EditText edtIndicacaoNome;
    EditText edtHorarioInicial;
    EditText edtHorarioFinal;
    EditText edtCelular;
    EditText edtEmail;
    EditText edtEstadoCivil;
    EditText edtLocalPagamento;
    EditText edtDiaCobranca;
    EditText edtCobradorId;
    EditText edtCobrador;
    EditText edtNaturalidade;
    EditText edtNaturalidadeUF;
    EditText edtPreContrato;
    EditText edtEnderecoCob;
    EditText edtEnderecoNumeroCob;
    EditText edtQuadraCob;
    EditText edtLoteCob;
    EditText edtComplementoCob;
    EditText edtCepCob;
    EditText edtUFCob;
    EditText edtPontoReferenciaCob;
    EditText edtDiasCarencia;
    EditText edtDataCarencia;
    EditText edtValorOutraEmpresa;
    EditText edtTaxasTransferidas;
    EditText edtFiliacaoPai;
    EditText edtFiliacaoMae;
    EditText edtInstagram;
    EditText edtDataPrimeiraMensalidade;

    Button btoAdicionarAlterarDependente;
    Button btoCancelarAdesao;



    ToggleButton tbCasaPropria;
    ToggleButton tbCarencia;
    ToggleButton tbAlfabetizado;
    ToggleButton tbMesmoEndereco;
    ToggleButton tbIndicacao;
    ToggleButton tbTelefoneWhats;
    ToggleButton tbCelularWhats;


    RadioButton rbVenda;
    RadioButton rbTransferencia;

    Spinner spnSexoTitular;
    Spinner spnReligiao;
    Spinner spnLocalVenda;
    Spinner spnFamilia;
    Spinner spnEscolaridade;
    Spinner spnLogradouroRes;
    Spinner spnLogradouroCob;
    Spinner spnMotivoTransferencia;

    /**
     * Ends with a slash so subfolders such as "Assinaturas/" can be appended directly.
     */
    String CaminhoSD = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";

    /**
     * Two fixed decimals in the device locale, e.g. 59.9 becomes "59.90", or "59,90" under a
     * comma-decimal locale.
     */
    DecimalFormat precision= new DecimalFormat("0.00");

    FloatingActionButton fab;

    String VendaID;
    int ID;

    int MaximoDependentes=0;
    int MaximoDependentesPlano=0;

    /**
     * Loads the row whose id equals ID into the form, then derives the plan limits, waiting days,
     * status icon and edit permission. Any exception stops the rest of the load and is only
     * printed, so later fields stay as they were.
     */
    private void preencheDados() {
        try {
            // These run first because spnLocalVenda and spnFamilia are positioned from the stored
            // record further down.
            carregarLocalVenda();
            carregarFamilia();
            System.out.println("Retorno preenchedados 1");

            String sql = "SELECT * FROM vendacadastro   WHERE id = ?";
            Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(ID)});
            // If no row matches, the first read below throws and the outer catch ends the load.
            cursor.moveToFirst();

            VendaID = cursor.getString(cursor.getColumnIndex("VendaId"));
            // Stored age in years, shown with a suffix, e.g. 42 becomes "42 ANOS".
            IdadeTitular= cursor.getInt(cursor.getColumnIndex("Idade"));

            edtIdadeTitular.setText(cursor.getInt(cursor.getColumnIndex("Idade")) + " ANOS");
            tvVendaId.setText("" + cursor.getString(cursor.getColumnIndex("VendaId")));
            tvDataVenda.setText("" + cursor.getString(cursor.getColumnIndex("DataString")));
            FilialId =cursor.getString(cursor.getColumnIndex("FilialId"));

            edtTitular.setText("" + cursor.getString(cursor.getColumnIndex("Titular")));
            edtDataNascimento.setText("" + cursor.getString(cursor.getColumnIndex("DataNascimento")));
            edtCpf.setText(cursor.getString(cursor.getColumnIndex("CPF")));
            edtRG.setText(cursor.getString(cursor.getColumnIndex("Identidade")));
            edtNaturalidade.setText(cursor.getString(cursor.getColumnIndex("Naturaliade")));
            edtNaturalidadeUF.setText(cursor.getString(cursor.getColumnIndex("NaturaliadeUF")));
            edtApelido.setText(cursor.getString(cursor.getColumnIndex("Apelido")));
            edtProfissao.setText(cursor.getString(cursor.getColumnIndex("Profissao")));
            edtFiliacaoMae.setText(cursor.getString(cursor.getColumnIndex("FiliacaoMae")));
            edtFiliacaoPai.setText(cursor.getString(cursor.getColumnIndex("FiliacaoPai")));

            spnSexoTitular.setSelection(getSpinnerIndex(spnSexoTitular, cursor.getString(cursor.getColumnIndex("Sexo"))));
            spnReligiao.setSelection(getSpinnerIndex(spnReligiao, cursor.getString(cursor.getColumnIndex("Religiao"))));
            spnEscolaridade.setSelection(getSpinnerIndex(spnEscolaridade, cursor.getString(cursor.getColumnIndex("Escolaridade"))));

            spnLogradouroCob.setSelection(getSpinnerIndex(spnLogradouroCob, cursor.getString(cursor.getColumnIndex("EnderecoCobLogra"))));
            spnLogradouroRes.setSelection(getSpinnerIndex(spnLogradouroRes, cursor.getString(cursor.getColumnIndex("EnderecoResLogra"))));


            ReligiaoId = cursor.getString(cursor.getColumnIndex("ReligiaoId"));

            edtEstadoCivil.setText(cursor.getString(cursor.getColumnIndex("EstadoCivil")));
            EstadoCivilId = cursor.getString(cursor.getColumnIndex("EstadoCivilId"));

            edtHorarioInicial.setText(cursor.getString(cursor.getColumnIndex("HoraContatoInicial")));
            edtHorarioFinal.setText(cursor.getString(cursor.getColumnIndex("HoraContatoFinal")));
            edtCelular.setText(cursor.getString(cursor.getColumnIndex("Celular")));
            edtTelefone.setText(cursor.getString(cursor.getColumnIndex("Telefone")));
            edtEmail.setText(cursor.getString(cursor.getColumnIndex("Email")));
            edtInstagram.setText( cursor.getString(cursor.getColumnIndex("Instagram")));

            Longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
            Latitude  = cursor.getDouble(cursor.getColumnIndex("Latitude"));

            edtEnderecoRes.setText(cursor.getString(cursor.getColumnIndex("EnderecoRes")));
            edtEnderecoNumeroRes.setText(cursor.getString(cursor.getColumnIndex("NumeroRes")));
            edtQuadraRes.setText(cursor.getString(cursor.getColumnIndex("QuadraRes")));
            edtLoteRes.setText(cursor.getString(cursor.getColumnIndex("LoteRes")));
            tvBairroRes.setText(cursor.getString(cursor.getColumnIndex("BairroRes")));

            BairroIdRes=cursor.getString(cursor.getColumnIndex("BairroIdRes"));

            edtCepRes.setText(cursor.getString(cursor.getColumnIndex("CepRes")));
            tvCidadeRes.setText(cursor.getString(cursor.getColumnIndex("CidadeRes")));
            tvIdCidadeRes.setText(cursor.getString(cursor.getColumnIndex("CidadeIdRes")));

            CidadeIdRes=(cursor.getString(cursor.getColumnIndex("CidadeIdRes")));
            edtUFRes.setText(cursor.getString(cursor.getColumnIndex("UFRes")));
            edtPontoReferenciaRes.setText(cursor.getString(cursor.getColumnIndex("PontoReferenciaRes")));
            edtEnderecoCob.setText(cursor.getString(cursor.getColumnIndex("EnderecoCob")));
            edtEnderecoNumeroCob.setText(cursor.getString(cursor.getColumnIndex("NumeroCob")));
            edtQuadraCob.setText(cursor.getString(cursor.getColumnIndex("QuadraCob")));
            edtLoteCob.setText(cursor.getString(cursor.getColumnIndex("LoteCob")));
            edtComplementoCob.setText(cursor.getString(cursor.getColumnIndex("ComplementoCob")));
            tvBairroCob.setText(cursor.getString(cursor.getColumnIndex("BairroCob")));

            BairroIdCob=(cursor.getString(cursor.getColumnIndex("BairroIdCob")));

            edtCepCob.setText(cursor.getString(cursor.getColumnIndex("CepCob")));
            tvCidadeCob.setText(cursor.getString(cursor.getColumnIndex("CidadeCob")));
            tvIdCidadeCob.setText(cursor.getString(cursor.getColumnIndex("CidadeIdCob")));

            CidadeIdCob=(cursor.getString(cursor.getColumnIndex("CidadeIdCob")));
            edtUFCob.setText(cursor.getString(cursor.getColumnIndex("UFCob")));
            edtPontoReferenciaCob.setText(cursor.getString(cursor.getColumnIndex("PontoReferenciaCob")));

            edtLocalPagamento.setText(cursor.getString(cursor.getColumnIndex("LocalDePagamento")));
            LocalPagamentoId =cursor.getString(cursor.getColumnIndex("LocalDePagamentoId"));


            spnLocalVenda.setSelection(getSpinnerIndex(spnLocalVenda, cursor.getString(cursor.getColumnIndex("LocalVenda"))));
            LocalVendaId= cursor.getString(cursor.getColumnIndex("LocalVendaId"));


            PlanoId = cursor.getString(cursor.getColumnIndex("PlanoId"));


            tvNomePlano.setText(cursor.getString(cursor.getColumnIndex("PlanoNome")));
            ValorPlano = cursor.getDouble(cursor.getColumnIndex("ValorPlano"));
            ValorAdicionais = cursor.getDouble(cursor.getColumnIndex("ValorAdicionais"));
            ValorTotalContrato = cursor.getDouble(cursor.getColumnIndex("ValorTotal"));
            tvValorPlano.setText(precision.format(cursor.getDouble(cursor.getColumnIndex("ValorPlano"))));
            tvValorTotalPlano.setText(precision.format(cursor.getDouble(cursor.getColumnIndex("ValorTotal"))));

            edtDiaCobranca.setText("" + cursor.getInt(cursor.getColumnIndex("DiaRecebimento")));

            FilialId=cursor.getString(cursor.getColumnIndex("FilialId"));
            tvRegional.setText(cursor.getString(cursor.getColumnIndex("Filial")));

            Tipo = cursor.getString(cursor.getColumnIndex("TipoVenda"));
            tvEmpresaConcorrente.setText(cursor.getString(cursor.getColumnIndex("EmpresaTransferencia")));
            edtTaxasTransferidas.setText(cursor.getString(cursor.getColumnIndex("TaxasTransferidas")));
            edtValorOutraEmpresa.setText(cursor.getString(cursor.getColumnIndex("ValorOutraEmpresa")));

            spnMotivoTransferencia.setSelection(getSpinnerIndex(spnMotivoTransferencia, cursor.getString(cursor.getColumnIndex("MotivoTransferencia"))));


            edtPreContrato.setText( cursor.getString(cursor.getColumnIndex("PreContrato")));

            spnFamilia.setSelection(getSpinnerIndex(spnFamilia,  cursor.getString(cursor.getColumnIndex("Familia"))));
            FamiliaId =  cursor.getString(cursor.getColumnIndex("FamiliaId"));

            // The collector block is only made visible when CobradorId is non-empty. Otherwise its
            // visibility is left untouched.
            if(!cursor.getString(cursor.getColumnIndex("CobradorId")).isEmpty()){
                llCobrador.setVisibility(View.VISIBLE);
                edtCobradorId.setText(cursor.getString(cursor.getColumnIndex("CobradorId")));
                edtCobrador.setText(cursor.getString(cursor.getColumnIndex("Cobrador")));
            }

            tvTipoAdesao.setText(cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")));

            edtDataPrimeiraMensalidade.setText(cursor.getString(cursor.getColumnIndex("DataPrimeiraMensalidade")));

            System.out.println("Retorno PReenche dados 111 ");


            // Kept in its own try so a failure while loading alerts only shows a toast and the
            // rest of the form still loads.
            try{
                Alertas = cursor.getString(cursor.getColumnIndex("Alertas"));
                Carregaralertas();

            }catch(Exception e){
                Toast.makeText(VendasCadastro.this,"erro alertas "+e.getMessage(),Toast.LENGTH_LONG).show();
            }

            // An empty payment type means the fee type has not been chosen yet, so the chooser is
            // shown. Otherwise the chosen type is kept and displayed.
            if (cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")).isEmpty()) {
                llTipoAdesao.setVisibility(View.VISIBLE);
                llTipoPagamentoAdesao.setVisibility(View.GONE);
            } else {
                TipoPagamentoAdesao = cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao"));
                llTipoAdesao.setVisibility(View.GONE);
                llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
            }


            tvCidadePrestacaoServico.setText(cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerario")));
            Status = cursor.getString(cursor.getColumnIndex("Status"));

            TipoContrato= cursor.getString(cursor.getColumnIndex("TipoContrato"));

            edtDataCarencia.setText(cursor.getString(cursor.getColumnIndex("DataCarencia")));

            ValorAdesao=cursor.getDouble(cursor.getColumnIndex("ValorTaxadeAdesao"));

            tvValorAdesao.setText(precision.format(ValorAdesao));
            // The plan is looked up by the record's PlanoId. Both dependent limits start at the
            // plan's MaximoDependentes.
            Cursor cursorPlano = conn.rawQuery("SELECT * FROM planos WHERE planoid = ?", new String[]{PlanoId});
            cursorPlano.moveToFirst();

            MaximoDependentesPlano = cursorPlano.getInt(cursorPlano.getColumnIndex("MaximoDependentes"));


            MaximoDependentes=cursorPlano.getInt(cursorPlano.getColumnIndex("MaximoDependentes"));

            // With the class default IdadeMaximaPadrao of 0, choosing "SIM" gives a maximum age of
            // 0 unless it is set elsewhere first.
            if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
                IdadeMaxima  =IdadeMaximaPadrao;
            }else{
                IdadeMaxima =cursorPlano.getInt(cursorPlano.getColumnIndex("IdadeMaxima"));
            }

            System.out.println("Retorno preenchedados 2");

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // When the preference is absent it reads as "NAO", and the waiting days come from the
            // plan. Any other value uses CarenciaPadraoDias, which defaults to 0.
            String CarnciaPadrao = defaultSharedPreferences.getString("CarenciaPadrao", "NAO");

            if(CarnciaPadrao.equals("NAO")) {
                edtDiasCarencia.setText("" + cursorPlano.getString(cursorPlano.getColumnIndex("Carencia")));
                DiasCarenciaInicial =cursorPlano.getInt(cursorPlano.getColumnIndex("Carencia"));
            }else{
                edtDiasCarencia.setText("" +defaultSharedPreferences.getInt("CarenciaPadraoDias",0));
                DiasCarenciaInicial =Integer.parseInt(""+defaultSharedPreferences.getInt("CarenciaPadraoDias",0));
            }


            // The branch is found through the record's own FilialId. Only its phone number is
            // kept.
            Cursor cursorRegional = conn.rawQuery("SELECT * FROM filiais WHERE FilialId = ?", new String[]{cursor.getString(cursor.getColumnIndex("FilialId"))});
            cursorRegional.moveToFirst();

            TelefoneRegional = cursorRegional.getString(cursorRegional.getColumnIndex("Telefone"));


            // Flags are stored as text. Only the exact value "SIM" checks the toggle; every other
            // value unchecks it.
            if(cursor.getString(cursor.getColumnIndex("CelularWhats")).equals("SIM")){
                System.out.println("CARREGADADOS CELULAR TEM WHATS");

                tbCelularWhats.setChecked(true);
            }else{
                System.out.println("CARREGADADOS CELULAR NAO TEM WHATS");

                tbCelularWhats.setChecked(false);
            }

            if(cursor.getString(cursor.getColumnIndex("TelefoneWhats")).equals("SIM")){
                System.out.println("CARREGADADOS TELEFONE TEM WHATS");
                tbTelefoneWhats.setChecked(true);
            }else{
                System.out.println("CARREGADADOS TELEFONE NAO TEM WHATS");

                tbTelefoneWhats.setChecked(false);
            }

            if(cursor.getString(cursor.getColumnIndex("CasaPropria")).equals("SIM")){
                tbCasaPropria.setChecked(true);
            }else{
                tbCasaPropria.setChecked(false);
            }

            // This Carencia is the record's yes/no flag, separate from the plan's Carencia day
            // count used above.
            if(cursor.getString(cursor.getColumnIndex("Carencia")).equals("SIM")){
                tbCarencia.setChecked(true);
            }else{
                tbCarencia.setChecked(false);
            }

            if(cursor.getString(cursor.getColumnIndex("Alfabetizado")).equals("SIM")){
                tbAlfabetizado.setChecked(true);
            }else{
                tbAlfabetizado.setChecked(false);
            }

            // When billing uses the same address, the separate residential address block is
            // hidden.
            if(cursor.getString(cursor.getColumnIndex("MesmoEnderecoCob")).equals("SIM")){
                tbMesmoEndereco.setChecked(true);
                llEnderecoResidencialDados.setVisibility(View.GONE);

            }else{
                tbMesmoEndereco.setChecked(false);
                llEnderecoResidencialDados.setVisibility(View.VISIBLE);
            }

            if(cursor.getString(cursor.getColumnIndex("Indicacao")).equals("SIM")){
                tbIndicacao.setChecked(true);
                llIndicacaoNome.setVisibility(View.VISIBLE);
                edtIndicacaoNome.setText(cursor.getString(cursor.getColumnIndex("IndicacaoNome")));
            }else{
                tbIndicacao.setChecked(false);
                llIndicacaoNome.setVisibility(View.GONE);
            }

            // Any type other than "VENDA" is treated as a transfer and shows the competitor
            // company block.
            if(Tipo.equals("VENDA")){
                rbVenda.setChecked(true);
                rbTransferencia.setChecked(false);
            }else{
                rbVenda.setChecked(false);
                rbTransferencia.setChecked(true);
                llEmpresaTranferencia.setVisibility(View.VISIBLE);
            }

            System.out.println("Retorno preenchedados 3");

            // The pending icon is set first so a status matching none of the checks below still
            // shows an icon. Each matching check then replaces it.
            ivStatus.setBackgroundResource(R.drawable.statuspendente);

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("PENDENTE")){
                ivStatus.setBackgroundResource(R.drawable.statuspendente);

            }

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("AGUARDANDO")){
                ivStatus.setBackgroundResource(R.drawable.statusaguardando);
            }

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("ENVIADO")){
                ivStatus.setBackgroundResource(R.drawable.statusenviado);
            }

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("RECUSADO")){
                ivStatus.setBackgroundResource(R.drawable.statusrecusado);
            }

            // TRANSFERIDO is shown with the generic OK icon, not a status-specific one.
            if(cursor.getString(cursor.getColumnIndex("Status")).equals("TRANSFERIDO")){
                ivStatus.setBackgroundResource(R.drawable.statusok);
            }

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("CONFIRMADO")){
                ivStatus.setBackgroundResource(R.drawable.statusconfirmado);
            }

            System.out.println("Retorno preenchedados 4");

            // Only PENDENTE and AGUARDANDO records can be deleted or edited. Every other status,
            // including unknown ones, sets PermiteEdicao to "NAO".
            if(cursor.getString(cursor.getColumnIndex("Status")).equals("PENDENTE")){
                ivExcluir.setVisibility(View.VISIBLE);
                PermiteEdicao="SIM";
            }else if(cursor.getString(cursor.getColumnIndex("Status")).equals("AGUARDANDO")){
                ivExcluir.setVisibility(View.VISIBLE);
                PermiteEdicao="SIM";
            }
            else {

                ivExcluir.setVisibility(View.GONE);
                PermiteEdicao="NAO";
            }

            System.out.println("Retorno preenchedados 5");

            // A longitude of exactly 0 is taken as "position not collected". Latitude is not
            // checked.
            if (Longitude==0){
                ivGPS.setBackgroundResource(R.drawable.location_off);
                Animation anim = new AlphaAnimation(0.0f, 5.0f);
                anim.setDuration(250); //You can manage the time of the blink with this parameter
                anim.setStartOffset(80);
                // Reverse mode with infinite repeats makes the icon blink until clearAnimation is
                // called.
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                ivGPS.startAnimation(anim);
                tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
            }else{
                ivGPS.setBackgroundResource(R.drawable.localizacaoon);
                ivGPS.clearAnimation();
                tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
            }

            File file = new File(CaminhoSD + "Assinaturas/" + VendaID + "_ASSINATURA.png");

            // Without a signature file, ivAssinatura keeps whatever image it already had.
            if (file.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(CaminhoSD + "Assinaturas/" + VendaID + "_assinatura.png");
                ivAssinatura.setImageBitmap(myBitmap);



            }

            // A sent record hides every control that changes the contract. The fab would also be
            // hidden below, since ENVIADO leaves PermiteEdicao as "NAO".
            if(cursor.getString(cursor.getColumnIndex("Status")).equals("ENVIADO")){
                fab.setVisibility(View.GONE);
                btoAdicionarAlterarDependente.setVisibility(View.GONE);
                btoAdicionarFotos.setVisibility(View.GONE);
                btoCancelarAdesao.setVisibility(View.GONE);
                llTipoAdesao.setVisibility(View.GONE);

            }

            System.out.println("Retorno preenchedados 6");

            if(PermiteEdicao.equals("NAO")){
                fab.setVisibility(View.GONE);
            }

            // These run last so they see the values loaded above. They are skipped if any earlier
            // step throws.
            SomaAdicionais();

            VerificaCampos();

            System.out.println("Retorno preenchedados 7");
        }catch(Exception e){
            System.out.println("Retorno erro peenchedador 2 "+e.getMessage());
        }



    }


}
