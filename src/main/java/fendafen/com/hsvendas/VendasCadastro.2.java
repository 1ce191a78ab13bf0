package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAdesoes;
import fendafen.com.hsvendas.Dominio.PonteAdicionais;
import fendafen.com.hsvendas.Dominio.PonteAdicionaisPorVenda;
import fendafen.com.hsvendas.Dominio.PonteAlertas;
import fendafen.com.hsvendas.Dominio.PonteDependentes;
import fendafen.com.hsvendas.Dominio.PonteFotos;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen for creating or editing one sale record. It is itself the item-click listener for both
 * lvDependentes and lstFotos, so onItemClick must tell the two apart by its parent view.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {
    LinearLayout  llBairroCobranca, llCidadeCobranca,llTipoVenda,llCidadePestacaoServico,llEmpresaTranferencia, llFamilia;
    LinearLayout  llTipoAdesao, llTipoPagamentoAdesao,llAssinatura,llIndicacaoNome, llCobrador,llEnderecoResidencialDados;
    LinearLayout  llBairroResid2, llCidadeResid2;
    Spinner spnSexoTitular,spnReligiao,spnEscolaridade,spnLogradouroCob
            ,spnMotivoTransferencia
            ,spnFamilia, spnLogradouroRes, spnLocalVenda;
    Button btoAdicionarAdicional, btoCancelarAdesao, btoAdicionarAlterarDependente, btoAdicionarFotos;
    ImageButton btoColetarAssinatura;
    FloatingActionButton fab;

    String   APIW_Endereco, APIW_Token, TipodeConexao;
    /**
     * String key used in every per-sale DELETE and passed on to the adhesion payment screen. It is
     * separate from the int ID received in the extras.
     */
    String VendaID;

    /**
     * Today's date as dd/MM/yyyy, the same shape the birth-date mask produces, so calculaidade
     * gets both dates in one format.
     */
    String dataatual ;

    //CONTROLE DA SEÇÃO DO APLICATIVO
    String Vendedor,VendedorId, TipoContrato;

    //VARIAVEIS DE CADASTRO
    int ID;

    private BancodeDados database;
    private SQLiteDatabase conn;

    RadioButton rbVenda ,rbTransferencia;
    SegmentedGroup sgTipo;
    FrameLayout  flDadosCadastro, flDependentes, flPlano, flFotos,flEnderecos,flEntrada;
    RadioButton btoEnderecos,rbDados;
    private GridView lstFotos;

    private ListView lvDependentes, lvAlertas, lvAdicionaisPorVenda, lvAdesoes;
    EditText edtCobradorId,edtTitular, edtCpf, edtRG, edtNaturalidade, edtNaturalidadeUF, edtEstadoCivil, edtProfissao, edtIdadeTitular, edtFiliacaoMae,edtFiliacaoPai;
    EditText edtEnderecoRes, edtEnderecoNumeroRes, edtLoteRes, edtQuadraRes, edtCepRes,edtUFRes,edtPontoReferenciaRes;
    EditText edtCelular, edtTelefone, edtEmail, edtHorarioInicial, edtHorarioFinal , edtDataNascimento,edtApelido,edtInstagram;
    EditText edtEnderecoCob, edtEnderecoNumeroCob, edtLoteCob, edtQuadraCob, edtComplementoCob,edtCepCob,edtUFCob,edtPontoReferenciaCob;
    EditText edtDataPrimeiraMensalidade, edtDiaCobranca, edtLocalPagamento,edtIndicacaoNome,edtPreContrato,edtCobrador;
    EditText edtTaxasTransferidas,edtValorOutraEmpresa,edtDiasCarencia,edtDataCarencia;
    ToggleButton tbCelularWhats, tbTelefoneWhats, tbCasaPropria, tbCarencia,tbIndicacao
            ,tbAlfabetizado,tbMesmoEndereco ;
    ImageView ivExcluir, ivStatus, ivGPS, ivAssinatura, ivStatusTitular, ivStatusEndereco, ivStatusDependentes,
            ivStatusPlanos, ivStatusFotos, ivStatusAdesao, ivCartaoRecorrente, ivStatusEnvioCadastro;
    TextView tvBairroRes, tvBairroCob, tvCidadeCob;
    String ReligiaoId;

    //ADAPTERS
    private ArrayAdapter<PonteDependentes> adpDependentes;
    private ArrayAdapter<PonteAdicionaisPorVenda> adpAdicionaisPorVenda;

    private ArrayAdapter<PonteAdicionais> adpAdicionais;
    private ArrayAdapter<PonteAdesoes> adpAdesoes;
    private ArrayAdapter<PonteFotos> adpFotos;
    private ArrayList<PonteAlertas> itemArrayListAlertas;

    Context context;
    /**
     * Current month already shifted to the 1..12 range.
     */
    private Integer mm;
    private Integer DiaAtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_cadastro);
        context = this;


        //IMPLEMENTACAO DE IMAGEM LOGOMARCA
        final File imgFile = new File(CaminhoSD + "logomenu.png");
        imgFile.exists();
        ImageView empresa = (ImageView) findViewById(R.id.ivLogomarca);
        empresa.setImageBitmap(BitmapFactory.decodeFile(CaminhoSD + "logomenu.png"));

        // Locale.ENGLISH keeps the digits ASCII whatever the device language is. Day and month are
        // zero-padded to two digits.
        dataatual = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        fab = (FloatingActionButton) findViewById(R.id.fab);
        //inicializacao preventiva de arrayLists
        itemArrayListAlertas = new ArrayList<PonteAlertas>();

        //PASSANDO OS TEXTVIEW E EDITTEXT E OUTROS, PARA AS VARIAVEIS
        //IMAGEVIEWS
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        ivGPS = (ImageView) findViewById(R.id.ivGPS );
        tvPosicaoGps = (TextView) findViewById(R.id.tvPosicaoGps ) ;
        ivAssinatura= (ImageView) findViewById(R.id.ivAssinatura);
        ivStatusTitular= (ImageView) findViewById(R.id.ivStatusTitular);
        ivStatusEndereco= (ImageView) findViewById(R.id.ivStatusEndereco);
        ivStatusDependentes= (ImageView) findViewById(R.id.ivStatusDependentes);
        ivStatusPlanos= (ImageView) findViewById(R.id.ivStatusPlanos);
        ivStatusFotos= (ImageView) findViewById(R.id.ivStatusFotos);
        ivStatusAdesao= (ImageView) findViewById(R.id.ivStatusAdesao);
        ivExcluir= (ImageView) findViewById(R.id.ivExcluir);
        //SEGMENTED RADIO BUTOM
        sgTipo = (SegmentedGroup) findViewById(R.id.sgTipo);
        rbVenda = (RadioButton) findViewById(R.id.rbVenda);
        rbTransferencia = (RadioButton) findViewById(R.id.rbTransferencia);

        //TEXTVIEWS
        tvVendaId = (TextView)findViewById(R.id.tvVendaId);
        tvDataVenda = (TextView)findViewById(R.id.tvDataVenda);

        //FRAMELAYOUTS
        flDadosCadastro= (FrameLayout) findViewById(R.id.flDadosCadastro);
        flDependentes = (FrameLayout) findViewById(R.id.flDependentes);
        flPlano = (FrameLayout) findViewById(R.id.flPlano);
        flFotos = (FrameLayout) findViewById(R.id.flFotos);
        flEnderecos = (FrameLayout) findViewById(R.id.flEnderecos);
        flEntrada = (FrameLayout) findViewById(R.id.flEntrada);

        //RadioButtom
        rbDados = (RadioButton) findViewById(R.id.btoDadosCadastro);
        btoEnderecos= (RadioButton) findViewById(R.id.btoEnderecos);
        // Starts the screen on the registration-data tab.
        rbDados.setChecked(true);

        //DADOS CADASTRAIS
        edtTitular = (EditText) findViewById(R.id.edtTitular);
        edtCpf = (EditText) findViewById(R.id.edtCpf);
        edtRG = (EditText) findViewById(R.id.edtRG);
        edtApelido = (EditText) findViewById(R.id.edtApelido);
        edtNaturalidade = (EditText) findViewById(R.id.edtNaturalidade);
        edtNaturalidadeUF = (EditText) findViewById(R.id.edtNaturalidadeUF);
        edtEstadoCivil = (EditText) findViewById(R.id.edtEstadoCivil);
        edtProfissao = (EditText) findViewById(R.id.edtProfissao);
        edtDataNascimento = (EditText) findViewById(R.id.edtDataNascimento);
        edtIdadeTitular = (EditText) findViewById(R.id.edtIdadeTitular);
        edtFiliacaoMae = (EditText) findViewById(R.id.edtFiliacaoMae);
        edtFiliacaoPai = (EditText) findViewById(R.id.edtFiliacaoPai);
        edtCelular = (EditText) findViewById(R.id.edtCelular);
        edtTelefone = (EditText) findViewById(R.id.edtTelefone);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtInstagram = (EditText) findViewById(R.id.edtInstagram);
        edtHorarioFinal = (EditText) findViewById(R.id.edtHorarioFinal);
        edtHorarioInicial = (EditText) findViewById(R.id.edtHorarioInicial);

        //ENDEREÇO RESIDENCIAL
        edtEnderecoRes = (EditText) findViewById(R.id.edtEnderecoRes);
        edtEnderecoNumeroRes = (EditText) findViewById(R.id.edtEnderecoNumeroRes);
        edtQuadraRes = (EditText) findViewById(R.id.edtQuadraRes);
        edtLoteRes = (EditText) findViewById(R.id.edtLoteRes);
        tvBairroRes= (TextView) findViewById(R.id.tvBairroRes);
        tvIdCidadeRes= (TextView) findViewById(R.id.tvIdCidadeRes);
        tvCidadeRes= (TextView) findViewById(R.id.tvCidadeRes);
        edtCepRes = (EditText) findViewById(R.id.edtCepRes);
        edtUFRes= (EditText) findViewById(R.id.edtUFRes);
        edtPontoReferenciaRes = (EditText) findViewById(R.id.edtPontoReferenciaRes);

        //ENDEREÇO COBRANÇA
        edtEnderecoCob = (EditText) findViewById(R.id.edtEnderecoCob);
        edtEnderecoNumeroCob = (EditText) findViewById(R.id.edtEnderecoNumeroCob);
        edtQuadraCob = (EditText) findViewById(R.id.edtQuadraCob);
        edtLoteCob = (EditText) findViewById(R.id.edtLoteCob);
        edtComplementoCob = (EditText) findViewById(R.id.edtComplementoCob);
        tvBairroCob= (TextView) findViewById(R.id.tvBairroCob);
        tvIdCidadeCob= (TextView) findViewById(R.id.tvIdCidadeCob);
        tvCidadeCob= (TextView) findViewById(R.id.tvCidadeCob);
        edtCepCob = (EditText) findViewById(R.id.edtCepCob);
        edtUFCob= (EditText) findViewById(R.id.edtUFCob);
        edtPontoReferenciaCob = (EditText) findViewById(R.id.edtPontoReferenciaCob);

        //PLANOS
        edtDataPrimeiraMensalidade = (EditText) findViewById(R.id.edtDataPrimeiraMensalidade);
        edtDiaCobranca = (EditText) findViewById(R.id.edtDiaCobranca);
        edtLocalPagamento = (EditText) findViewById(R.id.edtLocalPagamento);
        tvCidadePrestacaoServico =(TextView) findViewById(R.id.tvCidadePrestacaoServico);
        tvEmpresaConcorrente = (TextView) findViewById(R.id.tvEmpresaConcorrente);
        tvNomePlano= (TextView) findViewById(R.id.tvNomePlano);
        tvValorPlano= (TextView) findViewById(R.id.tvValorPlano);
        tvValorTotalPlano= (TextView) findViewById(R.id.tvValorTotalPlano);
        //Adicionais initialize
        lvAdicionaisPorVenda = (ListView) findViewById(R.id.lvAdicionaisPorVenda) ;
        lvAlertas = (ListView) findViewById(R.id.lvAlertas) ;
        tvRegional = (TextView) findViewById(R.id.tvRegional);
        edtDiasCarencia = (EditText) findViewById(R.id.edtDiasCarencia);
        edtDataCarencia = (EditText) findViewById(R.id.edtDataCarencia);
        //SPINNER
        spnSexoTitular = (Spinner) findViewById(R.id.spnSexoTitular);
        spnReligiao = (Spinner) findViewById(R.id.spnReligiao);
        spnEscolaridade= (Spinner) findViewById(R.id.spnEscolaridade);
        spnLogradouroCob = (Spinner) findViewById(R.id.spnLogradouroCob);
        spnLogradouroRes = (Spinner) findViewById(R.id.spnLogradouroRes);
        spnLocalVenda = (Spinner)findViewById(R.id.spnLocalVenda);

        //TOGGLEBUTTOM
        tbCelularWhats= (ToggleButton) findViewById(R.id.tbCelularWhats);
        tbTelefoneWhats = (ToggleButton) findViewById(R.id.tbTelefoneWhats);
        tbCasaPropria= (ToggleButton) findViewById(R.id.tbCasaPropria);
        tbCarencia= (ToggleButton) findViewById(R.id.tbCarencia);
        tbIndicacao= (ToggleButton) findViewById(R.id.tbIndicacao);
        tbAlfabetizado = (ToggleButton) findViewById(R.id.tbAlfabetizado);
        tbMesmoEndereco= (ToggleButton) findViewById(R.id.tbMesmoEndereco);
        edtIndicacaoNome= (EditText) findViewById(R.id.edtIndicacaoNome);
        edtPreContrato= (EditText) findViewById(R.id.edtPreContrato);
        edtCobrador = (EditText) findViewById(R.id.edtCobrador) ;
        edtCobradorId= (EditText) findViewById(R.id.edtCobradorId);
        edtTaxasTransferidas = (EditText) findViewById(R.id.edtTaxasTransferidas);
        edtValorOutraEmpresa = (EditText) findViewById(R.id.edtValorOutraEmpresa);
        spnMotivoTransferencia = (Spinner) findViewById(R.id.spnMotivoTransferencia);

        spnFamilia= (Spinner) findViewById(R.id.spnFamilia);
        tvValorAdesao= (TextView) findViewById(R.id.tvValorAdesao) ;
        tvTipoAdesao= (TextView) findViewById(R.id.tvTipoAdesao) ;

        llBairroResid2= (LinearLayout)findViewById(R.id.llBairroResid2);
        llCidadeResid2= (LinearLayout)findViewById(R.id.llCidadeResid2);
        llBairroCobranca= (LinearLayout)findViewById(R.id.llBairroCobranca);
        llCidadeCobranca= (LinearLayout)findViewById(R.id.llCidadeCobranca);


        llTipoAdesao= (LinearLayout)findViewById(R.id.llTipoAdesao);
        llTipoPagamentoAdesao= (LinearLayout)findViewById(R.id.llTipoPagamentoAdesao);
        llAssinatura= (LinearLayout)findViewById(R.id.llAssinatura);
        llIndicacaoNome = (LinearLayout)findViewById(R.id.llIndicacaoNome);
        llCobrador = (LinearLayout)findViewById(R.id.llCobrador);
        llEnderecoResidencialDados= (LinearLayout)findViewById(R.id.llEnderecoResidencialDados);
        // These sections start hidden. Later choices, such as the sale type, decide when they
        // appear.
        llEnderecoResidencialDados.setVisibility(View.GONE);

        llTipoVenda = (LinearLayout)findViewById(R.id.llTipoVenda);
        llCidadePestacaoServico = (LinearLayout)findViewById(R.id.llCidadePestacaoServico);
        llEmpresaTranferencia = (LinearLayout)findViewById(R.id.llEmpresaTranferencia);
        llFamilia =(LinearLayout) findViewById(R.id.llFamilia);

        llEmpresaTranferencia.setVisibility(View.GONE);
        llCobrador.setVisibility(View.GONE);

        lvAdicionaisPorVenda = (ListView) findViewById(R.id.lvAdicionaisPorVenda);
        //BUTTOM
        btoAdicionarFotos = (Button) findViewById(R.id.btoAdicionarFotos);
        btoCancelarAdesao = (Button) findViewById(R.id.btoCancelarAdesao);
        btoColetarAssinatura = (ImageButton) findViewById(R.id.btoColetarAssinatura);
        btoAdicionarAdicional = (Button) findViewById(R.id.btoAdicionarAdicional);
        btoAdicionarAlterarDependente = (Button) findViewById(R.id.btoAdicionarAlterarDependente);



        //IMAGEVIEW CARTAO RECORRENTE
        ivCartaoRecorrente = (ImageView) findViewById(R.id.ivCartaoRecorrente);
        ivCartaoRecorrente.setVisibility(View.GONE);

        //IMAGEVIEW STATUS DO ENVIO DO CADASTRO
        ivStatusEnvioCadastro = (ImageView) findViewById(R.id.ivStatusEnvioCadastro);

        //ToggleButtom
        tbCelularWhats.setEnabled(false);
        tbTelefoneWhats.setEnabled(false);

        //MASCARAR DADOS CADASTRO
        //Mascara para os celular e telefone
        SimpleMaskFormatter smf = new SimpleMaskFormatter("(NN)N-NNNN-NNNN");
        MaskTextWatcher Celular = new MaskTextWatcher(edtCelular, smf);
        MaskTextWatcher Telefone = new MaskTextWatcher(edtTelefone, smf);
        edtCelular.addTextChangedListener(Celular);
        edtTelefone.addTextChangedListener(Telefone);

        //Mascara para as datas de nascimento
        SimpleMaskFormatter smfData = new SimpleMaskFormatter("NN/NN/NNNN");
        MaskTextWatcher MascaraData = new MaskTextWatcher(edtDataNascimento, smfData);
        edtDataNascimento.addTextChangedListener(MascaraData);

        //Mascara para o CPF
        SimpleMaskFormatter smfCPF = new SimpleMaskFormatter("NNN.NNN.NNN-NN");
        MaskTextWatcher MascaraCPF = new MaskTextWatcher(edtCpf, smfCPF);
        edtCpf.addTextChangedListener(MascaraCPF);

        //Mascara para os CEPS RESIDENCIAL E COBRANCA
        SimpleMaskFormatter smfCEP = new SimpleMaskFormatter("NN.NNN-NNN");
        MaskTextWatcher MascaraCEPRes = new MaskTextWatcher(edtCepRes, smfCEP);
        edtCepRes.addTextChangedListener(MascaraCEPRes);
        MaskTextWatcher MascaraCEPCob = new MaskTextWatcher(edtCepCob, smfCEP);
        edtCepCob.addTextChangedListener(MascaraCEPCob);

        //Mascara para os horarios inical e final de atendimento
        SimpleMaskFormatter smfHorarios = new SimpleMaskFormatter("NN:NN");
        MaskTextWatcher MascaraHorarioInicial = new MaskTextWatcher(edtHorarioInicial, smfHorarios);
        MaskTextWatcher MascaraHorarioFinal = new MaskTextWatcher(edtHorarioFinal, smfHorarios);
        edtHorarioInicial.addTextChangedListener(MascaraHorarioInicial);
        edtHorarioFinal.addTextChangedListener(MascaraHorarioFinal);

        //Mascara para UF res e cobrança
        SimpleMaskFormatter smfUF = new SimpleMaskFormatter("LL");
        MaskTextWatcher MascaraUFCob = new MaskTextWatcher(edtUFCob, smfUF);
        edtUFCob.addTextChangedListener(MascaraUFCob);
        MaskTextWatcher MascaraUFRes = new MaskTextWatcher(edtUFRes, smfUF);
        edtUFRes.addTextChangedListener(MascaraUFRes);

        //BUNDLE RECEBIMENTO DE PARAMETROS
        Bundle extras = this.getIntent().getExtras();
        String Query;
        //BUSCA VENDEDOR ID
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string, not null, when the seller was never stored.
        VendedorId = prefs.getString("VendedorId", "");
        Vendedor = prefs.getString("Vendedor", "");
        //BUSCA API WHATSAPP DA EMPRESA
        APIW_Endereco = prefs.getString("API_Whatsapp_Endereco", "");
        APIW_Token = prefs.getString("API_Whatsapp_Token", "");
        //BUSCA SE USAR IDADE MAXIMA
        UsarIdadeMaximaTitularPadrao= prefs.getString("UsarIdadeMaximaTitular", "NAO");
        PermiteSoMenorIdade= prefs.getString("PermiteSoMenorIdade", "NAO");
        TipodeConexao = prefs.getString("TipodeConexao", "MYSQL");
        if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
            IdadeMaximaPadrao= prefs.getInt("IdadeMaximaTitular", 999);
        }

        // The family picker shows only for the GOLDSYSTEM connection type. The default, MYSQL,
        // hides it.
        if(TipodeConexao.equals("GOLDSYSTEM")){
            llFamilia.setVisibility(View.VISIBLE);
        } else {
            llFamilia.setVisibility(View.GONE);
        }


        //CONEXAO COM O BANDO DE DADOS
        try
        {
            // The connection must be opened before preencheDados, the adapters and the spinner
            // listeners below, since all of them query through conn. A SQLException only shows a
            // dialog, and onCreate carries on.
            database =new BancodeDados(this);
            conn = database.getWritableDatabase();
            Query= "SELECT * FROM vendedor";
            Cursor SC= conn.rawQuery(Query,null);
            SC.moveToFirst();

        } catch (SQLException e) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + e.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }

        // Extras mean an existing sale is being edited. No extras means a new record, and the
        // seller must choose its type first.
        if(extras != null) {
            ID = extras.getInt("Chave_IdVenda");
            //CHAMA A ROTINA DE PREENCHER DADOS
            preencheDados();
        } else {
            //PERGUNTA SE O CADASTRO E VENDA OU TRANSFERENCIA
            AlertDialog.Builder janela = new AlertDialog.Builder(this);
            // show() does not block, so the rest of onCreate runs before either button is pressed.
            // Tipo and TipoContrato stay unset until the user chooses.
            janela.setTitle("Inclusão de Associado");
            janela.setIcon(R.drawable.associados);
            janela.setMessage("Este cadastro e um ?");
            janela.setPositiveButton("NOVO ASSOCIADO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new member starts with the waiting-period toggle on and the
                    // transfer-company section hidden.
                    Tipo="VENDA";
                    TipoContrato="INCLUSAO";
                    llEmpresaTranferencia.setVisibility(View.GONE);
                    tbCarencia.setChecked(true);
                    rbVenda.setChecked(true);
                    rbTransferencia.setChecked(false);
                    //funcao de coletar o GPS enquanto outros processos ocorrem
                    ColetarCordenadasGPS();
                    dialog.cancel();

                }
            });
            janela.setNegativeButton("TRANSFERÊNCIA", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A transfer starts with the waiting period off and shows the section for the
                    // previous company.
                    Tipo="TRANSFERENCIA";
                    TipoContrato="TRANSFERENCIA";
                    llEmpresaTranferencia.setVisibility(View.VISIBLE);
                    tbCarencia.setChecked(false);
                    rbVenda.setChecked(false);
                    rbTransferencia.setChecked(true);
                    //funcao de coletar o GPS enquanto outros processos ocorrem
                    ColetarCordenadasGPS();
                    dialog.cancel();
                }
            });
            janela.show();
        }



        //"LIGACAO" DA LISTVIEWS COM A LAYOUT XML
        lvDependentes = (ListView) findViewById(R.id.lvDependentes);
        // Both this list and lstFotos report to this activity's onItemClick.
        lvDependentes.setOnItemClickListener(this);
        adpDependentes = mostraDependentes(this);
        lvDependentes.setAdapter(adpDependentes);
        //lvAdicionaisPorVenda
        adpAdicionaisPorVenda= mostraAdicionaisPorVenda(this);
        lvAdicionaisPorVenda.setAdapter(adpAdicionaisPorVenda);
        adpAdicionais= filtraAdicionaisPorDependente(this);
        //LVADESOES
        lvAdesoes= (ListView) findViewById(R.id.lvAdesoes);
        adpAdesoes= mostraAdesoes(this);
        lvAdesoes.setAdapter(adpAdesoes);
        //FOTOS
        lstFotos = (GridView) findViewById(R.id.lvFotos);
        lstFotos.setOnItemClickListener(this);
        adpFotos= mostraFotos(this);
        lstFotos.setAdapter(adpFotos);

        //PEGA A DATA ATUAL DO PC
        Calendar dataAtual = Calendar.getInstance();
        int dia = dataAtual.get(Calendar.DAY_OF_MONTH);        //dia atual
        mm = dataAtual.get(Calendar.MONTH);         //mes atual
        yy = dataAtual.get(Calendar.YEAR);          //ano atual
        DiaAtual= dia;
        mm = mm + 1;
        if (mm == 13) {
            mm = 1;
        }

        //BOTAO SALVAR
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SalvarDados();
            }
        });

        //metodo de excluir venda
        ivExcluir.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(Status.equals("PENDENTE")) {
                    AlertDialog.Builder janela = new AlertDialog.Builder(VendasCadastro.this);
                    janela.setTitle("Exclusão de Venda");
                    janela.setIcon(R.drawable.lixeira);
                    janela.setMessage("Deseja realmente excluir essa venda?");
                    janela.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The sale's adhesions, dependents, add-ons and photos are removed
                            // before the sale row itself. All rows are matched by the string
                            // VendaID.
                            conn.execSQL("DELETE from adesaoporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from dependentes WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from adicionalporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from fotosporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from vendacadastro WHERE VendaId=?", new Object[]{VendaID});
                            // Closes the screen, so nothing here touches the deleted record again.
                            finish();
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
                return true;
            }
        });

        // Maps the shown religion name to its id in column 1 of religiao. If no row matches,
        // ReligiaoId keeps its previous value. A Spinner also fires onItemSelected on its first
        // layout, so this runs without any user action too.
        spnReligiao.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
              {
                  public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
                  {
                      Cursor C;
                      String  sql;
                      String Texto;
                      Texto= spnReligiao.getSelectedItem()+"";
                      sql="SELECT * FROM religiao WHERE religiao=?";
                      C= conn.rawQuery(sql , new String[]{Texto});
                      if(C.moveToFirst()) {
                          ReligiaoId= C.getString(1);
                      }
                  }
                  public void onNothingSelected(AdapterView<?> parent) {
                  }
              }
        );
        // Same lookup for the place of sale: the LocalVendaId of the row whose name equals the
        // shown text.
        spnLocalVenda.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
                                               {
                                                   public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
                                                   {
                                                       String Query, Texto;
                                                       Texto=spnLocalVenda.getSelectedItem()+"";
                                                       Query= "SELECT LocalVendaId FROM LocalVenda WHERE LocalVenda =?";
                                                       Cursor C = conn.rawQuery(Query, new String[]{Texto});
                                                       if(C.moveToFirst())
                                                       {

                                                           LocalVendaId = C.getString(0);

                                                       }
                                                   }
                                                   public void onNothingSelected(AdapterView<?> parent) {
                                                   }
                                               }
        );
        // Same lookup for the family. Its selection matters only when llFamilia is visible.
        spnFamilia.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
                                                 {
                                                     public void onItemSelected(AdapterView<?> parent, View view,int position, long id)
                                                     {
                                                         String Query, Texto;
                                                         Texto=spnFamilia.getSelectedItem()+"";
                                                         Query= "SELECT FamiliaId FROM Familia WHERE Familia =?";
                                                         Cursor C = conn.rawQuery(Query, new String[]{Texto});
                                                         if(C.moveToFirst())
                                                         {

                                                             FamiliaId = C.getString(0);

                                                         }
                                                     }
                                                     public void onNothingSelected(AdapterView<?> parent) {
                                                     }
                                                 }
        );

        // Settling an adhesion is allowed only once the registration is complete and not yet sent.
        // "PENDENTE" warns the user, "ENVIADO" ignores the tap silently, and an installment
        // already "PAGO" only shows a toast.
        lvAdesoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               PonteAdesoes ItemPosicionar = adpAdesoes.getItem(position);
                if(Status.equals("PENDENTE")) {
                    AlertDialog.Builder dlg = new AlertDialog.Builder (VendasCadastro.this);
                    dlg.setMessage("ATENÇÃO, não e possivel baixar adesão, cadastro faltando dados, verifique!!! ");
                    dlg.setNeutralButton("OK", null);
                    dlg.show();
                } else if(!Status.equals("ENVIADO")) {
                   if(ItemPosicionar.getSituacao().equals("PAGO")){
                       Toast.makeText(VendasCadastro.this, "ATENÇÃO, adesão ja foi baixada, não pode ser editada", Toast.LENGTH_SHORT).show();
                   } else {
                       Bundle parametros = new Bundle();
                       Intent intBaixarVenda= new Intent(VendasCadastro.this, VendasBaixaAdesao.class);

                       parametros.putInt("Chave_Id", ItemPosicionar.getId());
                       parametros.putString("Chave_VendaId", VendaID);
                       parametros.putString("Chave_DataVencimento", ItemPosicionar.getDataVencimento());
                       parametros.putDouble("Chave_Valor", ItemPosicionar.getValorTitulo());
                       parametros.putInt("Chave_Parcela", ItemPosicionar.getParcela());
                       //passando dados para cobrança
                       parametros.putString("Chave_Titular", edtTitular.getText().toString());
                       parametros.putString("Chave_CPF", edtCpf.getText().toString());
                       parametros.putString("Chave_Endereco", edtEnderecoCob.getText().toString());
                       parametros.putString("Chave_Bairro", tvBairroCob.getText().toString());
                       parametros.putString("Chave_Cidade", tvCidadeCob.getText().toString());
                       parametros.putString("Chave_Telefone", edtCelular.getText().toString());
                       parametros.putString("Chave_Plano",tvNomePlano.getText().toString());

                       intBaixarVenda.putExtras(parametros);

                       // The result returns under RESQUESTABIRBAIXAADESAO.
                       startActivityForResult(intBaixarVenda, RESQUESTABIRBAIXAADESAO);
                   }
                }
            }
        });


        // Age is recalculated only when focus leaves a non-empty birth-date field.
        edtDataNascimento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean onFocus) {
                try
                {
                    // Ao perder o foco com data preenchida, calcula a idade
                    if (!onFocus && !edtDataNascimento.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        try {
                            //ATUALIZA A IDADE DO ASSOCIADO TITULAR
                            edtIdadeTitular.setText(calculaidade("" + edtDataNascimento.getText().toString(), dataatual) + " ANOS");

                            IdadeTitular= Integer.parseInt(calculaidade("" + edtDataNascimento.getText().toString(), dataatual));

                        } catch (ParseException e) {
                            // A date that fails to parse is only logged, and the age fields keep
                            // their earlier values.
                            e.printStackTrace();

                        }
                    }
                }
                catch(Exception e)
                {
                    // Other failures, such as a result that Integer.parseInt rejects, show the
                    // message in a toast.
                    Toast.makeText(
                            getApplicationContext(),
                            "error: "+e.getMessage()
                            , Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
