package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAdesoes;
import fendafen.com.hsvendas.Dominio.PonteAdicionais;
import fendafen.com.hsvendas.Dominio.PonteAdicionaisPorVenda;
import fendafen.com.hsvendas.Dominio.PonteAlertas;
import fendafen.com.hsvendas.Dominio.PonteDependentes;
import fendafen.com.hsvendas.Dominio.PonteFiliais;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.Dominio.PonteVendas;
import fendafen.com.hsvendas.Utilitarios.GPSTracker;
import fendafen.com.hsvendas.Utilitarios.ValidaCPF;
import fendafen.com.hsvendas.Utilitarios.ValidaData;

import info.hoang8f.android.segmented.SegmentedGroup;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Sales registration activity. Pressing the back key asks the user to
 * confirm closing the screen.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PonteFiliais ponteFiliais;
    private PonteVendas ponteVendas;
    private PonteAdicionais ponteAdicionais;
    private PonteAdicionaisPorVenda ponteAdicionaisPorVenda;
    private ArrayList<PonteAlertas> itemArrayListAlertas;
    private PonteDependentes ponteDependentes;
    private PonteFotos ponteFotos;

    private ArrayAdapter<PonteAdesoes> adpAdesoes;
    private ArrayAdapter<PonteFotos> adpFotos;
    private ArrayAdapter<PonteAdicionais> adpAdicionais;
    private ArrayAdapter<PonteAdicionaisPorVenda> adpAdicionaisPorVenda;
    private ArrayAdapter<PonteDependentes> adpDependentes;

    private ListView lvAlertas;
    private GridView lstFotos;
    private ListView lvAdesoes;
    private ListView lvDependentes;
    private ListView lvAdicionaisPorVenda;

    int RESQUESTABIRGPS = 10;
    int RESQUESTABIRBAIXAADESAO = 15;
    private static final int REQUEST_PESQUISA_CIDADE_COBRANCA = 4;
    private static final int REQUEST_PESQUISA_CEP = 114;
    private static final int REQUEST_PESQUISA_CEP_RESIDENCIAL = 115;

    /**
     * Root of external storage plus "HsVendas/". The trailing slash lets a file name be appended
     * directly.
     */
    String CaminhoSD = Environment.getExternalStorageDirectory() +
            File.separator + "HsVendas/";

    /**
     * Always two decimals: 12.5 formats as "12.50" and 3 as "3.00". Rounding is DecimalFormat's
     * default HALF_EVEN.
     */
    DecimalFormat precision = new DecimalFormat("0.00");

    ValidaCPF validaCPF = new ValidaCPF();

    ValidaData validaData = new ValidaData();

    /**
     * Starts as "EM ABERTO". Only the value "PAGO" stops the save when the screen is closed with
     * back.
     */
    String formattedDate, SituacaoAdesao = "EM ABERTO";

    int QuantidadeDependentes = 0;
    int QuantidadeFotos = 0;
    int MaximoDependentes = 0;
    int MaximoDependentesPlano = 0;
    int DiasCarenciaInicial = 0;
    int IdadeTitular = 0;
    int IdadeMaxima = 0;
    int IdadeMaximaPadrao = 0;

    String FotoCadastro = "NAO";
    String DocumentoPendente = "NAO";

    private Integer mm;
    private Integer yy;
    private Integer DiaAtual;

    String APIW_Token, APIW_RotaImagem, APIW_RotaMensagem, APIW_Endereco, CaminhoRelatorioAPI;

    String CidadeIdCob, CidadeIdRes, BairroIdCob, BairroIdRes;
    String DataPrimeiraMensalidade, TipoContrato, HoraAtual;
    String Vendedor, VendedorId, LocalPagamentoId, ReligiaoId;
    String EstadoCivilId, CoordenadorId;
    String SupervisorId, EmpresaConcorrenteId, FilialId, TipodeConexao;
    String PlanoId, CidadePrestacaoId, TelefoneRegional, VendaID;

    String UsarIdadeMaximaTitularPadrao = "NAO";
    String PermiteSoMenorIdade = "NAO";

    String dataatual, ErroCadastro = "";
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the activity.
     */
    private final Handler mHandler = new Handler();

    /**
     * Boxed Doubles start at 0.00 instead of null, so arithmetic on them before any value is
     * loaded does not fail on unboxing.
     */
    Double ValorPlano = 0.00;
    Double ValorAdicionais = 0.00;
    Double ValorTotalContrato = 0.00;
    Double ValorAdicionaisDep = 0.00;
    Double Longitude = 0.00;
    Double Latitude = 0.00;
    Double ValorAdesao = 0.00;
    int ID, VisitaId, IDDependente;
    private boolean success = false;

    FrameLayout flEntrada, flDadosCadastro, flEnderecos, flPlano, flFotos, flDependentes;

    LinearLayout llCidadeCobranca, llCidadeResid2, llBairroCobranca, llCobrador;
    LinearLayout llCidadePestacaoServico, llBairroResid2, llTipoVenda, llTipoAdesao;
    LinearLayout llFamilia, llIndicacaoNome, llEnderecoResidencialDados;
    LinearLayout llEmpresaTranferencia;
    LinearLayout llTipoPagamentoAdesao;
    LinearLayout llAssinatura;
    SegmentedGroup sgTipo;
    RadioButton rbDados, rbVenda, btoEnderecos, rbTransferencia;
    Button btoAdicionarFotos, btoAdicionarAlterarDependente, btoAdicionarAdicional, btoCancelarAdesao;

    ToggleButton tbAlfabetizado, tbMesmoEndereco, tbCasaPropria, tbCarencia, tbIndicacao;
    ToggleButton tbCelularWhats, tbTelefoneWhats;
    /**
     * Guard for the back-key dialog; it must be 0 for the close confirmation to appear.
     */
    int quantidadeEsc = 0;

    TextView tvCidadeCob, tvCidadeRes, tvIdCidadeRes, tvIdCidadeCob, tvCidadePrestacaoServico;
    TextView tvPosicaoGps, tvDataVenda, tvValorAdesao, tvRegional, tvValorPlano, tvValorTotalPlano;
    TextView tvBairroCob, tvBairroRes, tvNomePlano, tvVendaId;
    TextView tvTipoAdesao, tvEmpresaConcorrente;

    ImageView ivGPS, ivAssinatura, ivStatus, ivExcluir, ivStatusAdesao, ivStatusPlanos;
    ImageView ivStatusEndereco, ivStatusDependentes, ivStatusFotos, ivStatusTitular, ivCartaoRecorrente;
    ImageView ivStatusEnvioCadastro;
    ImageButton btoColetarAssinatura;
    FloatingActionButton fab;
    String DiaEscolhidopgto = "00", Status = "PENDENTE", Tipo = "";
    String TipoPagamentoAdesao = "", PermiteEdicao = "NAO";
    String ArquivoFotoPrincipal = "", Alertas = "", CampoTelefoneVerificar = "";
    String AlteracaoAlerta = "NAO";
    String TemMaiorDeIdade = "NAO";
    String LocalVendaId = "", FamiliaId = "";
    Spinner spnLogradouroCob, spnLogradouroRes;
    Spinner spnSexoTitular, spnEscolaridade, spnReligiao, spnFamilia, spnMotivoTransferencia;
    Spinner spnLocalVenda;
    EditText edtHorarioInicial, edtHorarioFinal, edtValorOutraEmpresa, edtTaxasTransferidas;
    EditText edtTitular, edtTelefone, edtCelular, edtApelido, edtRG, edtCpf, edtDataNascimento, edtEnderecoRes;
    EditText edtEnderecoNumeroRes, edtQuadraRes, edtLoteRes, edtUFRes, edtPontoReferenciaRes, edtIdadeTitular;
    EditText edtDiaCobranca, edtDataPrimeiraMensalidade, edtCepCob, edtCepRes, edtEstadoCivil, edtProfissao;
    EditText edtNaturalidade, edtNaturalidadeUF, edtFiliacaoPai, edtFiliacaoMae, edtEmail;
    EditText edtEnderecoCob, edtEnderecoNumeroCob, edtQuadraCob, edtLoteCob, edtComplementoCob, edtPontoReferenciaCob;
    EditText edtDiasCarencia, edtPreContrato, edtIndicacaoNome, edtInstagram, edtLocalPagamento;
    EditText edtCobrador, edtCobradorId, edtDataCarencia, edtUFCob;

    GPSTracker gps;
    private ProgressDialog mProgressDialog;
    Context context;

    private BancodeDados database;

    private MyAppAdapterAlertas myAppAdapterAlertas;

    private SQLiteDatabase conn;

    /**
     * Back is handled here rather than by the default behaviour; every other key falls through to
     * the superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {

            // The confirmation dialog only opens while quantidadeEsc is 0. Choosing "No" sets it
            // back to 0 so a later back press asks again.
            if (quantidadeEsc == 0) {
                LayoutInflater inflater = LayoutInflater.from(VendasCadastro.this);
                // Inflated with a null parent because the view becomes the dialog's content, so
                // any layout parameters on its root element are not applied.
                View promptView = inflater.inflate(R.layout.alert_dialog_personalizada, null);
                final AlertDialog deleteDialog = new AlertDialog.Builder(VendasCadastro.this).create();
                deleteDialog.setView(promptView);
                TextView tvMensagem = promptView.findViewById(R.id.tvMensagem);
                tvMensagem.setText("Deseja realmente fechar a tela?");
                promptView.findViewById(R.id.btoSim).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // A sale whose SituacaoAdesao is "PAGO" is closed without saving. Any
                        // other state, including the initial "EM ABERTO", is stored first.
                        if (!SituacaoAdesao.equals("PAGO")) {
                            SalvarDados();
                        }

                        // finish() runs after SalvarDados() returns, so the save happens while the
                        // activity and its views still exist.
                        finish();
                    }
                });
                // event handler for negative button
                promptView.findViewById(R.id.btoNao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog leaves the screen and its entered data untouched.
                        deleteDialog.dismiss();
                        quantidadeEsc = 0;

                    }
                });
                deleteDialog.show();
            }
        }
        // The back key is always reported as consumed, even when no dialog opens, so the activity
        // never closes through the default back handling.
        return true;
    }


}
