/*
 * Edits one sale record in the local SQLite database: the vendacadastro row plus its dependents,
 * extras, photos and adhesion-fee installments, all linked through the VendaID string. onCreate
 * binds the views, reads preferences and opens the shared connection. It then either loads an
 * existing row through preencheDados, using the "Chave_IdVenda" extra, or asks whether the new
 * record is a sale or a transfer. Picker and child screens are started with numbered request
 * codes, and onActivityResult copies their results into fields and reloads the affected lists and
 * totals. SalvarDados first runs SomaAdicionais and VerificaCampos, then inserts the row on the
 * first save (ID 0) and derives VendaID, or updates it on later saves. A finished record can be
 * drawn onto a form image and sent to the holder's mobile number through WhatsApp, either by an
 * intent or by an HTTP API call in an AsyncTask.
 */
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
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.format.Time;
import android.util.Base64;
import android.util.Patterns;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import fendafen.com.hsvendas.Adapters.AdesoesArrayAdapter;
import fendafen.com.hsvendas.Adapters.AdicionaisPorVendaArrayAdapter;
import fendafen.com.hsvendas.Adapters.DependenteArrayAdapter;
import fendafen.com.hsvendas.Adapters.FotosArrayAdapter;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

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
    /**
     * Parsed form of the Alertas string, one PonteAlertas per "data#hora#texto" entry.
     * Carregaralertas clears and refills it, and the alert adapter's delete button removes from it
     * by the stored id before the string is rebuilt.
     */
    private ArrayList<PonteAlertas> itemArrayListAlertas;
    private PonteDependentes ponteDependentes;
    private PonteFotos ponteFotos;

    /**
     * Each adapter below is replaced, not refilled, whenever its list is reloaded, so code must
     * read the current field rather than keep an older reference.
     */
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

    /**
     * Request code for the GPS screen. onActivityResult handles this code before checking the
     * result, so a cancelled GPS screen is at least logged.
     */
    int RESQUESTABIRGPS = 10;
    /**
     * Request code for VendasBaixaAdesao. A successful return reloads the installments list, which
     * can switch the screen into the paid, read-only state.
     */
    int RESQUESTABIRBAIXAADESAO = 15;
    /**
     * The billing-city request code also triggers the "dia base" question when the chosen city
     * returns a base day above zero.
     */
    private static final int REQUEST_PESQUISA_CIDADE_COBRANCA = 4;
    private static final int REQUEST_PESQUISA_CEP = 114;
    private static final int REQUEST_PESQUISA_CEP_RESIDENCIAL = 115;

    /**
     * Base folder for the logo, the form template, the generated form and the "Assinaturas"
     * subfolder. It keeps the trailing slash so file names can be appended directly, as in
     * CaminhoSD + "logomenu.png".
     */
    String CaminhoSD = Environment.getExternalStorageDirectory() +
            File.separator + "HsVendas/";

    /**
     * Two-decimal formatter for every money value on screen. For example, 49.9 is shown as "49.90"
     * and 75.0 as "75.00".
     */
    DecimalFormat precision = new DecimalFormat("0.00");

    ValidaCPF validaCPF = new ValidaCPF();

    ValidaData validaData = new ValidaData();

    /**
     * SituacaoAdesao stays "EM ABERTO" until mostraAdesoes meets an installment with Situacao
     * PAGO. From then on the back key no longer saves, photos cannot be deleted and dependents
     * cannot be opened for editing.
     */
    String formattedDate, SituacaoAdesao = "EM ABERTO";

    /**
     * Dependent count compared against MaximoDependentes before a dependent screen is opened.
     * mostraDependentes recounts every row, and VerificaCampos recounts only Tipo 'DEPENDENTE'
     * rows when PermiteSoMenorIdade is "NAO".
     */
    int QuantidadeDependentes = 0;
    int QuantidadeFotos = 0;
    /**
     * MaximoDependentes is the plan limit plus one for each "DEPENDENTE EXTRA" row in
     * adicionalporvenda. MaximoDependentesPlano keeps the bare plan limit so the sum can be
     * rebuilt from it.
     */
    int MaximoDependentes = 0;
    int MaximoDependentesPlano = 0;
    /**
     * Number of days CalcularDataCarencia adds to its base date. It comes from the plan, or from
     * the CarenciaPadraoDias preference when CarenciaPadrao is not "NAO".
     */
    int DiasCarenciaInicial = 0;
    int IdadeTitular = 0;
    int IdadeMaxima = 0;
    /**
     * Read from preferences only when UsarIdadeMaximaTitular is "SIM" (default 999), and then it
     * replaces the plan's maximum age. Otherwise it stays 0 and is never used.
     */
    int IdadeMaximaPadrao = 0;

    /**
     * FotoCadastro becomes "SIM" once a photo row has Principal "SIM". DocumentoPendente becomes
     * "SIM" once any row still has the "SEM FOTO" placeholder. VerificaCampos resets both before
     * counting.
     */
    String FotoCadastro = "NAO";
    String DocumentoPendente = "NAO";

    /**
     * Month (1 to 12), year and day of month taken in onCreate. SalvarDados concatenates them into
     * VendaID.
     */
    private Integer mm;
    private Integer yy;
    private Integer DiaAtual;

    /**
     * The WhatsApp API address and token come from preferences in onCreate. CaminhoRelatorioAPI is
     * the file name that EnviarWhatsViaAPI encodes and sends.
     */
    String APIW_Token, APIW_RotaImagem, APIW_RotaMensagem, APIW_Endereco, CaminhoRelatorioAPI;

    /**
     * Database ids chosen on picker screens. They are kept apart from the visible names because
     * the names alone are what the text views show.
     */
    String CidadeIdCob, CidadeIdRes, BairroIdCob, BairroIdRes;
    String DataPrimeiraMensalidade, TipoContrato, HoraAtual;
    String Vendedor, VendedorId, LocalPagamentoId, ReligiaoId;
    String EstadoCivilId, CoordenadorId;
    String SupervisorId, EmpresaConcorrenteId, FilialId, TipodeConexao;
    String PlanoId, CidadePrestacaoId, TelefoneRegional, VendaID;

    String UsarIdadeMaximaTitularPadrao = "NAO";
    String PermiteSoMenorIdade = "NAO";

    /**
     * dataatual is today as dd/MM/yyyy and is the default base for the age and grace-period dates.
     * ErroCadastro collects one line per failed mandatory check and is rebuilt on every
     * VerificaCampos call.
     */
    String dataatual, ErroCadastro = "";
    /**
     * Main-thread Handler. showProgress and dismissProgress post through it, so they can be called
     * from AsyncTask callbacks, and a dismiss always runs after the show posted before it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Money values for the contract. ValorTotalContrato is always recomputed by SomaAdicionais as
     * ValorPlano plus ValorAdicionais, so saved totals depend on it running first.
     */
    Double ValorPlano = 0.00;
    Double ValorAdicionais = 0.00;
    Double ValorTotalContrato = 0.00;
    Double ValorAdicionaisDep = 0.00;
    /**
     * A Longitude of exactly 0 is treated everywhere as "no GPS position collected", which keeps
     * the record pending.
     */
    Double Longitude = 0.00;
    Double Latitude = 0.00;
    Double ValorAdesao = 0.00;
    /**
     * ID is the local vendacadastro row id and 0 means the sale has never been inserted. VisitaId
     * links the newest visit row on the first save. IDDependente is the dependent being edited.
     */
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
     * The close dialog opens only while this counter is 0. The "No" button sets it back to 0.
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
    /**
     * Status starts as "PENDENTE" and is replaced by the stored Status when a sale is loaded. It
     * gates deleting, editing installments, signatures and sending the form.
     */
    String DiaEscolhidopgto = "00", Status = "PENDENTE", Tipo = "";
    /**
     * TipoPagamentoAdesao is empty until an adhesion payment type is chosen, and empty keeps the
     * record pending. PermiteEdicao is "SIM" only for stored statuses PENDENTE and AGUARDANDO.
     */
    String TipoPagamentoAdesao = "", PermiteEdicao = "NAO";
    /**
     * Alertas stores every alert as "data#hora#texto@" entries joined in one string, which is what
     * gets saved to the row. CampoTelefoneVerificar records which phone field a WhatsApp check
     * should update.
     */
    String ArquivoFotoPrincipal = "", Alertas = "", CampoTelefoneVerificar = "";
    String AlteracaoAlerta = "NAO";
    String TemMaiorDeIdade = "NAO";
    /**
     * Ids of the selected place of sale and family. The spinner listeners fill them by looking up
     * the selected label.
     */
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

    /**
     * One writable connection is opened in onCreate and shared by every query and update in this
     * activity.
     */
    private BancodeDados database;

    private MyAppAdapterAlertas myAppAdapterAlertas;

    private SQLiteDatabase conn;

    /**
     * Consumes every back press by returning true, so the system never closes the screen by
     * itself. Only a confirmed "Sim" saves (unless the adhesion is paid) and finishes. Other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {

            if (quantidadeEsc == 0) {
                LayoutInflater inflater = LayoutInflater.from(VendasCadastro.this);
                View promptView = inflater.inflate(R.layout.alert_dialog_personalizada, null);
                final AlertDialog confirmDialog = new AlertDialog.Builder(VendasCadastro.this).create();
                confirmDialog.setView(promptView);
                TextView tvMensagem = promptView.findViewById(R.id.tvMensagem);
                tvMensagem.setText("Deseja realmente fechar a tela?");
                promptView.findViewById(R.id.btoSim).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // A paid adhesion means the record is locked, so closing skips SalvarDados
                        // rather than writing status and field updates again.
                        if (!SituacaoAdesao.equals("PAGO")) {
                            SalvarDados();
                        }

                        finish();
                    }
                });
                // event handler for negative button
                promptView.findViewById(R.id.btoNao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        quantidadeEsc = 0;

                    }
                });
                confirmDialog.show();
            }
        }
        return true;
    }


    /**
     * Binds every view, applies input masks, reads preferences, opens the database, then either
     * loads the sale given by "Chave_IdVenda" or asks for the sale type, and finally wires lists
     * and listeners. preencheDados must run after the views are bound and before the list adapters
     * load, because those adapters query by the VendaID it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_cadastro);
        context = this;


        //IMPLEMENTACAO DE IMAGEM LOGOMARCA
        final File imgFile = new File(CaminhoSD + "logomenu.png");
        imgFile.exists();
        ImageView empresa = (ImageView) findViewById(R.id.ivLogomarca);
        // decodeFile returns null when logomenu.png is missing or unreadable, so the logo view is
        // simply left empty.
        empresa.setImageBitmap(BitmapFactory.decodeFile(CaminhoSD + "logomenu.png"));

        // Today's date as "dd/MM/yyyy", for example "09/03/2025". calculaidade,
        // CalcularDataCarencia and the calendar's no-past-date check all parse this exact pattern.
        dataatual = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());

        // The floating button is the save button. preencheDados hides it when editing is not
        // allowed or the sale was sent, and mostraAdesoes hides it once an installment is paid.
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
        // The personal-data section is the selected tab when the screen opens.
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
        // The residential block starts hidden, matching "same address as billing". preencheDados
        // shows it when the stored MesmoEnderecoCob is not "SIM".
        llEnderecoResidencialDados.setVisibility(View.GONE);

        llTipoVenda = (LinearLayout)findViewById(R.id.llTipoVenda);
        llCidadePestacaoServico = (LinearLayout)findViewById(R.id.llCidadePestacaoServico);
        llEmpresaTranferencia = (LinearLayout)findViewById(R.id.llEmpresaTranferencia);
        llFamilia =(LinearLayout) findViewById(R.id.llFamilia);

        // The transfer block and the collector block start hidden. The sale-type choice and the
        // payment-place result reveal them.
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
        // Phone mask shared by both fields, with N positions taking digits. Typing 62999998888
        // shows "(62)9-9999-8888", which is 15 characters, and VerificaCampos treats a mobile
        // shorter than 15 characters as incomplete.
        MaskTextWatcher Celular = new MaskTextWatcher(edtCelular, smf);
        MaskTextWatcher Telefone = new MaskTextWatcher(edtTelefone, smf);
        edtCelular.addTextChangedListener(Celular);
        edtTelefone.addTextChangedListener(Telefone);

        //Mascara para as datas de nascimento
        SimpleMaskFormatter smfData = new SimpleMaskFormatter("NN/NN/NNNN");
        // Birth-date mask: "15061990" is shown as "15/06/1990", the dd/MM/yyyy text that
        // calculaidade and ValidaData parse.
        MaskTextWatcher MascaraData = new MaskTextWatcher(edtDataNascimento, smfData);
        edtDataNascimento.addTextChangedListener(MascaraData);

        //Mascara para o CPF
        SimpleMaskFormatter smfCPF = new SimpleMaskFormatter("NNN.NNN.NNN-NN");
        // CPF mask: "12345678901" is shown as "123.456.789-01". The masked text is what gets
        // validated and stored.
        MaskTextWatcher MascaraCPF = new MaskTextWatcher(edtCpf, smfCPF);
        edtCpf.addTextChangedListener(MascaraCPF);

        //Mascara para os CEPS RESIDENCIAL E COBRANCA
        SimpleMaskFormatter smfCEP = new SimpleMaskFormatter("NN.NNN-NNN");
        // The same CEP mask is used for both address blocks. Each field gets its own watcher
        // because a watcher is bound to one EditText.
        MaskTextWatcher MascaraCEPRes = new MaskTextWatcher(edtCepRes, smfCEP);
        edtCepRes.addTextChangedListener(MascaraCEPRes);
        MaskTextWatcher MascaraCEPCob = new MaskTextWatcher(edtCepCob, smfCEP);
        edtCepCob.addTextChangedListener(MascaraCEPCob);

        //Mascara para os horarios inical e final de atendimento
        SimpleMaskFormatter smfHorarios = new SimpleMaskFormatter("NN:NN");
        // Contact hours are masked as "HH:MM", for example "0830" becomes "08:30".
        MaskTextWatcher MascaraHorarioInicial = new MaskTextWatcher(edtHorarioInicial, smfHorarios);
        MaskTextWatcher MascaraHorarioFinal = new MaskTextWatcher(edtHorarioFinal, smfHorarios);
        edtHorarioInicial.addTextChangedListener(MascaraHorarioInicial);
        edtHorarioFinal.addTextChangedListener(MascaraHorarioFinal);

        //Mascara para UF res e cobrança
        SimpleMaskFormatter smfUF = new SimpleMaskFormatter("LL");
        // State fields accept two letters ("LL"). Each one again needs its own watcher instance.
        MaskTextWatcher MascaraUFCob = new MaskTextWatcher(edtUFCob, smfUF);
        edtUFCob.addTextChangedListener(MascaraUFCob);
        MaskTextWatcher MascaraUFRes = new MaskTextWatcher(edtUFRes, smfUF);
        edtUFRes.addTextChangedListener(MascaraUFRes);

        //BUNDLE RECEBIMENTO DE PARAMETROS
        Bundle extras = this.getIntent().getExtras();
        // Extras are null when the screen is opened for a new sale. That null check below is what
        // selects between loading and creating.
        String Query;
        //BUSCA VENDEDOR ID
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // VendedorId becomes the first part of VendaID on the first save, so an empty preference
        // gives a VendaID without a seller prefix.
        VendedorId = prefs.getString("VendedorId", "");
        Vendedor = prefs.getString("Vendedor", "");
        //BUSCA API WHATSAPP DA EMPRESA
        APIW_Endereco = prefs.getString("API_Whatsapp_Endereco", "");
        APIW_Token = prefs.getString("API_Whatsapp_Token", "");
        //BUSCA SE USAR IDADE MAXIMA
        UsarIdadeMaximaTitularPadrao= prefs.getString("UsarIdadeMaximaTitular", "NAO");
        // PermiteSoMenorIdade "NAO" makes VerificaCampos scan the dependents' ages. TipodeConexao
        // defaults to "MYSQL" and only "GOLDSYSTEM" changes behaviour here.
        PermiteSoMenorIdade= prefs.getString("PermiteSoMenorIdade", "NAO");
        TipodeConexao = prefs.getString("TipodeConexao", "MYSQL");
        // The default maximum age is read only in this case. Otherwise IdadeMaximaPadrao stays 0
        // and the plan's IdadeMaxima is used instead.
        if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
            IdadeMaximaPadrao= prefs.getInt("IdadeMaximaTitular", 999);
        }

        // Under GOLDSYSTEM the family spinner is shown and VerificaCampos requires a family. The
        // billing CEP search is also disabled there.
        if(TipodeConexao.equals("GOLDSYSTEM")){
            llFamilia.setVisibility(View.VISIBLE);
        } else {
            llFamilia.setVisibility(View.GONE);
        }


        //CONEXAO COM O BANDO DE DADOS
        try
        {
            // Opens the writable connection kept in conn for the whole activity. An SQLException
            // here only shows a dialog with its message.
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

        // An existing sale: ID is the local row id passed by the caller, and getInt gives 0 when
        // that key is absent.
        if(extras != null) {
            ID = extras.getInt("Chave_IdVenda");
            //CHAMA A ROTINA DE PREENCHER DADOS
            preencheDados();
        } else {
            // A new sale needs the place-of-sale and family lists too (preencheDados loads them on edit).
            carregarLocalVenda();
            carregarFamilia();
            //PERGUNTA SE O CADASTRO E VENDA OU TRANSFERENCIA
            AlertDialog.Builder janela = new AlertDialog.Builder(this);
            // Every new record must be classified. Each button sets Tipo and TipoContrato, shows
            // or hides the transfer block, presets the grace toggle and starts a GPS read.
            janela.setTitle("Inclusão de Associado");
            janela.setIcon(R.drawable.associados);
            janela.setMessage("Este cadastro e um ?");
            janela.setPositiveButton("NOVO ASSOCIADO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // New sale: grace period on, transfer block hidden, TipoContrato "INCLUSAO".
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
                    // Transfer: grace period off and the transfer block visible. SalvarDados later
                    // writes "TRANSFERENCIA" or "TRANSFERENCIA COM CARENCIA" depending on the
                    // toggle.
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
        // Dependents and the photo grid both report clicks to this activity's onItemClick, which
        // ignores the grid. For a new sale VendaID is still null, so String.valueOf turns it into
        // "null" in these queries.
        lvDependentes.setOnItemClickListener(this);
        adpDependentes = mostraDependentes(this);
        lvDependentes.setAdapter(adpDependentes);
        //lvAdicionaisPorVenda
        adpAdicionaisPorVenda= mostraAdicionaisPorVenda(this);
        // Extras list for this sale, which also lists dependents that carry a surcharge. Loading
        // it sets MaximoDependentes from the plan limit plus the extra-dependent items.
        lvAdicionaisPorVenda.setAdapter(adpAdicionaisPorVenda);
        adpAdicionais= filtraAdicionaisPorDependente(this);
        //LVADESOES
        lvAdesoes= (ListView) findViewById(R.id.lvAdesoes);
        // Loading the installments can lock the screen: a PAGO row hides the save, delete and add
        // buttons and sets SituacaoAdesao.
        adpAdesoes= mostraAdesoes(this);
        lvAdesoes.setAdapter(adpAdesoes);
        //FOTOS
        lstFotos = (GridView) findViewById(R.id.lvFotos);
        // Photo taps are left to the adapter's own views, because onItemClick returns early for
        // this grid.
        lstFotos.setOnItemClickListener(this);
        adpFotos= mostraFotos(this);
        lstFotos.setAdapter(adpFotos);

        //PEGA A DATA ATUAL DO PC
        Calendar dataAtual = Calendar.getInstance();
        // Date parts for VendaID. Calendar.MONTH counts from 0, hence the +1 below, so March gives
        // 2 + 1 = 3.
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
                // Only a sale still PENDENTE can be deleted. The long press is consumed either
                // way, so it never also counts as a click.
                if(Status.equals("PENDENTE")) {
                    AlertDialog.Builder janela = new AlertDialog.Builder(VendasCadastro.this);
                    janela.setTitle("Exclusão de Venda");
                    janela.setIcon(R.drawable.lixeira);
                    janela.setMessage("Deseja realmente excluir essa venda?");
                    janela.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Children are deleted first and the sale row last, all by the VendaID
                            // string, then the screen closes without saving.
                            conn.execSQL("DELETE from adesaoporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from dependentes WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from adicionalporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from fotosporvenda WHERE VendaId=?", new Object[]{VendaID});
                            conn.execSQL("DELETE from vendacadastro WHERE VendaId=?", new Object[]{VendaID});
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

        // Maps the chosen religion label back to its id by an exact text match. With no matching
        // row, ReligiaoId keeps its previous value.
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
                          // Column 1 of the religion table holds the id stored as ReligiaoId.
                          ReligiaoId= C.getString(1);
                      }
                  }
                  public void onNothingSelected(AdapterView<?> parent) {
                  }
              }
        );
        // Resolves LocalVendaId from the chosen label. "SELECIONE" matches no row, so a previous
        // id survives a switch back to the placeholder.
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
        // Same lookup for the family id. Only meaningful under GOLDSYSTEM, where the family row is
        // shown and required.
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

        // Tapping an installment opens the payment screen for it. Pending records and already paid
        // installments are refused, and sent records are ignored.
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
                   // A paid installment cannot be paid again. Only open ones reach
                   // VendasBaixaAdesao.
                   if(ItemPosicionar.getSituacao().equals("PAGO")){
                       Toast.makeText(VendasCadastro.this, "ATENÇÃO, adesão ja foi baixada, não pode ser editada", Toast.LENGTH_SHORT).show();
                   } else {
                       // The payment screen receives the installment data plus the holder, billing
                       // address, mobile and plan taken from the current fields, not from the
                       // stored row.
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

                       startActivityForResult(intBaixarVenda, RESQUESTABIRBAIXAADESAO);
                   }
                }
            }
        });


        // When the birth-date field loses focus with text in it, the age is recomputed against
        // today and shown as "<n> ANOS".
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

                            // IdadeTitular is what VerificaCampos compares with IdadeMaxima. For
                            // babies up to 31 days old calculaidade returns "RECEM NASCIDO",
                            // parseInt throws, and the outer catch shows that error as a toast
                            // while IdadeTitular keeps its old value.
                            IdadeTitular= Integer.parseInt(calculaidade("" + edtDataNascimento.getText().toString(), dataatual));

                        } catch (ParseException e) {
                            e.printStackTrace();

                        }
                    }
                }
                catch(Exception e)
                {
                    Toast.makeText(
                            getApplicationContext(),
                            "error: "+e.getMessage()
                            , Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Dispatches each child screen's result by request code. The blocks are independent ifs inside
     * one try, so a missing or malformed extra stops the remaining blocks and shows an error
     * dialog.
     */
    @Override
    protected void onActivityResult(int RequestCode, int ResultCode, Intent data) {
        super.onActivityResult(RequestCode, ResultCode, data);
        try {
            // Codes 1 and 2 fill the residential neighbourhood and city. The ids are kept in
            // fields because only the names are shown.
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
            // Code 3 is the billing neighbourhood, chosen within the billing city passed to the
            // picker.
            if (RequestCode == 3 && ResultCode == RESULT_OK)
            {
                tvBairroCob.setText(data.getStringExtra("Chave_Bairro"));
                BairroIdCob = data.getStringExtra("Chave_BairroId");
            }
            if (RequestCode == REQUEST_PESQUISA_CIDADE_COBRANCA && ResultCode == RESULT_OK)
            {
                tvCidadeCob.setText(data.getStringExtra("Chave_Cidade"));
                tvIdCidadeCob.setText(data.getStringExtra("Chave_CidadeId"));
                edtUFCob.setText(data.getStringExtra("Chave_Estado"));
                CidadeIdCob = data.getStringExtra("Chave_CidadeId");
                // Cities may have a base billing day. For example, a returned "10" asks whether to
                // fill edtDiaCobranca with 10, and 0 skips the question.
                final int diabasecidade = Integer.parseInt(data.getStringExtra("Chave_DiaBaseCidade"));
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
            // Code 5 is the city where the service is provided, which VerificaCampos requires.
            if (RequestCode == 5 && ResultCode == RESULT_OK)
            {
                tvCidadePrestacaoServico.setText(data.getStringExtra("Chave_Cidade"));
                CidadePrestacaoId = data.getStringExtra("Chave_CidadeId");
            }
            // Code 6 is the plan choice. It is refused when the sale already has more dependents
            // than the plan allows, for example 4 dependents against a limit of 3.
            if (RequestCode == 6 && ResultCode == RESULT_OK)
            {
                MaximoDependentes = data.getIntExtra("Chave_MaximoDependentes",0);;
                // Refused only when the sale already has more dependents than the plan allows.
                if (QuantidadeDependentes > MaximoDependentes){
                    MensagemToasts.MsgErro(this,"  Máximo de Dependentes atingido para o plano !!!");
                }else{
                    // Plan price, name, id and limits are taken over only when the dependents fit.
                    // The price arrives as a string and is parsed with Double.valueOf.
                    ValorPlano = Double.valueOf(data.getStringExtra("Chave_ValorPlano"));
                    tvNomePlano.setText(data.getStringExtra("Chave_Plano"));
                    PlanoId = data.getStringExtra("Chave_PlanoId");
                    tvValorPlano.setText(precision.format(ValorPlano));
                    MaximoDependentesPlano = data.getIntExtra("Chave_MaximoDependentes",0);;
                    // The default maximum age from preferences, when enabled, replaces the plan's
                    // own limit.
                    if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
                        IdadeMaxima = IdadeMaximaPadrao;
                    } else{
                        IdadeMaxima = data.getIntExtra("Chave_IdadeMaxima",0);
                    }
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // Grace days come from the plan unless CarenciaPadrao is set, in which case
                    // the fixed CarenciaPadraoDias value applies to every plan.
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
                    // The total is recomputed with the new plan price, and the grace date is
                    // recalculated from today with the new number of days.
                    CalcularDataCarencia(dataatual);
                }
            }
            // Code 7 fills the competitor's name used on transfers and printed on the form.
            if (RequestCode == 7 && ResultCode == RESULT_OK)
            {
                tvEmpresaConcorrente.setText(data.getStringExtra("Chave_Funeraria"));
            }
            if (RequestCode == 8 && ResultCode == RESULT_OK)
            {
                // Code 8 means extras changed. Reloading the list also rebuilds MaximoDependentes,
                // and SomaAdicionais refreshes the total.
                adpAdicionaisPorVenda = mostraAdicionaisPorVenda(this);
                lvAdicionaisPorVenda.setAdapter(adpAdicionaisPorVenda);
                SomaAdicionais();
            }
            // Code 9 means photos were added, so the grid and the photo status icon are rebuilt.
            if (RequestCode == 9 && ResultCode == RESULT_OK)
            {
                adpFotos = mostraFotos(this);
                lstFotos.setAdapter(adpFotos);
            }
            // The GPS screen returns coordinates as extras. Longitude 0 counts as no position, for
            // example when the extras are missing.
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
            // Code 11 is the regional. Plans are chosen per FilialId, so changing the regional
            // clears the plan, its price, its dependent limits and the adhesion fee.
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
            // Code 12 is the signature screen, which leaves a PNG named "<VendaID>_ASSINATURA.png"
            // in the Assinaturas folder.
            if (RequestCode == 12 && ResultCode == RESULT_OK)
            {
                String caminhoArquivo;
                File file ;
                file = new File(CaminhoSD+"Assinaturas/"+VendaID+"_ASSINATURA.png");
                if (file.exists()){
                    caminhoArquivo = CaminhoSD+"Assinaturas/"+VendaID+"_ASSINATURA.png";
                    Bitmap bitmap = BitmapFactory.decodeFile(caminhoArquivo);
                    ivAssinatura.setImageBitmap(bitmap);
                    // The row is marked as signed. Any previous ASSINATURA photo row is deleted
                    // before one is inserted, so a sale keeps a single signature entry.
                    conn.execSQL("UPDATE vendacadastro SET Assinatura='SIM' where VendaId = '"+VendaID+"'");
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

                    // Without the file the row is marked unsigned, so a cancelled signature screen
                    // also clears an earlier flag.
                    conn.execSQL("UPDATE vendacadastro SET Assinatura='NAO' where VendaId = '"+VendaID+"'");
                }
            }
            // The dependent screen reloads for any result code. Dependents with a surcharge appear
            // in the extras list, so dependents, extras, photos and the total are all refreshed.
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
            // Code 14 means installments were generated. The chosen payment type and installment
            // count are stored on the row by id, then a full save updates statuses.
            if (RequestCode == 14 && ResultCode == RESULT_OK)
            {
                adpAdesoes = mostraAdesoes(this);
                lvAdesoes.setAdapter(adpAdesoes);
                llTipoAdesao.setVisibility(View.GONE);
                llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
                TipoPagamentoAdesao = data.getStringExtra("Chave_TipoGeracao");
                tvTipoAdesao.setText(data.getStringExtra("Chave_TipoGeracao"));
                // The type and installment count come from the generating screen's extras, and the
                // row is matched by the numeric local id.
                conn.execSQL("UPDATE vendacadastro SET TipoPagamentoTaxaAdesao=?, ParcelasTaxasAdesao=? WHERE id=?",
                        new Object[]{data.getStringExtra("Chave_TipoGeracao"), data.getIntExtra("Chave_ParcelasTaxasAdesao",0), String.valueOf(ID)});
                SalvarDados();
            }
            // After an installment is paid, only the list is reloaded. mostraAdesoes then locks
            // the screen if the row is now PAGO.
            if (RequestCode == RESQUESTABIRBAIXAADESAO && ResultCode == RESULT_OK)
            {
                adpAdesoes = mostraAdesoes(this);
                lvAdesoes.setAdapter(adpAdesoes);
            }
            // The billing CEP lookup overwrites only the fields it returns non-empty. Apostrophes
            // are removed from the texts, and no city or neighbourhood ids are set by it.
            if (RequestCode == REQUEST_PESQUISA_CEP && ResultCode == RESULT_OK) {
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
            // Same rule for the residential address, except that apostrophes are kept here.
            if (RequestCode == REQUEST_PESQUISA_CEP_RESIDENCIAL && ResultCode == RESULT_OK) {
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
            // Code 16 is marital status, kept as both name and id.
            if (RequestCode == 16 && ResultCode == RESULT_OK) {
                System.out.println("Retorno Estado Civil " + data.getStringExtra("Chave_EstadoCivil"));
                EstadoCivilId = data.getStringExtra("Chave_EstadoCivilId");
                edtEstadoCivil.setText(data.getStringExtra("Chave_EstadoCivil"));
            }
            // Code 17 is the payment place. For COBRADOR or RESIDENCIA the collector assigned to
            // the billing neighbourhood and city is looked up and shown.
            if (RequestCode == 17 && ResultCode == RESULT_OK) {
                System.out.println("Retorno LocalPagamento " + data.getStringExtra("Chave_LocalPagamentoId"));
                LocalPagamentoId =data.getStringExtra("Chave_LocalPagamentoId");
                edtLocalPagamento.setText(data.getStringExtra("Chave_LocalPagamento"));
                if ((data.getStringExtra("Chave_LocalPagamento").equals("COBRADOR"))||(data.getStringExtra("Chave_LocalPagamento").equals("RESIDENCIA"))){
                    try {
                        // The LEFT JOIN keeps a neighbourhood even when no collector row matches
                        // it.
                        Cursor cursor = conn.rawQuery("SELECT bairros.CobradorId, cobradores.Cobrador FROM bairros Left Join cobradores on bairros.CobradorId = cobradores.CobradorId WHERE bairro = ? and cidade = ? ",
                                new String[]{tvBairroCob.getText().toString(), tvCidadeCob.getText().toString()});
                        cursor.moveToFirst();
                        // A collector id stored as the text "null" counts as none. A missing
                        // neighbourhood row makes moveToFirst fail, the read then throws, and the
                        // catch below clears both fields.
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
                    // Any other payment place clears and hides the collector, so a later save
                    // stores empty collector values.
                    edtCobradorId.setText("");
                    edtCobrador.setText("");
                    llCobrador.setVisibility(View.GONE);
                }

            }

        } catch (Exception ex){
            System.out.println("Erro Retorno "+ex.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
            builder.setMessage("Erro "+ex.getMessage());
            builder.setNeutralButton("OK", null);
            builder.show();
        }
    }

    /**
     * Fills the place-of-sale spinner with "SELECIONE" first, then every LocalVenda name.
     * VerificaCampos treats index 0 as "not chosen", and getSpinnerIndex falls back to it for
     * unknown values.
     */
    private void carregarLocalVenda() {
        ArrayList<String> dados = new ArrayList<String>();
        String sqlSituacao = "SELECT * FROM LocalVenda ";

        Cursor cursor = conn.rawQuery(sqlSituacao, null);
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

    /**
     * Same layout for the family spinner: the "SELECIONE" placeholder at index 0 followed by every
     * Familia name.
     */
    private void carregarFamilia() {
        ArrayList<String> dados = new ArrayList<String>();
        String sqlSituacao = "SELECT * FROM Familia ";

        Cursor cursor = conn.rawQuery(sqlSituacao, null);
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
     * Returns the age in whole years as text, or "RECEM NASCIDO" for 31 days or less. Both dates
     * must be dd/MM/yyyy, or a ParseException is thrown to the caller.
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
        // The difference in milliseconds becomes whole days, truncated. For example, 20 days gives
        // "RECEM NASCIDO".
        int diaslong= (int)TimeUnit.DAYS.convert(diferenca, TimeUnit.MILLISECONDS);
        String Retorno;
        if(diaslong<=31){
            Retorno = "RECEM NASCIDO";
        }else{
            // Years are days / 365.25 and then truncated. For example, 400 days gives 1.095, so
            // the result is "1", and 12686 days gives 34.73, so "34".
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

    /**
     * Click handler for the GPS icon, which retries the position read in place.
     */
    public void SelecionarPontoGPS(View v){
        ColetarCordenadasGPS();
    }

    //Coleta as cordenadas do GPS
    public void ColetarCordenadasGPS() {
        // Reads the coordinates GPSTracker reports at this moment. A Longitude of 0 is taken as no
        // fix.
        gps = new GPSTracker(VendasCadastro.this);

        Latitude  = gps.getLatitude();
        Longitude  = gps.getLongitude();
        if (Longitude == 0) {
            ivGPS.setBackgroundResource(R.drawable.location_off);
            // A blinking alpha animation (250 ms, reversing, endless) marks a missing position.
            // clearAnimation in the other branch stops it.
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

    /**
     * Loads the vendacadastro row with the local ID into every field and flag. It also derives the
     * dependent limits, maximum age and grace days from the stored plan, sets the status icon and
     * edit rights, and ends with SomaAdicionais and VerificaCampos. Any exception is only logged,
     * leaving later fields unset.
     */
    private void preencheDados() {
        try {
            // The spinner lists must exist before setSelection, or getSpinnerIndex finds nothing
            // and selects index 0.
            carregarLocalVenda();
            carregarFamilia();
            System.out.println("Retorno preenchedados 1");

            String sql = "SELECT * FROM vendacadastro   WHERE id = ?";
            Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();

            // VendaID is the key every child query in this class uses, so it is read first.
            VendaID = cursor.getString(cursor.getColumnIndex("VendaId"));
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

            // Spinners are positioned by matching the stored text case-insensitively. An unknown
            // value falls to position 0.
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

            // Coordinates are restored so the GPS check and a later save keep the original
            // position.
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


            // PlanoId is read as stored. A save made before any plan was chosen stores the text
            // "null", which then matches no plan below.
            PlanoId = cursor.getString(cursor.getColumnIndex("PlanoId"));


            tvNomePlano.setText(cursor.getString(cursor.getColumnIndex("PlanoNome")));
            // The stored total is shown first, but SomaAdicionais at the end recomputes it from
            // the plan price and the current extras.
            ValorPlano = cursor.getDouble(cursor.getColumnIndex("ValorPlano"));
            ValorAdicionais = cursor.getDouble(cursor.getColumnIndex("ValorAdicionais"));
            ValorTotalContrato = cursor.getDouble(cursor.getColumnIndex("ValorTotal"));
            tvValorPlano.setText(precision.format(cursor.getDouble(cursor.getColumnIndex("ValorPlano"))));
            tvValorTotalPlano.setText(precision.format(cursor.getDouble(cursor.getColumnIndex("ValorTotal"))));

            // The billing day is shown as an integer, so a missing value appears as "0", which
            // VerificaCampos rejects.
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

            // A stored collector id reveals the collector block with its name.
            if(!cursor.getString(cursor.getColumnIndex("CobradorId")).isEmpty()){
                llCobrador.setVisibility(View.VISIBLE);
                edtCobradorId.setText(cursor.getString(cursor.getColumnIndex("CobradorId")));
                edtCobrador.setText(cursor.getString(cursor.getColumnIndex("Cobrador")));
            }

            tvTipoAdesao.setText(cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")));

            edtDataPrimeiraMensalidade.setText(cursor.getString(cursor.getColumnIndex("DataPrimeiraMensalidade")));

            System.out.println("Retorno PReenche dados 111 ");


            // Alerts load in their own try, so a bad alert string only shows a toast and the rest
            // of the row still loads.
            try{
                Alertas = cursor.getString(cursor.getColumnIndex("Alertas"));
                Carregaralertas();

            }catch(Exception e){
                Toast.makeText(VendasCadastro.this,"erro alertas "+e.getMessage(),Toast.LENGTH_LONG).show();
            }

            // An empty payment type shows the buttons for choosing one. A stored type hides them
            // and is kept in TipoPagamentoAdesao, which VerificaCampos requires.
            if (cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao")).isEmpty()) {
                llTipoAdesao.setVisibility(View.VISIBLE);
                llTipoPagamentoAdesao.setVisibility(View.GONE);
            } else {
                TipoPagamentoAdesao = cursor.getString(cursor.getColumnIndex("TipoPagamentoTaxaAdesao"));
                llTipoAdesao.setVisibility(View.GONE);
                llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
            }


            tvCidadePrestacaoServico.setText(cursor.getString(cursor.getColumnIndex("CidadeAtendimentoFunerario")));
            // The stored Status drives the delete and edit rights below and the guards on
            // installments, signatures and sending.
            Status = cursor.getString(cursor.getColumnIndex("Status"));

            TipoContrato= cursor.getString(cursor.getColumnIndex("TipoContrato"));

            edtDataCarencia.setText(cursor.getString(cursor.getColumnIndex("DataCarencia")));

            ValorAdesao=cursor.getDouble(cursor.getColumnIndex("ValorTaxadeAdesao"));

            // The stored adhesion fee is shown and kept, so the cash and instalment buttons do not
            // ask for a plan again.
            tvValorAdesao.setText(precision.format(ValorAdesao));
            // The plan is looked up by the record's PlanoId. Both dependent limits start at the
            // plan's MaximoDependentes. A sale saved before its plan was chosen skips this block.
            Cursor cursorPlano = conn.rawQuery("SELECT * FROM planos WHERE planoid = ?", new String[]{PlanoId});
            if (cursorPlano.moveToFirst()) {

            MaximoDependentesPlano = cursorPlano.getInt(cursorPlano.getColumnIndex("MaximoDependentes"));


            MaximoDependentes=cursorPlano.getInt(cursorPlano.getColumnIndex("MaximoDependentes"));

            // Same maximum-age rule as after a plan choice: the preference default wins when
            // enabled.
            if(UsarIdadeMaximaTitularPadrao.equals("SIM")){
                IdadeMaxima  =IdadeMaximaPadrao;
            }else{
                IdadeMaxima =cursorPlano.getInt(cursorPlano.getColumnIndex("IdadeMaxima"));
            }

            System.out.println("Retorno preenchedados 2");

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String CarnciaPadrao = defaultSharedPreferences.getString("CarenciaPadrao", "NAO");

            // Same grace-day rule as after a plan choice: the plan's Carencia unless a fixed
            // default is configured.
            if(CarnciaPadrao.equals("NAO")) {
                edtDiasCarencia.setText("" + cursorPlano.getString(cursorPlano.getColumnIndex("Carencia")));
                DiasCarenciaInicial =cursorPlano.getInt(cursorPlano.getColumnIndex("Carencia"));
            }else{
                edtDiasCarencia.setText("" +defaultSharedPreferences.getInt("CarenciaPadraoDias",0));
                DiasCarenciaInicial =Integer.parseInt(""+defaultSharedPreferences.getInt("CarenciaPadraoDias",0));
            }
            }


            // The branch is found through the record's own FilialId. Only its phone number is
            // kept, when the sale has a branch.
            Cursor cursorRegional = conn.rawQuery("SELECT * FROM filiais WHERE FilialId = ?", new String[]{cursor.getString(cursor.getColumnIndex("FilialId"))});
            // No matching branch leaves TelefoneRegional unchanged, and the form then prints that
            // value under the service centre title.
            if (cursorRegional.moveToFirst())
            TelefoneRegional = cursorRegional.getString(cursorRegional.getColumnIndex("Telefone"));


            // Stored flags are "SIM" or "NAO" text, and each one sets its toggle.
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

            // With the same address, the residential block stays hidden and VerificaCampos skips
            // its checks.
            if(cursor.getString(cursor.getColumnIndex("MesmoEnderecoCob")).equals("SIM")){
                tbMesmoEndereco.setChecked(true);
                llEnderecoResidencialDados.setVisibility(View.GONE);

            }else{
                tbMesmoEndereco.setChecked(false);
                llEnderecoResidencialDados.setVisibility(View.VISIBLE);
            }

            // A referral reveals and fills the referrer's name.
            if(cursor.getString(cursor.getColumnIndex("Indicacao")).equals("SIM")){
                tbIndicacao.setChecked(true);
                llIndicacaoNome.setVisibility(View.VISIBLE);
                edtIndicacaoNome.setText(cursor.getString(cursor.getColumnIndex("IndicacaoNome")));
            }else{
                tbIndicacao.setChecked(false);
                llIndicacaoNome.setVisibility(View.GONE);
            }

            // Any stored type other than "VENDA" is shown as a transfer, with the transfer block
            // visible.
            if(Tipo.equals("VENDA")){
                rbVenda.setChecked(true);
                rbTransferencia.setChecked(false);
            }else{
                rbVenda.setChecked(false);
                rbTransferencia.setChecked(true);
                llEmpresaTranferencia.setVisibility(View.VISIBLE);
            }

            System.out.println("Retorno preenchedados 3");

            // The icon starts as pending and each known status replaces it. An unknown status
            // keeps the pending icon.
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

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("TRANSFERIDO")){
                ivStatus.setBackgroundResource(R.drawable.statusok);
            }

            if(cursor.getString(cursor.getColumnIndex("Status")).equals("CONFIRMADO")){
                ivStatus.setBackgroundResource(R.drawable.statusconfirmado);
            }

            System.out.println("Retorno preenchedados 4");

            // Only PENDENTE and AGUARDANDO records can still be deleted and saved. All other
            // statuses lock the record.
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

            // Same missing-position display as ColetarCordenadasGPS, here based on the stored
            // coordinates.
            if (Longitude==0){
                ivGPS.setBackgroundResource(R.drawable.location_off);
                Animation anim = new AlphaAnimation(0.0f, 5.0f);
                anim.setDuration(250); //You can manage the time of the blink with this parameter
                anim.setStartOffset(80);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                ivGPS.startAnimation(anim);
                tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
            }else{
                ivGPS.setBackgroundResource(R.drawable.localizacaoon);
                ivGPS.clearAnimation();
                tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
            }

            // The signature image is shown when its file exists on the device, whatever the stored
            // Assinatura flag says.
            File file = new File(CaminhoSD + "Assinaturas/" + VendaID + "_ASSINATURA.png");

            if (file.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(CaminhoSD + "Assinaturas/" + VendaID + "_ASSINATURA.png");
                ivAssinatura.setImageBitmap(myBitmap);



            }

            // A sent record also hides the dependent, photo, cancel-adhesion and payment-type
            // controls.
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

            // The total is recomputed from the current extras and dependents rather than trusting
            // the stored ValorTotal.
            SomaAdicionais();

            // Marks missing fields and sets the section icons as soon as the record opens.
            VerificaCampos();

            System.out.println("Retorno preenchedados 7");
        }catch(Exception e){
            System.out.println("Retorno erro peenchedador 2 "+e.getMessage());
        }



    }


    /**
     * Writes the whole form. The order is fixed: totals, validation, grace date, status updates on
     * all child tables, then an insert on the first save or three updates afterwards. Errors at
     * any step show a toast and a dialog, and steps already run stay applied.
     */
    private void SalvarDados(){
        try {
            // Totals first, so the ValorAdicionais and ValorTotalContrato written below are
            // current.
            SomaAdicionais();
            // Validation marks the fields and fills ErroCadastro. Its result only decides which
            // status texts are written, and the form is saved either way.
            String RetornoVerificacao = VerificaCampos();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            //********************************************************************************************
            // Verifica se a carencia sera calculada pela data do pagamento da primeira mensalidade
            String Parametros = prefs.getString("CalculaCarenciaPeloPagamento", "");
            // With CalculaCarenciaPeloPagamento "SIM", the grace period counts from the first
            // instalment date when one is filled in. Otherwise it counts from today.
            if (Parametros.equals("SIM")) {
                if (edtDataPrimeiraMensalidade.getText().toString().trim().equalsIgnoreCase("")){
                    CalcularDataCarencia(dataatual);
                }else{
                    CalcularDataCarencia(edtDataPrimeiraMensalidade.getText().toString());
                }
                System.out.println("Retorno DataPrimeiraMensalidade 2 "+edtDataPrimeiraMensalidade.getText().toString());
            }else{
                CalcularDataCarencia(dataatual);
                System.out.println("Retorno DataPrimeiraMensalidade 3 " +dataatual);
            }
            //********************************************************************************************
            if (edtTitular.getText().toString().trim().equalsIgnoreCase("")){
                // A blank holder name is the only case that writes nothing at all. Every other gap
                // still saves with a pending status.
                MensagemToasts.MsgErro(VendasCadastro.this, "  ATENÇÃO, não e possivel salvar os dados sem o Nome do Titular!!!");
            }else {
                // A record with gaps stays PENDENTE, and it and all its child rows are marked
                // 'AGUARDANDO CADASTRO'. On a first save VendaID is still null, so these updates
                // match none of this sale's rows yet.
                if (RetornoVerificacao.equals("PENDENTE")){
                    Status="PENDENTE";
                    MensagemToasts.MsgErro(VendasCadastro.this, "  ATENÇÃO, Cadastro Faltando Dados!!!");
                    ivStatus.setBackgroundResource(R.drawable.statuspendente);
                    conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId ='"+ VendaID +"'");
                    conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO CADASTRO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                 }else{
                    // Status starts as "PENDENTE" and a loaded sale takes its row's Status, so it
                    // is set here even on a first save.
                    if (Status.equals("PENDENTE")){
                        System.out.println("x-x-x 1");
                        // A complete PENDENTE record moves to AGUARDANDO. The update statement
                        // below then stores it when the record already exists.
                        Status="AGUARDANDO";
                        ivStatus.setBackgroundResource(R.drawable.statusaguardando);
                        conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO ENVIO' where VendaId ='"+ VendaID +"'");
                        conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO ENVIO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                    }else {
                        System.out.println("x-x-x 2");
                        // Already past PENDENTE: the status is kept and only the send markers are
                        // reset to 'AGUARDANDO ENVIO'.
                        conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO ENVIO' where VendaId ='"+ VendaID +"'");
                        conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO ENVIO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                    }
                 }

                String CelularWhats, TelefoneWhats, CasaEmpresa, Carencia, Indicacao, EnderecoMesmo, Alfabetizado;

                // Each toggle is stored as "SIM" or "NAO".
                if (tbCelularWhats.isChecked()){ System.out.println("CELULAR E WAHTS");CelularWhats="SIM";} else {System.out.println("CELULAR NAO E WAHTS");CelularWhats="NAO";}
                if (tbTelefoneWhats.isChecked()){TelefoneWhats="SIM";} else {TelefoneWhats="NAO";}
                if (tbCasaPropria.isChecked()){CasaEmpresa="SIM";} else {CasaEmpresa="NAO";}
                if (tbCarencia.isChecked()){Carencia="SIM";} else {Carencia="NAO";}
                if (tbIndicacao.isChecked()){Indicacao="SIM";} else {Indicacao="NAO";}
                if (tbAlfabetizado.isChecked()){Alfabetizado="SIM";} else {Alfabetizado="NAO";}
                if (tbMesmoEndereco.isChecked()){
                    EnderecoMesmo="SIM";
                }else {
                    EnderecoMesmo="NAO";
                }

                String MotivoCarencia;
                // Contract type from the sale type and grace toggle: transfer with grace gives
                // "TRANSFERENCIA COM CARENCIA", otherwise "TRANSFERENCIA". A sale gives
                // "INCLUSAO". With neither button checked, Tipo is "VENDA" and TipoContrato is
                // left as it was.
                if (rbTransferencia.isChecked())
                {Tipo="TRANSFERENCIA";
                    if (tbCarencia.isChecked()) {TipoContrato="TRANSFERENCIA COM CARENCIA";MotivoCarencia="INCLUSÃO COM CARENCIA";}else{TipoContrato="TRANSFERENCIA";MotivoCarencia="";}
                }else{
                    if (rbVenda.isChecked()){Tipo="VENDA";TipoContrato="INCLUSAO";if (tbCarencia.isChecked()) {MotivoCarencia="INCLUSÃO COM CARENCIA";}else{MotivoCarencia="";}}
                    else {Tipo="VENDA";MotivoCarencia="";}
                }

                Calendar cal = Calendar.getInstance();
                HoraAtual = (new SimpleDateFormat("HH:mm").format(cal.getTime()));
                formattedDate = new SimpleDateFormat( "dd/MM/yyyy" ).format( cal.getTime());
                // The name is upper-cased, trimmed, spaces collapsed, dots removed and accents
                // stripped. For example "  joão  da silva. " becomes "JOAO DA SILVA".
                String TitularUPP = String.valueOf(edtTitular.getText().toString().toUpperCase());
                String TitularUP = TitularUPP.trim().replaceAll("\\s+", " ");
                TitularUP =  TitularUP.replace(".", "");
                // Remove os acentos do nome do titular
                String Titular = Normalizer.normalize(new StringBuilder(TitularUP), Normalizer.Form.NFKD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                System.out.println("Retorno erro salvar 1 ");
                // First save: the row is inserted, then VendaID is derived from the new id.
                if (ID==0) {
                    System.out.println("Retorno erro salvar 2 ");
                    // The insert holds personal and address data only. Plan, payment, toggles and
                    // coordinates are written by the update branch, which runs on the next save
                    // once ID is set.
                    ContentValues valores = new ContentValues();
                    valores.put("Data", formattedDate);
                    valores.put("DataString", formattedDate);
                    valores.put("Hora", HoraAtual);
                    valores.put("VendedorId", VendedorId);
                    valores.put("SupervisorId", SupervisorId);
                    valores.put("CoordenadorId", CoordenadorId);
                    valores.put("Titular", Titular.replaceAll("'", ""));
                    valores.put("CPF", String.valueOf(edtCpf.getText().toString()));
                    valores.put("Identidade", String.valueOf(edtRG.getText().toString()));
                  valores.put("Sexo", spnSexoTitular.getSelectedItem().toString());
                    valores.put("Apelido", String.valueOf(edtApelido.getText().toString().toUpperCase()));
                    valores.put("Naturaliade", String.valueOf(edtNaturalidade.getText().toString().toUpperCase()));
                    valores.put("NaturaliadeUF", String.valueOf(edtNaturalidadeUF.getText().toString().toUpperCase()));
                    valores.put("Profissao", String.valueOf(edtProfissao.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("EstadoCivil", edtEstadoCivil.getText().toString().toUpperCase());
                    valores.put("EstadoCivilId", EstadoCivilId);
                    valores.put("Religiao", spnReligiao.getSelectedItem().toString());
                    valores.put("ReligiaoId", ReligiaoId);
                    valores.put("Escolaridade", spnEscolaridade.getSelectedItem().toString());
                    valores.put("FiliacaoPai", edtFiliacaoPai.getText().toString().toUpperCase().replaceAll("'", ""));
                    valores.put("FiliacaoMae",edtFiliacaoMae.getText().toString().toUpperCase().replaceAll("'", ""));
                    valores.put("Email", String.valueOf(edtEmail.getText().toString().toLowerCase().replaceAll("'", "").replaceAll("'", "").replace(" ", "")));
                    valores.put("DataNascimento", String.valueOf(edtDataNascimento.getText().toString()));
                    valores.put("Idade", IdadeTitular);
                    valores.put("Celular", String.valueOf(edtCelular.getText().toString().toUpperCase()));
                    valores.put("Telefone", String.valueOf(edtTelefone.getText().toString().toUpperCase()));
                    valores.put("HoraContatoInicial", String.valueOf(edtHorarioInicial.getText().toString().toUpperCase()));
                    valores.put("HoraContatoFinal", String.valueOf(edtHorarioFinal.getText().toString().toUpperCase()));
                    valores.put("EnderecoResLogra", spnLogradouroRes.getSelectedItem().toString());
                    valores.put("EnderecoRes", String.valueOf(edtEnderecoRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("NumeroRes", String.valueOf(edtEnderecoNumeroRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("QuadraRes", String.valueOf(edtQuadraRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("LoteRes", String.valueOf(edtLoteRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("BairroRes", String.valueOf(tvBairroRes.getText().toString().toUpperCase()));
                    valores.put("BairroIdRes", BairroIdRes);
                    valores.put("CepRes", String.valueOf(edtCepRes.getText().toString().toUpperCase()));
                    valores.put("CidadeRes", String.valueOf(tvCidadeRes.getText().toString().toUpperCase()));
                    valores.put("CidadeIdRes", CidadeIdRes);
                    valores.put("UFREs", String.valueOf(edtUFRes.getText().toString().toUpperCase()));
                    valores.put("PontoReferenciaRes", String.valueOf(edtPontoReferenciaRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("EnderecoCobLogra", spnLogradouroCob.getSelectedItem().toString());
                    valores.put("EnderecoCob", String.valueOf(edtEnderecoCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("NumeroCob", String.valueOf(edtEnderecoNumeroCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("QuadraCob", String.valueOf(edtQuadraCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("LoteCob", String.valueOf(edtLoteCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("ComplementoCob", String.valueOf(edtComplementoCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("BairroCob", String.valueOf(tvBairroCob.getText().toString().toUpperCase()));
                    valores.put("BairroIdCob",BairroIdCob);
                    valores.put("CepCob", String.valueOf(edtCepCob.getText().toString().toUpperCase()));
                    valores.put("CidadeCob", String.valueOf(tvCidadeCob.getText().toString().toUpperCase()));
                    valores.put("CidadeIdCob", CidadeIdCob);
                    valores.put("UFCob", String.valueOf(edtUFCob.getText().toString().toUpperCase()));
                    valores.put("PontoReferenciaCob", String.valueOf(edtPontoReferenciaCob.getText().toString().toUpperCase().replaceAll("'", "")));

                    valores.put("ValorTaxadeAdesao", String.valueOf(ValorAdesao));
                    valores.put("ArquivoFotoPrincipal", ArquivoFotoPrincipal);
                    // A new row always starts PENDENTE, whatever VerificaCampos returned.
                    valores.put("Status", "PENDENTE");
                    valores.put("VersaoAPP", getString(R.string.VersaoApp));
                    valores.put("Alertas", Alertas);

                    // insertOrThrow raises on failure, and the catch below reports it. Nothing
                    // after this line runs in that case.
                    conn.insertOrThrow("vendacadastro", null, valores);
                    String id;
                    String Culta; String Retorno;
                    // The last visitavendas row is taken as the visit this sale came from and is
                    // tagged with the VendaID below.
                    Cursor cursor1 = conn.rawQuery("SELECT id FROM visitavendas", null);
                    if (cursor1.moveToLast()) {
                        VisitaId =cursor1.getInt(0);
                    }
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //Verifica se o documento foi consultado pelo culta
                    Cursor cursor2 = conn.rawQuery("SELECT id, Resultado FROM ConsultadeDados Where CPF=?", new String[]{edtCpf.getText().toString()});
                    // The newest consultation for this CPF is marked as having led to a contract,
                    // and its result is copied to the sale.
                    if (cursor2.moveToLast()) {
                         id=cursor2.getString(0);
                         Culta = "SIM";
                         Retorno=cursor2.getString(1);
                        conn.execSQL("UPDATE ConsultadeDados SET ContratoRealizado='SIM' WHERE id='"+id+"' ");
                     }else{
                         Culta="NAO";
                         Retorno="";
                    }
                    System.out.println("Retorno Culta CPF "+Culta+"-"+Retorno);
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    Cursor cursor = conn.rawQuery("SELECT * FROM vendacadastro",null);
                    if (cursor.moveToLast()){
                        // The last vendacadastro row is taken as the one just inserted, and column
                        // 0 is its id.
                        ID=cursor.getInt(0);
                        // VendaID is a plain string concatenation with no padding or separator.
                        // Example: VendedorId "7", yy 2025, mm 3, DiaAtual 9, ID 41 give "720253941".
                        VendaID=VendedorId+yy+mm+DiaAtual+ID;
                        // Until this update the new row has no VendaId, so it must run before any
                        // child row is written for the sale.
                        conn.execSQL("UPDATE vendacadastro SET VendaId='"+VendaID+"' WHERE id='"+ID+"'");
                        conn.execSQL("UPDATE visitavendas SET VendaId='"+VendaID+"' WHERE id='"+VisitaId+"'");
                        conn.execSQL("UPDATE vendacadastro SET CpfConsultado=?,  CpfConsultadoResultado=?  WHERE id=?",
                                new Object[]{Culta, String.valueOf(Retorno), String.valueOf(ID)});
                        tvVendaId.setText(""+VendaID);
                        tvDataVenda.setText(""+formattedDate);
                        Toast.makeText(VendasCadastro.this, "Nr "+VendaID, Toast.LENGTH_LONG).show();
                    }

                    // With FotosObrigatorias "SIM", placeholder photo rows with CaminhoArquivo
                    // "SEM FOTO" are created, and VerificaCampos keeps the record pending until
                    // each one holds a real photo.
                    String Retorno1 = prefs.getString("FotosObrigatorias", "");
                    if (Retorno1.equals("SIM")){
                        // Only the exact TipoContrato "TRANSFERENCIA" gets three placeholders
                        // (holder, previous contract, receipts). Sales and transfers with grace
                        // get only the holder photo.
                        if (TipoContrato.equals("TRANSFERENCIA")){
                            ContentValues ValoresFotos = new ContentValues();
                            ValoresFotos.put("VendaId", VendaID);
                            ValoresFotos.put("Arquivo",""+VendaID);
                            ValoresFotos.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos.put("TipoFoto","TITULAR");
                            ValoresFotos.put("Principal","NAO");
                            ValoresFotos.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos);

                            ContentValues ValoresFotos2 = new ContentValues();
                            ValoresFotos2.put("VendaId", VendaID);
                            ValoresFotos2.put("Arquivo",""+VendaID);
                            ValoresFotos2.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos2.put("TipoFoto","CONTRATO ANTERIOR");
                            ValoresFotos2.put("Principal","NAO");
                            ValoresFotos2.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos2);

                            ContentValues ValoresFotos3 = new ContentValues();
                            ValoresFotos3.put("VendaId", VendaID);
                            ValoresFotos3.put("Arquivo",""+VendaID);
                            ValoresFotos3.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos3.put("TipoFoto","RECIBOS");
                            ValoresFotos3.put("Principal","NAO");
                            ValoresFotos3.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos3);
                        }else{
                            ContentValues ValoresFotos = new ContentValues();
                            ValoresFotos.put("VendaId", VendaID);
                            ValoresFotos.put("Arquivo",""+VendaID);
                            ValoresFotos.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos.put("TipoFoto","TITULAR");
                            ValoresFotos.put("Principal","NAO");
                            ValoresFotos.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos);
                        }


                        // The grid is rebuilt so the new placeholders appear and the photo icon
                        // updates.
                        adpFotos = mostraFotos(VendasCadastro.this);
                        lstFotos.setAdapter(adpFotos);
                    }
               }else {
                    // Later saves update the row by local id in three parameterised statements:
                    // personal data with Status, then both addresses with the coordinates, then
                    // plan and contract data. Texts are upper-cased and apostrophes removed as
                    // they are written.
                    System.out.println("Retorno erro salvar 3 ");
                     //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //DADOS PESSOAIS
                    conn.execSQL("UPDATE vendacadastro SET Titular=?" +
                            ", CPF=?" +
                            ", Identidade=?" +
                            ", Sexo=?" +
                            ", Apelido=?" +
                            ", Naturaliade=?" +
                            ", NaturaliadeUF=?" +
                            ", Profissao=?" +
                            ", EstadoCivil=?" +
                            ", FiliacaoPai=?" +
                            ", FiliacaoMae=?" +
                            ", EstadoCivilId=?" +
                            ", DataNascimento=?" +
                            ", Idade=?" +
                            ", Religiao=?" +
                            ", Escolaridade=?" +
                            ", Celular=?" +
                            ", Telefone=?" +
                            ", TelefoneWhats=?" +
                            ", CelularWhats=?" +
                            ", CasaPropria=?" +
                            ", Email=?" +
                            ", Instagram=?" +
                            ", HoraContatoInicial=?" +
                            ", HoraContatoFinal=?" +
                            ", Status=?" +
                            " WHERE id=?",
                            new Object[]{
                                    Titular.replaceAll("'", ""),
                                    edtCpf.getText().toString(),
                                    edtRG.getText().toString(),
                                    spnSexoTitular.getSelectedItem().toString(),
                                    edtApelido.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtNaturalidade.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtNaturalidadeUF.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtProfissao.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtEstadoCivil.getText().toString(),
                                    edtFiliacaoPai.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtFiliacaoMae.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(EstadoCivilId),
                                    edtDataNascimento.getText().toString(),
                                    String.valueOf(IdadeTitular),
                                    spnReligiao.getSelectedItem().toString(),
                                    spnEscolaridade.getSelectedItem().toString(),
                                    edtCelular.getText().toString(),
                                    edtTelefone.getText().toString(),
                                    TelefoneWhats,
                                    CelularWhats,
                                    CasaEmpresa,
                                    edtEmail.getText().toString().toLowerCase().replaceAll("'", "").replace(" ", ""),
                                    edtInstagram.getText().toString().replaceAll("'", ""),
                                    edtHorarioInicial.getText().toString(),
                                    edtHorarioFinal.getText().toString(),
                                    String.valueOf(Status),
                                    String.valueOf(ID)});
                    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    System.out.println("Retorno erro salvar 4 "+ID);
                    //ENDERECO RESIDENCIAL E DE COBRANCA
                    conn.execSQL("UPDATE vendacadastro SET EnderecoRes=?" +
                            ", NumeroRes=?" +
                            ", EnderecoResLogra=?" +
                            ", QuadraRes=?" +
                            ", LoteRes=?" +
                            ", BairroRes=?" +
                            ", CepRes=?" +
                            ", BairroIdRes=?" +
                            ", CidadeRes=?" +
                            ", CidadeIdRes=?" +
                            ", UFRes=?" +
                            ", PontoReferenciaRes=?" +
                            ", MesmoEnderecoCob=?" +
                            ", EnderecoCob=?" +
                            ", EnderecoCobLogra=?" +
                            ", NumeroCob=?" +
                            ", QuadraCob=?" +
                            ", LoteCob=?" +
                            ", ComplementoCob=?" +
                            ", BairroCob=?" +
                            ", BairroIdCob=?" +
                            ", CepCob=?" +
                            ", CidadeCob=?" +
                            ", CidadeIdCob=?" +
                            ", UFCob=?" +
                            ", PontoReferenciaCob=?" +
                            ", Longitude=?" +
                            ", Latitude=?" +
                            " WHERE id=?",
                            new Object[]{
                                    edtEnderecoRes.getText().toString().toUpperCase(),
                                    edtEnderecoNumeroRes.getText().toString().replaceAll("'", ""),
                                    String.valueOf(spnLogradouroRes.getSelectedItem()),
                                    edtQuadraRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtLoteRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    tvBairroRes.getText().toString().toUpperCase(),
                                    edtCepRes.getText().toString(),
                                    String.valueOf(BairroIdRes),
                                    tvCidadeRes.getText().toString(),
                                    String.valueOf(CidadeIdRes),
                                    edtUFRes.getText().toString().toUpperCase(),
                                    edtPontoReferenciaRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    EnderecoMesmo,
                                    edtEnderecoCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(spnLogradouroCob.getSelectedItem()),
                                    edtEnderecoNumeroCob.getText().toString().replaceAll("'", ""),
                                    edtQuadraCob.getText().toString().replaceAll("'", ""),
                                    edtLoteCob.getText().toString().replaceAll("'", ""),
                                    edtComplementoCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    tvBairroCob.getText().toString().toUpperCase(),
                                    String.valueOf(BairroIdCob),
                                    edtCepCob.getText().toString(),
                                    tvCidadeCob.getText().toString().toUpperCase(),
                                    String.valueOf(CidadeIdCob),
                                    edtUFCob.getText().toString().toUpperCase(),
                                    edtPontoReferenciaCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(Longitude),
                                    String.valueOf(Latitude),
                                    String.valueOf(ID)});
                    //DADOS DO PLANO E CONTRATO
                    if (Tipo==null || Tipo.isEmpty()){
                        // An empty sale type is stored as "NULLO" rather than left blank.
                        Tipo="NULLO";
                    }

                    // An empty transferred-fee count is stored as 0. Text that is not a whole
                    // number throws here, after the first two updates have already been written.
                    Integer  TaxasTransferidas1 = 0;
                    if (edtTaxasTransferidas.getText().toString().trim().equalsIgnoreCase("")){
                        TaxasTransferidas1 = 0;
                    }else{
                        TaxasTransferidas1 = Integer.valueOf(edtTaxasTransferidas.getText().toString());
                    }

                    // Values read through String.valueOf store the text "null" when the field was
                    // never set, for example PlanoId before a plan is chosen.
                    conn.execSQL("UPDATE vendacadastro SET LocalDePagamento=?" +
                            ", LocalDePagamentoId =?" +
                            ", LocalVenda=?" +
                            ", LocalVendaId=?" +
                            ", DiaRecebimento=?" +
                            ", FilialId=?" +
                            ", Filial=?" +
                            ", CidadeAtendimentoFunerario=?" +
                            ", TipoVenda=?" +
                            ", MotivoCarencia=?" +
                            ", TipoContrato    =?" +
                            ", DataPrimeiraMensalidade=?" +
                            ", DataCarencia=?" +
                            ", PreContrato=?" +
                            ", Cobrador=?" +
                            ", CobradorId=?" +
                            ", Indicacao=?" +
                            ", IndicacaoNome=?" +
                            ", EmpresaTransferencia=?" +
                            ", TaxasTransferidas=?" +
                            ", ValorOutraEmpresa=?" +
                            ", MotivoTransferencia=?" +
                            ", PlanoId=?" +
                            ", PlanoNome=?" +
                            ", ValorPlano=?" +
                            ", Carencia=?" +
                            ", ValorTaxadeAdesao=?" +
                            ", TipoPagamentoTaxaAdesao=?" +
                            ", ValorAdicionais=?" +
                            ", ArquivoFotoPrincipal=?" +
                            ", Alertas=?" +
                            ", Alfabetizado=?" +
                            ", ValorTotal=?" +
                            ", FamiliaId=?" +
                            ", Familia=?" +
                            " WHERE id=?",
                            new Object[]{
                                    edtLocalPagamento.getText().toString(),
                                    String.valueOf(LocalPagamentoId),
                                    spnLocalVenda.getSelectedItem().toString(),
                                    String.valueOf(LocalVendaId),
                                    edtDiaCobranca.getText().toString(),
                                    String.valueOf(FilialId),
                                    tvRegional.getText().toString().toUpperCase(),
                                    tvCidadePrestacaoServico.getText().toString().toUpperCase(),
                                    String.valueOf(Tipo),
                                    MotivoCarencia,
                                    String.valueOf(TipoContrato),
                                    edtDataPrimeiraMensalidade.getText().toString().toUpperCase(),
                                    edtDataCarencia.getText().toString().toUpperCase(),
                                    edtPreContrato.getText().toString(),
                                    edtCobrador.getText().toString(),
                                    edtCobradorId.getText().toString(),
                                    Indicacao,
                                    edtIndicacaoNome.getText().toString().toUpperCase(),
                                    tvEmpresaConcorrente.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(TaxasTransferidas1),
                                    edtValorOutraEmpresa.getText().toString(),
                                    spnMotivoTransferencia.getSelectedItem().toString(),
                                    String.valueOf(PlanoId),
                                    tvNomePlano.getText().toString().toUpperCase(),
                                    String.valueOf(ValorPlano),
                                    Carencia,
                                    String.valueOf(ValorAdesao),
                                    String.valueOf(TipoPagamentoAdesao),
                                    String.valueOf(ValorAdicionais),
                                    String.valueOf(ArquivoFotoPrincipal),
                                    String.valueOf(Alertas),
                                    Alfabetizado,
                                    String.valueOf(ValorTotalContrato),
                                    String.valueOf(FamiliaId),
                                    spnFamilia.getSelectedItem().toString(),
                                    String.valueOf(ID)});
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                }
            }
        } catch (Exception e) {
            // Any failure is shown both as a toast and as a dialog, with the exception message.
            System.out.println("Retorno erro salvar "+e.getMessage());
            Toast.makeText(VendasCadastro.this, "Erro ao Salvar "+ e.getMessage(), Toast.LENGTH_LONG).show();
            final AlertDialog.Builder alerta = new AlertDialog.Builder(VendasCadastro.this);
            alerta.setMessage("Erro ao Salvar "+e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
        }
    }

    //Valida o formulario, marca os campos e os icones de status; retorna "LIBERADO" ou "PENDENTE"
    public String VerificaCampos(){
        // Checks every mandatory field, paints it red or normal (optional ones orange when empty),
        // and sets the holder, address, plan, dependents, photos and adhesion icons. Any failed
        // mandatory check makes the result "PENDENTE", otherwise "LIBERADO".
        System.out.println("Retorno Verifica campos 1");

        // ErroCadastro is rebuilt from scratch on each call, so MostrarErros shows only the latest
        // run's problems.
        ErroCadastro="";

        // Each section keeps its own status for its icon. StatusCadastro collects every failure
        // and is what gets returned.
        String StatusCliente="LIBERADO",StatusDependentes="LIBERADO",StatusEndereco="LIBERADO",StatusPlanos="LIBERADO",StatusCadastro="LIBERADO";

        //Tipo de Venda
        sgTipo.setBackgroundResource(R.drawable.borda_edittext);
        // The sale type is read from the radio buttons, which overrides Tipo. With neither checked
        // the selector turns red.
        if(rbVenda.isChecked()) {
           Tipo ="VENDA";
        }
        else{
            if(rbTransferencia.isChecked()) {
                Tipo ="TRANSFERENCIA";
            }
            else
            {
                sgTipo.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Toast.makeText(this, "Selecione um tipo de venda", Toast.LENGTH_SHORT).show();
                ErroCadastro=ErroCadastro+"Não foi selecionado o tipo(Venda ou Transferência \n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }

        System.out.println("Retorno Verifica campos 1");
        //CPF
        if(edtCpf.getText().toString().isEmpty()){
            // An empty CPF fails here and also fails the isCPF check below, so it adds two error
            // lines.
            edtCpf.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o CPF do titular \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtCpf.setBackgroundResource(R.drawable.borda_edittext);
        }
        // A blank name takes focus, and a later failing check that also requests focus takes it
        // over.
        if (edtTitular.getText().toString().trim().equalsIgnoreCase("")){
            edtTitular.setError("O nome do Titular não pode ser nulo");
            edtTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o nome do Titular \n";
            edtTitular.requestFocus();
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtTitular.setBackgroundResource(R.drawable.borda_edittext);
            edtTitular.setError(null);
        }
        // Any CPF that ValidaCPF.isCPF rejects marks the holder section pending.
        if(ValidaCPF.isCPF(edtCpf.getText().toString())== false){
            edtCpf.setError("O CPF não está correto");
            edtCpf.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtCpf.requestFocus();
            ErroCadastro=ErroCadastro+"O Número do CPF do titular não está correto \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtCpf.setBackgroundResource(R.drawable.borda_edittext);
            edtCpf.setError(null);
        }
        if (edtDataNascimento.getText().toString().isEmpty()){
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado a data de nascimento do titular\n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";

        }
        else {
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext);
        }

        // The mobile number is mandatory. The next check adds the length rule on top of it.
        if (edtCelular.getText().toString().isEmpty()){
            edtCelular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o nr do celular do titular \n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";
        }
        else {
            edtCelular.setBackgroundResource(R.drawable.borda_edittext);
        }

        // A masked mobile shorter than 15 characters is incomplete. For example "(62)9-9999-888"
        // has 14 and fails, while "(62)9-9999-8888" passes.
        if (edtCelular.getText().toString().isEmpty() == false && edtCelular.length()<15 ) {
            edtCelular.setBackgroundResource(R.drawable.borda_edittext);
            edtCelular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"O número do celular não esta completo \n";
            StatusCadastro="PENDENTE";
            StatusCliente="PENDENTE";
        }

        //Sexo
        if(spnSexoTitular.getSelectedItem().toString().equals("SELECIONE")){
            // "SELECIONE" is the placeholder item, so it counts as no gender chosen.
            spnSexoTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Gênero do titular \n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            spnSexoTitular.setBackgroundResource(R.drawable.borda_edittext);
        }
        ///////////////////Endereco residencial
        if(tbMesmoEndereco.isChecked()){

        }
        else
        {
            //Endereço Residencial
            if(edtEnderecoRes.getText().toString().isEmpty()){
              // The residential checks run only when the same-address toggle is off.
              edtEnderecoRes.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado o Endereco Residencial \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                edtEnderecoRes.setBackgroundResource(R.drawable.borda_edittext);
            }
            if(tvBairroRes.getText().toString().isEmpty()){
                llBairroResid2.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado o Bairro Residencia \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                llBairroResid2.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Cidade Residencial
            if(tvCidadeRes.getText().toString().isEmpty()){
                llCidadeResid2.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado a Cidade Residencial \n";
                StatusEndereco="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else
            {
                llCidadeResid2.setBackgroundResource(R.drawable.borda_edittext);
            }
        }

        //Endereço Cobranca
        if(edtEnderecoCob.getText().toString().isEmpty()){
            // The billing address, neighbourhood, city and state are always mandatory.
            edtEnderecoCob.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Endereço de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            edtEnderecoCob.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Bairro Cobranca
        if(tvBairroCob.getText().toString().isEmpty()){
            llBairroCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Bairro de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            llBairroCobranca.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Cidade Cobranca
        if(tvCidadeCob.getText().toString().isEmpty()){
            llCidadeCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado a Cidade de Cobrança \n";
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else
        {
            llCidadeCobranca.setBackgroundResource(R.drawable.borda_edittext);
        }
        //UF Cobranca
        if (edtUFCob.getText().toString().trim().equalsIgnoreCase("")){
            // The state is checked after trimming, so a space alone counts as empty.
            edtUFCob.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Estado de Cobrança \n";
            edtUFCob.requestFocus();
            StatusEndereco="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            edtUFCob.setBackgroundResource(R.drawable.borda_edittext);
            edtUFCob.setError(null);
        }

        //Dia Cobranca
        if(edtDiaCobranca.getText().toString().isEmpty()){
            // The billing day must be set, not "0", and below 31. For example "15" passes, while
            // "0" and "31" fail.
            edtDiaCobranca.setError("O dia base não pode ser nulo");
            edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Dia de Cobrança \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else{
            if(edtDiaCobranca.getText().toString().equals("0"))
            {
                edtDiaCobranca.setError("O dia base não pode ser 0");
                edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"O Dia de Cobrança tem que ser entre 1 a 30 \n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else{
                if(Integer.parseInt(edtDiaCobranca.getText().toString())<31)
                {
                    edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext);
                }
                else
                {
                    edtDiaCobranca.setError("O dia base não pode ser maior que 30");
                    edtDiaCobranca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    edtDiaCobranca.requestFocus();
                    ErroCadastro=ErroCadastro+"O Dia de Cobrança tem que ser entre  1 a 30 \n";
                    StatusPlanos="PENDENTE";
                    StatusCadastro="PENDENTE";
                }
            }
        }
        System.out.println("Retorno Verifica campos 2");
        //Planos
        System.out.println("Retorno Resultado Idade"+IdadeTitular+" -  "+IdadeMaxima);
        // Without a plan the age check is skipped. With one, an age above IdadeMaxima (for example
        // 70 against 65) fails the holder section.
        if (tvNomePlano.getText().toString().trim().equalsIgnoreCase("")){
            tvNomePlano.setError("O Plano não pode ser nulo");
            tvNomePlano.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi informado o Plano \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            tvNomePlano.setBackgroundResource(0);
            tvNomePlano.setError(null);

            // IdadeTitular comes from the birth date or from the stored Idade, and IdadeMaxima
            // from the plan or the preference default.
            if(IdadeTitular>IdadeMaxima){
                System.out.println("Resultado Idade e maxima"+IdadeTitular+" -  "+IdadeMaxima);
                edtIdadeTitular.setError("A Idade do titular não permitida para o plano");
                edtIdadeTitular.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                edtIdadeTitular.requestFocus();
                ErroCadastro=ErroCadastro+"A Idade do titular e maior que a permitida para o plano \n";
                StatusCliente="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else{
                edtIdadeTitular.setBackgroundResource(R.drawable.borda_edittext);
                edtIdadeTitular.setError(null);
            }


        }
        // Regional, payment place, place of sale, service city and first instalment date are all
        // required in the plan section.
        if (tvRegional.getText().toString().isEmpty()){
            tvRegional.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Regional \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            tvRegional.setBackgroundResource(R.drawable.borda_edittext);
        }

        if (edtLocalPagamento.getText().toString().isEmpty()){
            edtLocalPagamento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Local de Pagamento \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtLocalPagamento.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Local da Venda
        if (spnLocalVenda.getSelectedItem().toString().equals("SELECIONE")){
        spnLocalVenda.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o Local da Venda \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            spnLocalVenda.setBackgroundResource(R.drawable.borda_edittext);
        }

        // cidade da prestacao de servicos
        if (tvCidadePrestacaoServico.getText().toString().isEmpty()){
            llCidadePestacaoServico.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Cidade de pestação do serviços \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            llCidadePestacaoServico.setBackgroundResource(R.drawable.borda_edittext);
        }

        if (edtDataPrimeiraMensalidade.getText().toString().isEmpty()){
            edtDataPrimeiraMensalidade.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado a Data da Primeira Mensalidade \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataPrimeiraMensalidade.setBackgroundResource(R.drawable.borda_edittext);
        }

        // Tipo was just set from the radio buttons, so this fails only when neither was checked.
        if (Tipo == null || Tipo.isEmpty()){
            llTipoVenda.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            ErroCadastro=ErroCadastro+"Não foi selecionado o tipo (Venda ou Transferencia) \n";
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            llTipoVenda.setBackgroundResource(0);
        }

        // The family is required only under GOLDSYSTEM, where its spinner is visible.
        if(TipodeConexao.equals("GOLDSYSTEM")){
            // Familia
            if (spnFamilia.getSelectedItem().toString().equals("SELECIONE")){
                spnFamilia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi selecionado a Família\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                spnFamilia.setBackgroundResource(R.drawable.borda_edittext);
            }
        }
        System.out.println("Retorno Verifica campos 3");
        //Transferencia
        if("TRANSFERENCIA".equals(Tipo)){
            //Taxas Transferidas
            if (edtTaxasTransferidas.getText().toString().isEmpty()){
                // All three transfer checks paint the same block, so its final border reflects
                // only the motive check. Any failure still keeps StatusCadastro pending.
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi infomrado a quantidade de taxas transferidas\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Valor Outra Empresa
            if (edtValorOutraEmpresa.getText().toString().isEmpty()){
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi informado a Valor da taxas transferida\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
            //Motivo Transferencia
           if (spnMotivoTransferencia.getSelectedItem().toString().equals("SELECIONE")){
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro+"Não foi Selecionado o motivo da transferencia\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
            else {
                llEmpresaTranferencia.setBackgroundResource(R.drawable.borda_edittext);
            }
        }

        //////////////////campos não obrigatorios
        // Apelido
        if (edtApelido.getText().toString().isEmpty()){
            // From here on the fields are optional: orange when empty, and they do not affect the
            // returned status.
            edtApelido.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtApelido.setBackgroundResource(R.drawable.borda_edittext);
        }
        // RG
        if (edtRG.getText().toString().isEmpty()){
            edtRG.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtRG.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Naturalidade
        if (edtNaturalidade.getText().toString().isEmpty()){
            edtNaturalidade.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtNaturalidade.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Naturalidade UF
        if (edtNaturalidadeUF.getText().toString().isEmpty()){
            edtNaturalidadeUF.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtNaturalidadeUF.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Profissao
        if (edtProfissao.getText().toString().isEmpty()){
            edtProfissao.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtProfissao.setBackgroundResource(R.drawable.borda_edittext);
        }
        //FiliacaoMae
        if (edtFiliacaoMae.getText().toString().isEmpty()){
            edtFiliacaoMae.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtFiliacaoMae.setBackgroundResource(R.drawable.borda_edittext);
        }
        //FiliacaoPai
        if (edtFiliacaoPai.getText().toString().isEmpty()){
            edtFiliacaoPai.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtFiliacaoPai.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Horario Inicial
        if (edtHorarioInicial.getText().toString().isEmpty()){
            edtHorarioInicial.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtHorarioInicial.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Horario Final
        if (edtHorarioFinal.getText().toString().isEmpty()){
            edtHorarioFinal.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtHorarioFinal.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Telefone
        if (edtTelefone.getText().toString().isEmpty()){
            edtTelefone.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtTelefone.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Estado Civil
        if (edtEstadoCivil.getText().toString().isEmpty()){
            edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext);
        }
        System.out.println("Retorno Verifica campos 4");
        //Email
        if (edtEmail.getText().toString().isEmpty()){
            // An empty e-mail is allowed, but a filled one must match the platform's e-mail
            // pattern or the holder section fails.
            edtEmail.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            if(isValidEmail(edtEmail.getText().toString())) {
                edtEmail.setBackgroundResource(R.drawable.borda_edittext);
                edtEmail.setError(null);
            }
            else {
                edtEmail.setError("O Email não e válido");
                edtEmail.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                StatusCliente="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }
        //Religiao
        if (spnReligiao.getSelectedItem().toString().equals("SELECIONE")){
            spnReligiao.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            spnReligiao.setBackgroundResource(R.drawable.borda_edittext);
        }
        //Escolaridade
        if (spnEscolaridade.getSelectedItem().toString().equals("SELECIONE")){
            spnEscolaridade.setBackgroundResource(R.drawable.borda_edittext_laranja);
        }
        else {
            spnEscolaridade.setBackgroundResource(R.drawable.borda_edittext);
        }

        // ValidaData returns "ERRO" for a birth date it rejects, which adds an error line and
        // marks the holder section.
        String ValidaDatas =validaData.ValidaData(edtDataNascimento.getText().toString());

        System.out.println("Retorno Verifica campos 5");

        if (ValidaDatas.equals("ERRO")){
            edtDataNascimento.setError("A Data de Nascimento não e válida");
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtDataNascimento.requestFocus();
            ErroCadastro=ErroCadastro+"A Data de nascimento do titular não esta correta\n";
            StatusCliente="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataNascimento.setBackgroundResource(R.drawable.borda_edittext);
            edtDataNascimento.setError(null);
        }

        // An invalid grace date fails the plan section without adding a message to ErroCadastro.
        String ValidaCarencia =validaData.ValidaData(edtDataCarencia.getText().toString());

        if (ValidaCarencia.equals("ERRO")){
            edtDataCarencia.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtDataCarencia.requestFocus();
            StatusPlanos="PENDENTE";
            StatusCadastro="PENDENTE";
        }
        else {
            edtDataCarencia.setBackgroundResource(R.drawable.borda_edittext);
            edtDataCarencia.setError(null);
        }
        //Assinatura
        if(tbAlfabetizado.isChecked()){
            // A literate holder must have the signature file for this VendaID on the device.
            File fileAssinatura = new File(CaminhoSD + "Assinaturas/" + VendaID+ "_ASSINATURA.png");
            if (fileAssinatura.exists()) {
                llAssinatura.setBackgroundResource(R.drawable.borda_edittext);
            } else {
                llAssinatura.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                ErroCadastro=ErroCadastro + "Não foi encontrado a assinatura do titular\n";
                StatusPlanos="PENDENTE";
                StatusCadastro="PENDENTE";
            }
        }
        else
        {
            llAssinatura.setBackgroundResource(R.drawable.borda_edittext);
        }

        //Posição GPS
        if(Longitude == 0){
            // A missing position fails the address section and starts the blinking icon.
            ivGPS.setBackgroundResource(R.drawable.location_off);
            Animation animation = new AlphaAnimation(0, 5); // Pisca o icone do GPS
            animation.setDuration(250);
            animation.setStartOffset(80);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
            ivGPS.startAnimation(animation);
            tvPosicaoGps.setText("<== POSIÇÃO GPS NÃO COLETADA");
            ErroCadastro=ErroCadastro + "Não foi coletado a Posição GPS\n";
            StatusCadastro="PENDENTE";
            StatusEndereco="PENDENTE";
        }
        else{
            ivGPS.setBackgroundResource(R.drawable.localizacaoon);
            ivGPS.clearAnimation();
            tvPosicaoGps.setText("<== POSIÇÃO GPS OK");
        }

        System.out.println("Retorno Verifica campos 6");

        //FOTOS
        FotoCadastro="NAO";
        // The photo flags are reset and recounted from the table, so VerificaCampos and
        // mostraFotos do not depend on each other's results.
        DocumentoPendente="NAO";
        QuantidadeFotos=0;

        String SqlFotos = "SELECT * FROM fotosporvenda WHERE VendaId=?";
        Cursor cursor = conn.rawQuery(SqlFotos, new String[]{String.valueOf(VendaID)});
        // For each photo row, Principal "SIM" marks the main photo and remembers its file name,
        // and "SEM FOTO" marks a placeholder still to be replaced.
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do{
                if(cursor.getString(cursor.getColumnIndex("Principal")).equals("SIM"))
                {
                    FotoCadastro="SIM";
                    ArquivoFotoPrincipal =cursor.getString(cursor.getColumnIndex("Arquivo"));
                }
                if(cursor.getString(cursor.getColumnIndex("CaminhoArquivo")).equals("SEM FOTO")){
                    DocumentoPendente="SIM";
                }
                QuantidadeFotos=QuantidadeFotos+1;
            }while(cursor.moveToNext());
        }
        System.out.println("Retorno Verifica campos 7");
        // No photos, no main photo, or any placeholder left keeps the record pending.
        if(QuantidadeFotos==0){
            ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);
            ErroCadastro=ErroCadastro + "Não foi encontrato foto principal \n";
            StatusCadastro="PENDENTE";
        }
        else{
            if(FotoCadastro.equals("NAO") || DocumentoPendente.equals("SIM")){
                ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);
                ErroCadastro=ErroCadastro + "Não foi encontrato foto obrigatorias \n";
                StatusCadastro="PENDENTE";
            }
            else{
                ivStatusFotos.setBackgroundResource(R.drawable.statusok);
            }
        }

        // An adhesion payment type (ISENTO, A VISTA, PARCELADO) is required.
        if(TipoPagamentoAdesao.equals("")){
            ivStatusAdesao.setBackgroundResource(R.drawable.statuspendente);
            StatusCadastro="PENDENTE";
        }
        else{
            ivStatusAdesao.setBackgroundResource(R.drawable.statusok);
        }
        System.out.println("Retorno Verifica campos 7 - 1");

        // Only in this mode are the dependents recounted here, counting rows with Tipo
        // 'DEPENDENTE' and noting whether one is 18 or older. With no such rows,
        // QuantidadeDependentes keeps its earlier value.
        if(PermiteSoMenorIdade.equals("NAO")){
            TemMaiorDeIdade="NAO";
            String SqlDependentes = "SELECT Idade FROM dependentes WHERE VendaId=? and Tipo = 'DEPENDENTE'";
            Cursor cursorDepedentes = conn.rawQuery(SqlDependentes, new String[]{String.valueOf(VendaID)});
            System.out.println("Retorno Verifica campos 8 1 SELECT * FROM dependentes WHERE VendaId='"+VendaID+"'");
            if(cursorDepedentes.getCount()>0)
            {
                QuantidadeDependentes=cursorDepedentes.getCount();
                cursorDepedentes.moveToFirst();
                System.out.println("Retorno Verifica campos 8 - 2");
                do{

                    System.out.println("Retorno Menor idade 11 "+TemMaiorDeIdade+" "+cursorDepedentes.getString(0));
                    // Age is stored as text and parsed here, for example "18" sets TemMaiorDeIdade
                    // to "SIM".
                    if(Integer.parseInt(cursorDepedentes.getString(0))>=18)
                    {
                        TemMaiorDeIdade = "SIM";
                        System.out.println("Retorno Menor idade 222 "+TemMaiorDeIdade);
                    }
                }while(cursorDepedentes.moveToNext());
            }
        }

        System.out.println("Retorno Verifica campos 8");

        // At least one dependent is required. Zero keeps the whole record pending.
        if(QuantidadeDependentes == 0){
            ivStatusDependentes.setBackgroundResource(R.drawable.statuspendente);
            StatusDependentes="PENDENTE";
            StatusCadastro="PENDENTE";

        }

        //Status Cliente
        if(StatusCliente.equals("PENDENTE")){
            // Section icons are set last, from the section statuses gathered above.
            ivStatusTitular.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusTitular.setBackgroundResource(R.drawable.statusok);
        }

        //Status endereço
        if(StatusEndereco.equals("PENDENTE")){
            ivStatusEndereco.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusEndereco.setBackgroundResource(R.drawable.statusok);
        }
        //Status Planos
        if(StatusPlanos.equals("PENDENTE")){
            ivStatusPlanos.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusPlanos.setBackgroundResource(R.drawable.statusok);
        }
        //Status Dependentes
        if(StatusDependentes.equals("PENDENTE")){
            ivStatusDependentes.setBackgroundResource(R.drawable.statuspendente);
        }
        else{
            ivStatusDependentes.setBackgroundResource(R.drawable.statusok);
        }
        return StatusCadastro;
    }

	/**
	 * The toggle has already changed when this runs. Turning it off on a VENDA is refused: it goes
	 * back on with a warning and the fields stay as they are. Turned on, the first installment
	 * date is the base when CalculaCarenciaPeloPagamento is "SIM" and that field is filled in, and
	 * today's date otherwise.
	 */
	public void BtoGeracarenciaounao(View view){

		try{
			if (tbCarencia.isChecked() || rbVenda.isChecked()){
				if (!tbCarencia.isChecked()){
					tbCarencia.setChecked(true);
					MensagemToasts.MsgAlerta(this, "ATENÇÃO, não e permitido retirada da carência para nova venda ");

				}else{
					SharedPreferences parameters = PreferenceManager.getDefaultSharedPreferences(this);
					String  CalculaCarenciaPeloPagamento = parameters.getString("CalculaCarenciaPeloPagamento", "");
					if (CalculaCarenciaPeloPagamento.equals("SIM")){
						if (edtDataPrimeiraMensalidade.getText().toString().trim().equalsIgnoreCase("")){
							CalcularDataCarencia(dataatual);
						}else{
							CalcularDataCarencia(edtDataPrimeiraMensalidade.getText().toString());
						}

					}else{
						CalcularDataCarencia(dataatual);
					}

				}
			}else{
				// A transfer with the toggle off: CalcularDataCarencia then writes today's date
				// and 0 days.
				CalcularDataCarencia(dataatual);
			}


		}catch (ParseException e){
			e.printStackTrace();
		}

	}

	/**
	 * Adds DiasCarenciaInicial days to a dd/MM/yyyy date and writes the result when the grace
	 * toggle is on. For example 09/03/2025 plus 90 days gives 07/06/2025. With the toggle off it
	 * writes today's date and 0 days. An unparsable date throws ParseException to the caller.
	 */
	public void CalcularDataCarencia(String DataCalculo) throws ParseException{
		int dias = DiasCarenciaInicial;

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(DataCalculo));


		// Calendar.add rolls over months and years, so the day count can be any size.
		c.add(Calendar.DATE, dias);
		sdf = new SimpleDateFormat("dd/MM/yyyy");

		Date resultdata = new Date(c.getTimeInMillis());
		String  resultformat = sdf.format(resultdata);
		// The days field is rewritten from DiasCarenciaInicial, so a hand-typed day count is
		// replaced on each recalculation.
		if (tbCarencia.isChecked()){
			edtDataCarencia.setText("" + resultformat);
			edtDiasCarencia.setText("" + dias);
		}else{
			edtDataCarencia.setText("" + dataatual);
			edtDiasCarencia.setText("" + 0);

		}

	}

	/**
	 * Recomputes ValorAdicionais and the contract total from the database: extras of this sale
	 * plus dependents with a surcharge. For example a plan of 49.90, extras of 10.00 and one
	 * dependent at 5.00 gives 64.90. An aggregate query always returns one row, so both blocks
	 * run.
	 */
	public void SomaAdicionais(){

		Cursor c =	conn.rawQuery("SELECT sum(ValorAdicional) AS TotalAdicional FROM adicionalporvenda WHERE VendaId=?", new String[]{String.valueOf(VendaID)});
		if (c.moveToFirst()){
			// Multiplying and then dividing by 100 returns the same sum. It is stored as the
			// extras total before the dependents' surcharges are added below.
			ValorAdicionais = (100*c.getDouble(0))/100;
			ValorTotalContrato = ValorPlano + ValorAdicionais;
			tvValorTotalPlano.setText(""+ precision.format(ValorTotalContrato));
		}
		Cursor cc  =  conn.rawQuery("SELECT sum(ValorAdicional) AS TotalAdicional FROM dependentes WHERE VendaId=? and ValorAdicional >0.0", new String[]{String.valueOf(VendaID)});
		if (cc.moveToFirst()){
			// Dependents' surcharges are added on top of the extras, and the total is recomputed
			// and shown again.
			ValorAdicionaisDep = (100*cc.getDouble(0))/100;
			ValorAdicionais += ValorAdicionaisDep;
			ValorTotalContrato = ValorPlano + ValorAdicionais;
			tvValorTotalPlano.setText(""+ precision.format(ValorTotalContrato));
		}


	}

	/**
	 * Each section button shows exactly one of the six FrameLayouts and hides the others.
	 */
	public void BtoDadosCadastro(View view){
		flDadosCadastro.setVisibility(View.VISIBLE);
		flDependentes.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.GONE);
		flEntrada.setVisibility(View.GONE);
	}

	public void BtoDependentes(View view){
		// The dependents, plan and photos sections need a saved row with a VendaID. With ID 0 the
		// tap saves instead, and a second tap opens the section.
		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.VISIBLE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.GONE);
			flFotos.setVisibility(View.GONE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the marital-status picker, whose result arrives under request code 16.
	 */
	public void abrirEstadoCivil(View view){
		Intent ESC = new Intent(this, VendasSelecionarEstadoCivil.class);
		startActivityForResult(ESC, 16);
	}

	/**
	 * Opens the payment-place picker (code 17). Its result may look up the collector of the
	 * billing neighbourhood.
	 */
	public void abrirLocalPagamento(View view){
		Intent IPAG = new Intent(this, VendasSelecionarLocalPagamento.class);
		startActivityForResult(IPAG, 17);
	}
	public void abrirBuscaCep(View view){
		// The billing CEP search is not offered under GOLDSYSTEM. The residential one below always
		// is.
		if (!TipodeConexao.equals("GOLDSYSTEM")) {
			Intent CP = new Intent(this, Cep_Pesquisa.class);
			startActivityForResult(CP, REQUEST_PESQUISA_CEP);
		}
	}


	public void abrirBuscaCepResidencial(View view){
		Intent CPR = new Intent(this, Cep_Pesquisa.class);
		startActivityForResult(CPR, REQUEST_PESQUISA_CEP_RESIDENCIAL);
	}

	public void BtoPlano(View view){

		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.GONE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.VISIBLE);
			flFotos.setVisibility(View.GONE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}
	}

	public void BtoFotos(View view){

		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.GONE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.GONE);
			flFotos.setVisibility(View.VISIBLE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}
	}

	public void BtoEnderecos(View view){	
		flDependentes.setVisibility(View.GONE);
		flDadosCadastro.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.VISIBLE);
		flEntrada.setVisibility(View.GONE);
	}

	public void BtoEntrada(View view){
		flDependentes.setVisibility(View.GONE);
		flDadosCadastro.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.GONE);
		flEntrada.setVisibility(View.VISIBLE);
	}

	/**
	 * Neighbourhoods are listed for the chosen city, so a city must be picked first. The result
	 * returns as code 1.
	 */
	public void AbrirBairros(View view){
		if (tvCidadeRes.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher a cidade primeiro", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, VendasSelecionarBairro.class);
			Bundle bundle = new Bundle();
			bundle.putString("Chave_Cidade", tvCidadeRes.getText().toString());				
			intent.putExtras(bundle);	
			startActivityForResult(intent, 1);
			 
		}

	}

	/**
	 * The residential city returns as code 2 and the billing city as code 4.
	 */
	public void AbrirCidades(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade .class);
		startActivityForResult(intent, 2);

	}

	public void AbrirBairrosCobranca(View view){

		if (tvCidadeCob.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher a cidade primeiro", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, VendasSelecionarBairro.class);
			Bundle bundle = new Bundle();
			bundle.putString("Chave_Cidade", tvCidadeCob.getText().toString());				
			intent.putExtras(bundle);	
			startActivityForResult(intent, 3);
		}

	}

	public void AbrirCidadesCobranca(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade.class);
		startActivityForResult(intent, REQUEST_PESQUISA_CIDADE_COBRANCA);

	}

	/**
	 * The same city picker serves the service city, with its result under code 5.
	 */
	public void AbrirCidadesPrestacaoServico(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade.class);
		startActivityForResult(intent, 5);

	}

	/**
	 * Plans are offered per regional, so FilialId must be set first. The result returns as code 6.
	 */
	public void AbrirEscolhaPlanos(View view){
		if (tvRegional.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher uma Regional primeiro", Toast.LENGTH_SHORT).show();
		}else{

			Intent IP = new Intent(this, VendasSelecionarPlano.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_FilialId", FilialId);
			IP.putExtras(parametros);
			startActivityForResult(IP, 6);
		}

	}

	/**
	 * The competitor picker returns its name under code 7.
	 */
	public void AbrirEscolhaFunerariaConcorrente(View view){
		Intent IFC = new Intent(this, VisitaSelecionarFuneraria.class);		
		startActivityForResult(IFC,7);

	}

	/**
	 * The extras screen works on this sale's VendaID and regional. Its result (code 8) reloads the
	 * extras and the total.
	 */
	public void AbrirEscolhaAdicionalPlano(View view){
		Intent IAP = new Intent(this, VendasSelecionarAdicional.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_FilialId", FilialId);
		IAP.putExtras(parametros);
		startActivityForResult(IAP,8);
	}

	/**
	 * The card screen is started with code 18, which no block in onActivityResult handles, so its
	 * result changes nothing here.
	 */
	public void AbrirAdicionarCartao(View view){
		Intent IAC = new Intent(this, VendasAdicionarCartaoRecorrente.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_FilialId", FilialId);
		IAC.putExtras(parametros);
		startActivityForResult(IAC,18);
	}

	/**
	 * The capture screen adds photos for this VendaID. Code 9 reloads the grid afterwards.
	 */
	public void AbriradicionarFotos(View view){
		Intent TKP = new Intent(this, VendasFotoCaptura.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_Tipo", "INCLUSAO");
		TKP.putExtras(parametros);
		startActivityForResult(TKP,9);
	}

	public void AbrirColetarGPS(View view){

		LocationManager locationManager = (LocationManager) getSystemService( LOCATION_SERVICE );
		// The GPS screen is opened only when the GPS provider is on. Otherwise the user is offered
		// the location settings screen.
		boolean GPSAtivo = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!GPSAtivo){
			android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
			alertDialog.setTitle("Configuracoes do GPS ");
			alertDialog.setMessage("GPS esta deligado. Deseja ir para o menu de configurções?");
			alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
					startActivity(intent);  
				}  
			});  
			alertDialog.setNegativeButton("Cancelar",  
					new DialogInterface.OnClickListener() {  

						public void onClick(DialogInterface dialog, int which) {  
							dialog.cancel();  
						}  
					});  

			alertDialog.show();
		}else{
			System.out.println("teste");
			Intent GPS = new Intent(this, VendasColetarGPS.class);
			startActivityForResult(GPS,RESQUESTABIRGPS);
		}

	}

	public void AbrirEscolhaRegional(View view){
		Intent IR = new Intent(this, VendasSelecionarRegional.class);
		startActivityForResult(IR,11);
	}

	public void AbrirAssinatura(View view){

		// A sent record cannot be signed again.
		if (!Status.equals("ENVIADO")){
			Intent IA = new Intent(this, VendasAssinatura.class);
			Bundle parametros = new Bundle();//Criando o Bundle (pacote) para armazenarmos os dados que queremos por parametros.	        
			parametros.putString("Chave_VendaId", VendaID);//Armazenando o id
			parametros.putString("Chave_Tipo", "TITULAR");//Armazenando o tipo
			IA.putExtras(parametros);

			startActivityForResult(IA,12);
		}


	}

	public void AbrirDependente(View view){
		// The limit check uses the current count and the limit built from the plan plus
		// extra-dependent items. For example 3 dependents with a limit of 3 are refused.
		if (QuantidadeDependentes >= MaximoDependentes){
			MensagemToasts.MsgErro(this, "  Máximo de Dependentes atingido !!!");
		}else{
			Intent intent = new Intent(this, VendasDependentes.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_PlanoId", PlanoId);
			parametros.putInt("Chave_IdadeMaxima", IdadeMaxima);
			parametros.putString("Chave_Tipo", "DEPENDENTE");
			intent.putExtras(parametros);
			startActivityForResult(intent,13);
		}

	}

	/**
	 * Switching to a sale forces the grace period on and recalculates it from today.
	 */
	public void BtoTipoVenda(View view) throws ParseException{

		Tipo = "VENDA";
		llEmpresaTranferencia.setVisibility(View.GONE);
		tbCarencia.setChecked(true);

		CalcularDataCarencia(dataatual);
	}

	/**
	 * Switching to a transfer turns the grace period off, which makes CalcularDataCarencia write
	 * today's date and 0 days.
	 */
	public void BtoTipoTransferencia(View view)throws ParseException{

		Tipo = "TRANSFERENCIA";
		llEmpresaTranferencia.setVisibility(View.VISIBLE);
		tbCarencia.setChecked(false);
		CalcularDataCarencia(dataatual);
	}

	public void BtoTipoAdesaoIsencao(View view){
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(VendasCadastro.this);
		alertDialog.setTitle("Isenção de Adesão");
		alertDialog.setIcon(R.drawable.money2);
		alertDialog.setMessage("Deseja Realmente ISENTAR o pagamento da taxa de Adesão?");
		alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog,int which) {
				// An exemption needs no installments: the type is set to ISENTO and saved at once,
				// which can clear the adhesion pending state.
				TipoPagamentoAdesao = "ISENTO";
				tvTipoAdesao.setText(""+TipoPagamentoAdesao);
				llTipoAdesao.setVisibility(View.GONE);
				llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
				SalvarDados();
			}  
		});  
		alertDialog.setNegativeButton("NAO",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
						dialog.cancel();  
					}  
				});  

		alertDialog.show();

	}

	public void BtoTipoAdesaoAvista(View view){

		// A fee of 0 means no plan has set one yet, so generation is refused.
		if (ValorAdesao==0){

			MensagemToasts.MsgAlerta(this, "ATENÇÃO, você deve escolher o plano primeiro");

		}else{
			Intent GBD = new Intent(this, VendasGerarAdesao.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_VendedorId", VendedorId);
			parametros.putString("Chave_Divide", "NAO");
			parametros.putString("Chave_TipoGeracao", "A VISTA");
			// Cash payment is one installment of the full fee. The generating screen returns under
			// code 14.
			parametros.putString("Chave_Parcelas", "1");
			parametros.putDouble("Chave_ValorEntrada", ValorAdesao);
			GBD.putExtras(parametros);
			startActivityForResult(GBD,14);
		}
	}

	public void BtoTipoAdesaoParcelado(View view){
		if (ValorAdesao==0){
			MensagemToasts.MsgAlerta(this, "ATENÇÃO, você deve escolher o plano primeiro");
		}else{

			Intent GBD = new Intent(this, VendasGerarAdesao.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_VendedorId", VendedorId);
			parametros.putString("Chave_Divide", "SIM");
			parametros.putString("Chave_TipoGeracao", "PARCELADO");
			// The instalment option asks for 2 parcels, with "Chave_Divide" "SIM" and the full fee
			// as the entry value.
			parametros.putString("Chave_Parcelas", "2");			
			parametros.putDouble("Chave_ValorEntrada", ValorAdesao);
			GBD.putExtras(parametros);
			startActivityForResult(GBD,14);
		}
	}

	/**
	 * Returns the first position whose text equals the value, ignoring case. With no match it
	 * returns 0, which is "SELECIONE" in the lists built by this class.
	 */
	private int getSpinnerIndex(Spinner spinner, String myString){
		for (int i = 0; i < spinner.getCount(); i++){					  
			if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Copies every billing field and both ids into the residential block, so both addresses point
	 * to the same neighbourhood and city records.
	 */
	public void CopiarEnderecoCobranca(View view){
		edtEnderecoRes.setText(edtEnderecoCob.getText().toString());
		edtEnderecoNumeroRes.setText(edtEnderecoNumeroCob.getText().toString());
		edtQuadraRes.setText(edtQuadraCob.getText().toString());
		edtLoteRes.setText(edtLoteCob.getText().toString());
		edtCepRes.setText(edtCepCob.getText().toString());
		tvBairroRes.setText(tvBairroCob.getText().toString());
		tvCidadeRes.setText(tvCidadeCob.getText().toString());
		edtPontoReferenciaRes.setText(edtPontoReferenciaCob.getText().toString());
		edtUFRes.setText(edtUFCob.getText().toString());
		BairroIdRes =BairroIdCob;
		CidadeIdRes = CidadeIdCob;

		spnLogradouroRes.setSelection(getSpinnerIndex(spnLogradouroRes,""+spnLogradouroCob.getSelectedItem()));

		//  Fechar teclado quando e finalizado a digitaçao
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard after the copy.
		imm.hideSoftInputFromWindow(edtPontoReferenciaRes.getWindowToken(), 0);
	}

    /**
     * Rebuilds the dependents adapter from the table and recounts QuantidadeDependentes over every
     * row, whatever its Tipo.
     */
    public DependenteArrayAdapter mostraDependentes(Context contexto) {

        QuantidadeDependentes = 0;

        DependenteArrayAdapter arrayAdapter = new DependenteArrayAdapter(contexto, R.layout.linha_dependentes);

        String sql = "SELECT * FROM dependentes WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteDependentes objDependente = new PonteDependentes();

                objDependente.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objDependente.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objDependente.setClassificacao(cursor.getInt(cursor.getColumnIndex("Classificacao")));

                objDependente.setDependente(cursor.getString(cursor.getColumnIndex("Dependente")));

                objDependente.setParentesco(cursor.getString(cursor.getColumnIndex("Parentesco")));

                objDependente.setParentescoId(cursor.getString(cursor.getColumnIndex("ParentescoId")));

                objDependente.setCPF(cursor.getString(cursor.getColumnIndex("CPF")));

                objDependente.setIdentidade(cursor.getString(cursor.getColumnIndex("Identidade")));

                objDependente.setSexo(cursor.getString(cursor.getColumnIndex("Sexo")));

                objDependente.setEstadoCivil(cursor.getString(cursor.getColumnIndex("EstadoCivil")));

                objDependente.setEstadoCivilId(cursor.getString(cursor.getColumnIndex("EstadoCivilId")));

                objDependente.setAdicional(cursor.getString(cursor.getColumnIndex("Adicional")));

                objDependente.setAdicionalId(cursor.getString(cursor.getColumnIndex("AdicionalId")));

                objDependente.setNascimento(cursor.getString(cursor.getColumnIndex("Nascimento")));

                objDependente.setSituacao(cursor.getString(cursor.getColumnIndex("Situacao")));

                objDependente.setSegundoTitular(cursor.getString(cursor.getColumnIndex("SegundoTitular")));

                objDependente.setDependenteExtra(cursor.getString(cursor.getColumnIndex("DependenteExtra")));

                objDependente.setCategoriaId(cursor.getString(cursor.getColumnIndex("CategoriaId")));

                objDependente.setCategoria(cursor.getString(cursor.getColumnIndex("Categoria")));

                objDependente.setValorAdicional(cursor.getDouble(cursor.getColumnIndex("ValorAdicional")));

                objDependente.setTipo(cursor.getString(cursor.getColumnIndex("Tipo")));

                objDependente.setRaca(cursor.getString(cursor.getColumnIndex("Raca")));

                objDependente.setEspecie(cursor.getString(cursor.getColumnIndex("Especie")));

                objDependente.setCor(cursor.getString(cursor.getColumnIndex("Cor")));

                objDependente.setIdade(cursor.getString(cursor.getColumnIndex("Idade")));

                objDependente.setPeso(cursor.getString(cursor.getColumnIndex("Peso")));

                arrayAdapter.add(objDependente);

                // Each row read adds one, so the count equals the rows for this VendaID.
                QuantidadeDependentes++;

            } while (cursor.moveToNext());

        } else {

            QuantidadeDependentes = 0;

        }

        return arrayAdapter;

    }

    /**
     * Builds the extras list from adicionalporvenda followed by dependents with a surcharge. Each
     * "DEPENDENTE EXTRA" item raises MaximoDependentes by one from the plan limit, for example a
     * limit of 4 with two such items gives 6.
     */
    public AdicionaisPorVendaArrayAdapter mostraAdicionaisPorVenda(Context contexto) {

        AdicionaisPorVendaArrayAdapter arrayAdapter = new AdicionaisPorVendaArrayAdapter(contexto, R.layout.linha_adicional_por_venda);

        String sql = "SELECT * FROM adicionalporvenda WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            // The limit is reset to the plan value only when extras rows exist. Without any,
            // MaximoDependentes keeps its current value.
            MaximoDependentes = MaximoDependentesPlano;

            cursor.moveToFirst();

            do {

                PonteAdicionaisPorVenda objAdicionalPorVenda = new PonteAdicionaisPorVenda();

                objAdicionalPorVenda.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objAdicionalPorVenda.setAdicionalId(cursor.getString(cursor.getColumnIndex("AdicionalId")));

                objAdicionalPorVenda.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objAdicionalPorVenda.setAdicional(cursor.getString(cursor.getColumnIndex("Adicional")));

                objAdicionalPorVenda.setValorAdicional(cursor.getDouble(cursor.getColumnIndex("ValorAdicional")));

                arrayAdapter.add(objAdicionalPorVenda);

                if (cursor.getString(cursor.getColumnIndex("Adicional")).equals("DEPENDENTE EXTRA")) {

                    MaximoDependentes++;

                }

            } while (cursor.moveToNext());
        }

        // Dependents carrying a surcharge are listed as extras under the dependent's name,
        // matching what SomaAdicionais adds to the total.
        String sqlAdicionais = "SELECT * FROM dependentes WHERE VendaId=?"
                + " AND ValorAdicional > 0.0 ";

        Cursor cursorAdicionais = conn.rawQuery(sqlAdicionais, new String[]{String.valueOf(VendaID)});

        if (cursorAdicionais.getCount() > 0) {

            cursorAdicionais.moveToFirst();

            do {

                PonteAdicionaisPorVenda objAdicionalPorVenda = new PonteAdicionaisPorVenda();

                objAdicionalPorVenda.setId(cursorAdicionais.getInt(cursorAdicionais.getColumnIndex("id")));

                objAdicionalPorVenda.setVendaId(cursorAdicionais.getString(cursorAdicionais.getColumnIndex("VendaId")));

                objAdicionalPorVenda.setAdicional(cursorAdicionais.getString(cursorAdicionais.getColumnIndex("Dependente")));

                objAdicionalPorVenda.setValorAdicional(cursorAdicionais.getDouble(cursorAdicionais.getColumnIndex("ValorAdicional")));

                arrayAdapter.add(objAdicionalPorVenda);

            } while (cursorAdicionais.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * Lists this sale's installments with due dates turned from yyyy-MM-dd into dd/MM/yyyy. Any
     * PAGO installment locks the screen against further edits.
     */
    public AdesoesArrayAdapter mostraAdesoes(Context contexto) {

        AdesoesArrayAdapter arrayAdapter = new AdesoesArrayAdapter(contexto, R.layout.linha_adesoes_venda);

        String sql = "SELECT * FROM adesaoporvenda WHERE VendaId=?";

        Cursor cursor = conn.rawQuery(sql, new String[]{String.valueOf(VendaID)});

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteAdesoes objAdesoes = new PonteAdesoes();

                // converte a data de AAAA-MM-DD para DD/MM/AAAA
                String Data = cursor.getString(cursor.getColumnIndex("DataVencimento"));

                // The date is cut by position: year from characters 0 to 4, month from 5 to 7, day
                // from the last two. For example "2025-04-10" becomes "10/04/2025".
                String Ano = Data.substring(0, 4);

                String Mes = Data.substring(5, 7);

                String DataFormatada = Data.substring(Data.length() - 2) + "/" + Mes + "/" + Ano;

                objAdesoes.setId(cursor.getInt(cursor.getColumnIndex("id")));

                objAdesoes.setVendaId(cursor.getString(cursor.getColumnIndex("VendaId")));

                objAdesoes.setDataVencimento(DataFormatada);

                objAdesoes.setDescricaoVencimento(cursor.getString(cursor.getColumnIndex("DescricaoVencimento")));

                objAdesoes.setValorTitulo(cursor.getDouble(cursor.getColumnIndex("ValorTitulo")));

                objAdesoes.setValorRecebido(cursor.getDouble(cursor.getColumnIndex("ValorRecebido")));

                objAdesoes.setParcela(cursor.getInt(cursor.getColumnIndex("Parcela")));

                objAdesoes.setSituacao(cursor.getString(cursor.getColumnIndex("Situacao")));

                arrayAdapter.add(objAdesoes);

                if (cursor.getString(cursor.getColumnIndex("Situacao")).equals("PAGO")) {

                    // A paid installment hides save, delete, dependents, photos, signature and
                    // extras. SituacaoAdesao "PAGO" also blocks saving on close and deleting
                    // photos.
                    SituacaoAdesao = "PAGO";

                    btoCancelarAdesao.setVisibility(View.GONE);

                    fab.setVisibility(View.GONE);

                    ivExcluir.setVisibility(View.GONE);

                    btoAdicionarAlterarDependente.setVisibility(View.GONE);

                    btoAdicionarFotos.setVisibility(View.GONE);

                    btoColetarAssinatura.setVisibility(View.GONE);

                    btoAdicionarAdicional.setVisibility(View.GONE);

                }

            } while (cursor.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * Rebuilds the photo grid and sets the photos icon from the presence of any photo and of a
     * main photo. Unlike VerificaCampos, it does not turn the icon pending for leftover
     * placeholders.
     */
    public FotosArrayAdapter mostraFotos(Context contexto) {

        FotoCadastro = "NAO";

        QuantidadeFotos = 0;

        FotosArrayAdapter arrayAdapter = new FotosArrayAdapter(contexto, R.layout.linha_fotos);

        String sqlFotos = "SELECT * FROM fotosporvenda WHERE VendaId=?";

        Cursor cursorFotos = conn.rawQuery(sqlFotos, new String[]{String.valueOf(VendaID)});

        if (cursorFotos.getCount() > 0) {

            cursorFotos.moveToFirst();

            do {

                PonteFotos objFoto = new PonteFotos();

                objFoto.setId(cursorFotos.getInt(cursorFotos.getColumnIndex("id")));

                objFoto.setVendaId(cursorFotos.getString(cursorFotos.getColumnIndex("VendaId")));

                objFoto.setTipoFoto(cursorFotos.getString(cursorFotos.getColumnIndex("TipoFoto")));

                objFoto.setArquivo(cursorFotos.getString(cursorFotos.getColumnIndex("Arquivo")));

                objFoto.setCaminhoArquivo(cursorFotos.getString(cursorFotos.getColumnIndex("CaminhoArquivo")));

                objFoto.setPrincipal(cursorFotos.getString(cursorFotos.getColumnIndex("Principal")));

                objFoto.setObrigatoria(cursorFotos.getString(cursorFotos.getColumnIndex("Obrigatoria")));

                System.out.println("Retorno Foto " + cursorFotos.getString(cursorFotos.getColumnIndex("Arquivo")));

                // SituacaoAdesao starts as "EM ABERTO" and only loading a PAGO adesão changes it,
                // so it is never null here, even for a sale without adesões.
                if (SituacaoAdesao.equals("PAGO")) {

                    // Photos of a paid sale cannot be deleted from the grid.
                    objFoto.setExclusao("NAO");

                } else {

                    objFoto.setExclusao("SIM");

                }

                // A mandatory photo row is never deletable, even before payment.
                if (cursorFotos.getString(cursorFotos.getColumnIndex("Obrigatoria")).equals("SIM")) {

                    objFoto.setExclusao("NAO");

                }

                // verifica se possui foto de cadastro
                if (cursorFotos.getString(cursorFotos.getColumnIndex("Principal")).equals("SIM"))  {

                    FotoCadastro = "SIM";

                }

                // verifica se possui documento pendente
                if (cursorFotos.getString(cursorFotos.getColumnIndex("CaminhoArquivo")).equals("SEM FOTO")) {

                    // This only ever sets the flag. VerificaCampos resets it before its own count.
                    DocumentoPendente = "SIM";

                }

                QuantidadeFotos++;

                arrayAdapter.add(objFoto);

            } while (cursorFotos.moveToNext());

        } else {

            QuantidadeFotos = 0;

        }

        // The icon reflects only this load: pending without photos or without a main photo.
        if (QuantidadeFotos == 0) {

            ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);

        } else {

            if (FotoCadastro.equals("NAO")) {

                ivStatusFotos.setBackgroundResource(R.drawable.statuspendente);

            } else {

                ivStatusFotos.setBackgroundResource(R.drawable.statusok);

            }

        }

        return arrayAdapter;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The photo grid reports here too; its taps are handled by FotosArrayAdapter's own views.
        if (parent != lvDependentes) return;
        // The position indexes the dependents adapter, which matches the list because only
        // lvDependentes gets past the check above.
        PonteDependentes itemClicado = adpDependentes.getItem(position);

        // só permite alterar se o cadastro não foi enviado e a adesão não foi paga
        if (!Status.equals("ENVIADO")) {

            // A dependent can be edited only while the record is not sent and no installment is
            // paid.
            if (!SituacaoAdesao.equals("PAGO")) {

                // Every field of the tapped dependent is passed along with its id, so the
                // dependent screen opens pre-filled. Its return (code 13) reloads dependents,
                // extras, photos and the total.
                IDDependente = itemClicado.getId();

                Intent it = new Intent(this, VendasDependentes.class);

                Bundle params = new Bundle();

                params.putString("Chave_VendaId", VendaID);

                params.putString("Chave_PlanoId", PlanoId);

                params.putInt("Chave_IdadeMaxima", IdadeMaxima);

                params.putInt("Chave_IDDependente", IDDependente);

                params.putString("Chave_Dependente", itemClicado.getDependente());

                params.putString("Chave_DataNascimento", itemClicado.getNascimento());

                params.putString("Chave_CPF", itemClicado.getCPF());

                params.putString("Chave_Identidade", itemClicado.getIdentidade());

                params.putString("Chave_Sexo", itemClicado.getSexo());

                params.putString("Chave_Parentesco", itemClicado.getParentesco());

                params.putString("Chave_ParentescoId", itemClicado.getParentescoId());

                params.putString("Chave_EstadoCivil", itemClicado.getEstadoCivil());

                params.putString("Chave_EstadoCivilId", itemClicado.getEstadoCivilId());

                params.putString("Chave_AdicionalDependente", itemClicado.getAdicional());

                params.putDouble("Chave_ValorAdicional", itemClicado.getValorAdicional());

                params.putString("Chave_Categoria", itemClicado.getCategoria());

                params.putString("Chave_CategoriaId", itemClicado.getCategoriaId());

                params.putString("Chave_SegundoTitular", itemClicado.getSegundoTitular());

                params.putString("Chave_DependenteExtra", itemClicado.getDependenteExtra());

                params.putString("Chave_Tipo", itemClicado.getTipo());

                params.putString("Chave_Raca", itemClicado.getRaca());

                params.putString("Chave_Especie", itemClicado.getEspecie());

                params.putString("Chave_Cor", itemClicado.getCor());

                params.putString("Chave_Idade", itemClicado.getIdade());

                params.putString("Chave_Peso", itemClicado.getPeso());

                it.putExtras(params);

                startActivityForResult(it, 13);

            }

        }

    }

    /**
     * Spinner source listing every extra, whatever the dependent; VendaID plays no part in it.
     * Static, on its own connection, so that VendasDependentes fills its extras spinner with it.
     */
    public static ArrayAdapter<PonteAdicionais> filtraAdicionaisPorDependente(Context contexto) {

        ArrayAdapter<PonteAdicionais> arrayAdapter = new ArrayAdapter<PonteAdicionais>(contexto,
                android.R.layout.simple_spinner_item);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // A new helper and readable connection are opened on each call, so this method works
        // without an activity's conn.
        Cursor cursor = new BancodeDados(contexto).getReadableDatabase().rawQuery("SELECT * FROM adicional", null);

        // "SELECIONE" is always the first item. The third column of each adicional row becomes an
        // item's label.
        String Selecione = new String("SELECIONE");

        PonteAdicionais addItem = new PonteAdicionais();

        addItem.setAdicional(Selecione);

        arrayAdapter.add(addItem);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                PonteAdicionais obj = new PonteAdicionais();

                obj.setAdicional(cursor.getString(2));

                arrayAdapter.add(obj);

            } while (cursor.moveToNext());

        }

        return arrayAdapter;

    }

    /**
     * After confirmation, deletes every installment of this sale, shows the payment-type buttons
     * again and clears the chosen type. The stored type becomes empty on the next SalvarDados.
     */
    public void CancelarAdesao(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Cancelamento de Adesão");

        alert.setIcon(R.drawable.money2);

        alert.setMessage("Deseja excluir as adesões desta venda?");

        alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                conn.execSQL("DELETE from adesaoporvenda WHERE VendaId=?", new Object[]{String.valueOf(VendaID)});

                // Reloading the list after the delete finds nothing paid, but SituacaoAdesao and
                // the hidden buttons stay as they were.
                adpAdesoes = mostraAdesoes(VendasCadastro.this);

                lvAdesoes.setAdapter(adpAdesoes);

                llTipoAdesao.setVisibility(View.VISIBLE);

                llTipoPagamentoAdesao.setVisibility(View.GONE);

                TipoPagamentoAdesao = "";

                tvTipoAdesao.setText("");

                // Rechecks the form so the adhesion icon turns pending at once.
                VerificaCampos();

            }
        });

        alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        alert.show();

    }

    public void GerarEnviarCadastro(View v) {

        // A pending record cannot produce the form. Any other status draws it.
        if (Status.equals("PENDENTE")) {

            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setMessage("ATENCAO, não foi possível gerar o arquivo de cadastro, cadastro faltando dados! ");

            alert.setNeutralButton("OK", null);

            alert.show();

        } else {

            GerarImpressaoCadastroAssociado();

        }

    }

    /**
     * Draws the registration form onto a 2480 by 3500 image: the template, logo, header and holder
     * data, then dependents, extras and installments at fixed pixel positions. It saves the image
     * as rltCadastroAssociado.png and offers to send it. Without the template file nothing is
     * drawn.
     */
    public void GerarImpressaoCadastroAssociado() {
        //ARQUIVO FICA NA PASTA- Environment.getExternalStorageDirectory() + "/HsVendas

        File ArquivoVerificar = new File(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociadoOriginal.png");

        if (ArquivoVerificar.exists()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat timeFormattt = new SimpleDateFormat("HH:mm");
            HoraAtual = timeFormattt.format(calendar.getTime());

            DecimalFormat dec = new DecimalFormat("0.00");

            //ARQUIVO FICA NA PASTA- Environment.getExternalStorageDirectory() + "/HsVendas

            Bitmap logo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/HsVendas/logomenu.png");
            Bitmap logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.obito2);
            Bitmap myLogo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociadoOriginal.png");

            // The coordinates below are absolute pixels for this size and only line up with a
            // template of matching layout.
            int largura = 2480;
            int altura = 3500;
            Bitmap bmOverlay = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);

            // Three text styles: 35 px regular for labels, 50 px bold for values, 65 px bold for
            // highlights.
            Paint myPaint = new Paint();
            myPaint.setTextSize(35);
            myPaint.setColor(Color.BLACK); // set a default color
            myPaint.setStyle(Paint.Style.FILL);
            myPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            Paint myPaint2 = new Paint();
            myPaint2.setTextSize(50);
            myPaint2.setColor(Color.BLACK); // set a default color
            myPaint2.setStyle(Paint.Style.FILL);
            myPaint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            Paint myPaint3 = new Paint();
            myPaint3.setTextSize(65);
            myPaint3.setColor(Color.BLACK); // set a default color
            myPaint3.setStyle(Paint.Style.FILL);
            myPaint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            canvas.drawColor(Color.WHITE);
            // The template is drawn first so every text lands on top of it.
            canvas.drawBitmap(myLogo, 0, 0, null);

            // Without logomenu.png in the folder the sheet is drawn without the logo.
            if (logo != null) canvas.drawBitmap(logo, 160, 90, null);

            //cabecalho
            canvas.drawText(tvDataVenda.getText().toString(), 1780, 87, myPaint2);
            // The hour is taken when the form is generated, not when the sale was made.
            canvas.drawText(HoraAtual, 2080, 87, myPaint2);

            canvas.drawText("CENTRAL DE ATENDIMENTO", 160, 330, myPaint2);
            // TelefoneRegional comes from the chosen or stored branch.
            canvas.drawText("  " + TelefoneRegional, 200, 400, myPaint3);
            canvas.drawText(tvRegional.getText().toString(), 1820, 227, myPaint3);

            canvas.drawText("NÚMERO DA VENDA", 1950, 292, myPaint);
            canvas.drawText(tvVendaId.getText().toString(), 1870, 370, myPaint3);

//Plano,registro,vendedor
            canvas.drawText(tvNomePlano.getText().toString(), 250, 530, myPaint2);
            canvas.drawText("Vendedor:", 945, 530, myPaint);
            canvas.drawText(Vendedor, 1140, 530, myPaint2);
            canvas.drawText(tvDataVenda.getText().toString(), 2086, 530, myPaint2);
            //dados do associado
            canvas.drawText(edtTitular.getText().toString() + "", 250, 650, myPaint2);
            if (edtDataNascimento.getText().toString() != null) {
                canvas.drawText(edtDataNascimento.getText().toString() + "", 2040, 650, myPaint2);
            }

            canvas.drawText(edtEnderecoCob.getText().toString() + "", 295, 747, myPaint2);
            canvas.drawText(tvBairroCob.getText().toString() + "", 1720, 747, myPaint2);

            canvas.drawText(tvCidadeCob.getText().toString(), 295, 848, myPaint2);
            if (edtPontoReferenciaCob.getText().toString() != null) {
                canvas.drawText(edtPontoReferenciaCob.getText().toString(), 1400, 848, myPaint2);
            }

            if (edtCelular.getText().toString() != null) {
                canvas.drawText(edtCelular.getText().toString(), 295, 947, myPaint2);
            }
            if (edtTelefone.getText().toString() != null) {
                canvas.drawText(edtTelefone.getText().toString() + "", 1355, 947, myPaint2);
            }
            if (edtCpf.getText().toString() != null) {
                canvas.drawText(edtCpf.getText().toString() + "", 200, 1046, myPaint2);
            }
            if (edtRG.getText().toString() != null) {
                canvas.drawText(edtRG.getText().toString() + "", 776, 1046, myPaint2);
            }
            if (edtEstadoCivil.getText().toString() != null) {
                canvas.drawText(edtEstadoCivil.getText().toString() + "", 1240, 1046, myPaint2);
            }
            if (edtProfissao.getText().toString() != null) {
                canvas.drawText(edtProfissao.getText().toString() + "", 1772, 1046, myPaint2);
            }


            //FORMA PAGAMENTO
            canvas.drawText(TipoContrato, 360, 1145, myPaint2);

            canvas.drawText(tvEmpresaConcorrente.getText().toString(), 1440, 1145, myPaint2);

            // The status line follows the grace toggle: "EM CARÊNCIA" when on, "ATIVO" when off.
            if (tbCarencia.isChecked()) {
                canvas.drawText("EM CARÊNCIA", 480, 1244, myPaint2);
            } else {
                canvas.drawText("ATIVO", 480, 1244, myPaint2);
            }

            String Sql = "SELECT * FROM dependentes WHERE VendaId=?";
            Cursor c = conn.rawQuery(Sql, new String[]{String.valueOf(VendaID)});
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Dependent lines start at y 1990 and move down 65 px each, for example the third
                // line is at 2120. Pets show their age instead of a birth date.
                int TestoDependentes = 1990;
                do {
                    canvas.drawText("" + c.getString(c.getColumnIndex("Classificacao")), 160, TestoDependentes, myPaint2);
                    canvas.drawText("" + c.getString(c.getColumnIndex("Parentesco")), 1500, TestoDependentes, myPaint2);
                    canvas.drawText("" + c.getString(c.getColumnIndex("Dependente")), 300, TestoDependentes, myPaint2);

                    if (c.getString(c.getColumnIndex("Parentesco")).equals("PET")) {
                        canvas.drawText("" + c.getString(c.getColumnIndex("Idade")), 2036, TestoDependentes, myPaint2);
                    } else {
                        canvas.drawText("" + c.getString(c.getColumnIndex("Nascimento")), 2036, TestoDependentes, myPaint2);
                    }
                    TestoDependentes = TestoDependentes + 65;
                } while (c.moveToNext());
            }

            String Sql2 = "SELECT * FROM adicionalporvenda WHERE VendaId=?";
            Cursor c2 = conn.rawQuery(Sql2, new String[]{String.valueOf(VendaID)});
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                // Up to 9 extras go in one column from y 1370, 55 px apart, for example the 4th at
                // 1535.
                int Posicao = 1370;
                int AdicionalNaColuna = 0;
                do {
                    //com mais de 9 adicionais, parte deles vai para a segunda coluna
                    if (c2.getCount() > 9) {
                        // With more than 9 extras the first two go in the left column at 1370 and
                        // 1415, then each later pair shares a row: right column first at the
                        // current height, then left, which moves down 45 px.
                        if (AdicionalNaColuna == 2) {
                            AdicionalNaColuna = 0;
                            canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 2060, Posicao, myPaint2);
                        } else {
                            canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 1760, Posicao, myPaint2);
                            Posicao = Posicao + 45;
                        }
                        AdicionalNaColuna++;
                    } else {
                        canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 1760, Posicao, myPaint2);
                        Posicao = Posicao + 55;
                    }
                } while (c2.moveToNext());
            }

            String Sql3 = "SELECT * FROM adesaoporvenda WHERE VendaId=?";
            Cursor c3 = conn.rawQuery(Sql3, new String[]{String.valueOf(VendaID)});
            if (c3.getCount() > 0) {
                c3.moveToFirst();
                canvas.drawText("A D E S Õ E S ", 150, 1720, myPaint2);
                // Installments are written in one row at y 1780, 450 px apart from x 150, each as
                // due date and value.
                int AdicionalNaAdesao = 150;
                Double ValorAdesao = 0.00;
                do {
                    ValorAdesao = Double.valueOf(c3.getString(c3.getColumnIndex("ValorTitulo")));
                    canvas.drawText("" + converterData(c3.getString(c3.getColumnIndex("DataVencimento"))) + " - " + dec.format(ValorAdesao), AdicionalNaAdesao, 1780, myPaint);
                    AdicionalNaAdesao = AdicionalNaAdesao + 450;
                } while (c3.moveToNext());
            }


            try {
                // The image is compressed as JPEG at quality 50 into the fixed file name that both
                // sending paths read.
                bmOverlay.compress(Bitmap.CompressFormat.JPEG, 50, new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociado.png")));

                AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
                builder.setTitle("Envio de Cadastro");
                builder.setIcon(R.drawable.enviocadastroverde);
                builder.setMessage("Deseja enviar o Cadastro para Whatsapp: ");
                builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //VERIFICA SE API ESTA INSTALADA

                        SharedPreferences datas = PreferenceManager.getDefaultSharedPreferences(VendasCadastro.this);
                        // With API_Whatsapp_Instalada "SIM" the image is posted by the API task.
                        // Otherwise the WhatsApp app is opened with it.
                        if (datas.getString("API_Whatsapp_Instalada", "").equals("SIM")) {
                            //VALOR SETTADO ENVIA PELA API
                            System.out.println("Enviou pela API");
                            // The API task reads the file name from this field, so it is set
                            // before execute.
                            CaminhoRelatorioAPI = "rltCadastroAssociado.png";
                            new EnviarWhatsViaAPI().execute();
                        } else {
                            //VALOR SETTADO ENVIA DIRETO
                            System.out.println("Enviou pela Direto");
                            Enviarwhats("rltCadastroAssociado.png", "Cadastro do associado", "PNG");
                        }
                    }
                });
                builder.setNeutralButton("cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The template is expected in the HsVendas folder. Without it the user is told to
            // download the images in Settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
            builder.setMessage("ATENCAO, Nao foi localizado o arquivo de impressao, favor fazer Download de imagens no item Configurações ");
            builder.setNeutralButton("OK", null);
            builder.show();
        }

    }

    /**
     * Opens WhatsApp (or WhatsApp Business when configured) to send a file from HsVendas to the
     * holder's mobile. Nothing is sent without an installed app or a mobile number. Failures are
     * only logged.
     */
    public void Enviarwhats(String Pasta, String Mensag, String Tipo) {
        try {
            //SE O APLICATIVO ESTIVER INSTALADO ENVIARA A MENSAGEM
            String packageWhatsapp = "com.whatsapp";
            //VERIFICA SE ABRIRÁ O NORMAL OU BUSINESS
            SharedPreferences whatsbusines = PreferenceManager.getDefaultSharedPreferences(this);
            String Verificar = whatsbusines.getString("UsarWhatsappBussines", "NAO");
            if (Verificar.equals("SIM")) {
                packageWhatsapp = "com.whatsapp.w4b";
            }
            try {
                if (appInstalledOrNot(packageWhatsapp)) {
                    if (edtCelular.getText().toString() != null) {
                        if (!edtCelular.getText().toString().equals("")) {
                            // Digits only. For example "(62)9-9999-8888" becomes "62999998888".
                            String foneReformatado = edtCelular.getText().toString().replaceAll("[^a-zA-Z0-9]", "");

                            int tamanho = foneReformatado.length();
                            // The last 8 digits and the 2-digit area code are kept. For example
                            // "62999998888" gives "556299998888" below, without the first digit
                            // after the area code. Fewer than 8 digits throws and is only logged.
                            String NumeroTUELFINAL = foneReformatado.substring(tamanho - 8);


                            String inicioDDD = foneReformatado;
                            String DDDTelefone = inicioDDD.substring(0, Math.min(inicioDDD.length(), 2));
                            @SuppressLint("SdCardPath") File file = new File(Environment.getExternalStorageDirectory() + "/HsVendas/"
                                    + Pasta);
                            Uri URIretorno;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                URIretorno = FileProvider.getUriForFile(VendasCadastro.this, getPackageName() + ".provider", file);
                            } else {
                                URIretorno = Uri.fromFile(file);
                            }

                            String telefone = "55" + DDDTelefone + NumeroTUELFINAL;

                            //abrir Whats
                            Intent it = new Intent(Intent.ACTION_MAIN);
                            it.putExtra(Intent.EXTRA_STREAM, URIretorno);
                            it.putExtra("jid", telefone + "@s.whatsapp.net"); //phone number without "+" prefix
                            it.putExtra(Intent.EXTRA_TEXT, "" + Mensag);

                            // The action is switched to ACTION_SEND and the intent is tied to the
                            // chosen package. The jid extra carries the target number.
                            it.setAction(Intent.ACTION_SEND);
                            it.setPackage(packageWhatsapp);
                            if (Tipo.equals("PNG")) {
                                it.setType("image/png");
                            }
                            if (Tipo.equals("PDF")) {
                                it.setType("application/pdf");
                            }
                            context.startActivity(it);
                        }
                    }
                } else {
                    Toast.makeText(context, "WhatsApp nao instalado", Toast.LENGTH_SHORT).show();
                    System.out.println("WhatsApp nao instalado");
                }
            } catch (Exception e) {
                System.out.println("Resultado erro whats " + e.getMessage());
            }
        } catch (Exception e) {
            System.out.println("Resultado erro whats " + e.getMessage());
        }
    }

    /**
     * Returns true when the package manager knows the package, and false on NameNotFoundException.
     */
    private boolean appInstalledOrNot(String Packagename) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(Packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Decodes the image file, re-encodes it as PNG at full quality and returns Base64 text with
     * the line breaks removed, so it fits a JSON string.
     */
    private String ImageToBase64encode(String ArquivoImagem) {
        FileInputStream fis = null;
        File fm = new File(ArquivoImagem);
        try {
            fis = new FileInputStream(fm);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT).replaceAll("\\n", "");
    }

    //CARREGAR LISTA ALERTAS
    public void Carregaralertas() {
        // Rebuilds the alerts list from the Alertas string. Entries are separated by "@" and
        // fields by "#" (date, hour, text). An entry without all three fields throws inside its
        // own try and is skipped.
        try {
            //SEPARA O @
            String NomeDosAnexos[] = Alertas.split("@");
            // Java's split drops trailing empty pieces, so the final "@" adds no entry. For
            // example "09/03/2025#14:05#LIGAR@" gives one alert, and an empty string gives none.
            int quantidadevalores = NomeDosAnexos.length;
            System.out.println("array " + NomeDosAnexos);
            System.out.println("array quantidade " + quantidadevalores);
            // The list is cleared so that repeated calls never duplicate entries.
            itemArrayListAlertas.clear();
            for (int i = 0; i < NomeDosAnexos.length; i++) {
                System.out.println("array: " + i + "-" + NomeDosAnexos[i]);
                PonteAlertas po = new PonteAlertas();
                try {
                    String NomeDosAnexosDados[] = NomeDosAnexos[i].split("#");
                    // The id is the entry's index in the split string, and the adapter's delete
                    // button uses it to find the item.
                    po.setId(i);
                    po.setData(NomeDosAnexosDados[0]);
                    po.setHora(NomeDosAnexosDados[1]);
                    po.setAlerta(NomeDosAnexosDados[2]);

                    itemArrayListAlertas.add(po);
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
            myAppAdapterAlertas = new MyAppAdapterAlertas(itemArrayListAlertas, VendasCadastro.this);
            lvAlertas.setAdapter(myAppAdapterAlertas);
        } catch (Exception e) {
            System.out.println("Retorno erro alertas: " + e.getMessage());
        }
    }

    //BOTAO PARA ADICIONAR ALERTA

    public void AdicionarAlerta(View v) {
        // The hour for the new alert comes from android.text.format.Time. "%k" is the 24-hour hour
        // padded with a space, for example " 9:30".
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        String HoraAtual = now.format("%k:%M");

        AlertDialog.Builder alert = new AlertDialog.Builder(VendasCadastro.this);
        alert.setTitle("Adicionar Novo Alerta");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                itemArrayListAlertas.clear();

                // A new alert is appended as "data#hora#TEXTO@". Any literal "null" text in the
                // existing string is stripped first.
                if (Alertas == null || Alertas.isEmpty()) {
                    Alertas = dataatual + "#" + HoraAtual + "#" + input.getText().toString().toUpperCase() + "@";
                } else {
                    Alertas = Alertas.replace("null", "") + dataatual + "#" + HoraAtual + "#" + input.getText().toString().toUpperCase() + "@";
                }

                // The alert string is only in memory until SalvarDados writes the Alertas column.
                AlteracaoAlerta = "SIM";

                Carregaralertas();
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    //########################################################################################################
    public void VerificarNrWhats1(View view) {
        CampoTelefoneVerificar = "CELULAR";

        // The mask characters are removed and "55" prepended. For example "(62)9-9999-8888"
        // becomes "5562999998888".
        String NumeroVerificar = "55" + edtCelular.getText().toString().replace(")", "").replace("(", "").replace("-", "");
        // Checks the number on the verification web service in the background. The result sets the
        // mobile WhatsApp toggle.
        new VerificarNumeroWhatsApp(NumeroVerificar, "fendafen").execute();

    }

    //############################################################################

    public void AlterarValorAdesao(View v) {


        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setTitle("Informe o novo valor de adesão !");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        // Number input allows digits only, so the new fee is always a whole amount. An empty entry
        // keeps the current fee.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (input.getText().toString().isEmpty()) return;
                // The new fee only changes memory and the screen, for example "75" shows 75.00. It
                // is stored by the next save.
                ValorAdesao = Double.valueOf(input.getText().toString());
                tvValorAdesao.setText(precision.format(ValorAdesao));
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }


    //BOTAO QUE ABRE CALENDARIO
    public void CalendarioDataPrimeiraMensalidade(View view) {
        // Opens the calendar for the first instalment date.
        AbrirCalendario("DataPrimeiraMensalidade");
    }


    public void AbrirCalendario(String Campo) {
        // The pending date starts as today, so OK without touching the calendar picks today.
        DataPrimeiraMensalidade = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        try {
            //layout do calendario
            LayoutInflater layoutinflater = LayoutInflater.from(VendasCadastro.this);
            View promptView = layoutinflater.inflate(R.layout.alert_dialog_calendario, null);
            final android.app.AlertDialog DialogPersonalizado = new android.app.AlertDialog.Builder(VendasCadastro.this).create();
            DialogPersonalizado.setView(promptView);

            CalendarView calendario = promptView.findViewById(R.id.calendarView);
            calendario.setShowWeekNumber(false);

            promptView.findViewById(R.id.btoCancelar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPersonalizado.dismiss();
                }
            });

            promptView.findViewById(R.id.btoOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen date is parsed against today. Earlier dates are refused and clear
                    // the field, while today and later dates are accepted.
                    if (Campo.equals("DataPrimeiraMensalidade")) {
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                        SharedPreferences datas = PreferenceManager.getDefaultSharedPreferences(VendasCadastro.this);
                        try {
                            Date dateDataAtual = myFormat.parse(dataatual);
                            Date dateDataEscolhida = myFormat.parse(DataPrimeiraMensalidade);

                            if (dateDataEscolhida.before(dateDataAtual)) {
                                MensagemToasts.MsgAlerta(VendasCadastro.this, "Não e permitido data Retroativa!");
                                edtDataPrimeiraMensalidade.setText("");
                            } else {
                                edtDataPrimeiraMensalidade.setText(DataPrimeiraMensalidade);

                                //SE CONFIGURADO, CALCULA A CARENCIA PELA DATA DO PAGAMENTO
                                if (datas.getString("CalculaCarenciaPeloPagamento", "").equals("SIM")) {
                                    // With CalculaCarenciaPeloPagamento "SIM" the grace date
                                    // follows the chosen first instalment date.
                                    CalcularDataCarencia(DataPrimeiraMensalidade);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    DialogPersonalizado.dismiss();
                }
            });

            calendario.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    // CalendarView months start at 0, so the listener adds 1. For example year
                    // 2025, month 3, day 5 gives "05/04/2025".
                    DataPrimeiraMensalidade = String.format("%02d", dayOfMonth)+ "/" + String.format("%02d", month + 1) + "/" + year;

                    DiaEscolhidopgto = String.format("%02d", dayOfMonth);

                }
            });
            DialogPersonalizado.show();
        } catch (Exception e) {
            System.out.println("resultado erro" + e.getMessage());
        }
    }

    /**
     * The referrer name row is shown only while the referral toggle is on.
     */
    public void AtivarDesativarIndicacao(View view) {
        if (tbIndicacao.isChecked()) {
            llIndicacaoNome.setVisibility(View.VISIBLE);
        } else {
            llIndicacaoNome.setVisibility(View.GONE);
        }
    }

    /**
     * The residential block is hidden while "same address" is on, matching the VerificaCampos
     * skip.
     */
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
        // Posted through mHandler so the dialog is created on the main thread even when called
        // from a background callback.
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
        // Dismissal goes through the same queue, so it runs after the show that was posted
        // earlier.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Uses the platform's e-mail pattern, which must match the whole text.
     */
    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Turns "yyyy-MM-dd" into "dd/MM/yyyy", for example "2025-04-10" into "10/04/2025". Text that
     * cannot be parsed gives an empty string.
     */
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

    /**
     * Shows the ErroCadastro text from the latest VerificaCampos in the shared custom dialog, with
     * only the OK button visible.
     */
    public void MostrarErros(View v) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.alert_dialog_personalizada, null);

        final android.app.AlertDialog errosDialog = new android.app.AlertDialog.Builder(this).create();

        errosDialog.setView(subView);

        TextView tvMensagem = subView.findViewById(R.id.tvMensagem);

        View btoSim = subView.findViewById(R.id.btoSim);
        View btoNao =subView.findViewById(R.id.btoNao);

        btoNao.setVisibility(View.GONE);

        tvMensagem.setText("" + ErroCadastro);


        btoSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errosDialog.dismiss();

            }
        });


        errosDialog.show();

    }

    /**
     * List adapter for the alerts. Each row shows the alert text and offers a delete button that
     * rewrites the Alertas string and reloads the list.
     */
    public class MyAppAdapterAlertas extends BaseAdapter {
        public List<PonteAlertas> alertas;
        public Context context;

        ArrayList<PonteAlertas> arraylist;

        /**
         * Keeps the given list as the data source. The rows read from alertas while deletions act
         * on itemArrayListAlertas.
         */
        private MyAppAdapterAlertas(List<PonteAlertas> alertas, Context context) {
            this.alertas = alertas;
            this.context = context;
            arraylist = new ArrayList<PonteAlertas>();
            arraylist.removeAll(alertas);
            arraylist.addAll(alertas);
        }

        @Override
        public int getCount() {
            // getItem returns the position rather than the alert itself.
            return alertas.size();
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

            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // given.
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

            // Odd rows get a light grey background and even rows white.
            if ((position % 2) == 1) {

                holder.linha.setBackgroundColor(Color.parseColor("#d3d3d3"));
            } else {
                holder.linha.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }


            holder.tvAlerta.setText("" + alertas.get(position).getAlerta());
            holder.tvData.setText("" + alertas.get(position).getData());

            // Only the alert text is shown. The date and hour views are hidden.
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
                        public void onClick(DialogInterface dialog, int which) {


                            try {
                                // The alert is removed by its stored id, which is its index at the
                                // time Carregaralertas parsed the string.
                                final PonteAlertas item = itemArrayListAlertas.get(alertas.get(position).getId());

                                itemArrayListAlertas.remove(alertas.get(position).getId());

                                myAppAdapterAlertas = new VendasCadastro.MyAppAdapterAlertas(itemArrayListAlertas, VendasCadastro.this);
                                lvAlertas.setAdapter(myAppAdapterAlertas);

                                // Remonta a string de alertas no formato data#hora#alerta@
                                if(itemArrayListAlertas.size()>0){
                                    // The string is rebuilt from the remaining alerts in the same
                                    // "data#hora#texto@" format, and an empty list gives an empty
                                    // string.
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
                                // Reloading reparses the rebuilt string, so the ids again equal
                                // the list positions.
                                AlteracaoAlerta = "SIM";
                                Carregaralertas();
                            }catch (Exception e){
                                System.out.println("erro: "+e.getMessage());
                            }
                        }
                    });


                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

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



    /**
     * Posts the number and a token as a form to the verification web service and reads a JSON
     * reply whose "exists" field decides the mobile WhatsApp toggle. doInBackground runs off the
     * main thread, and the pre and post callbacks run on it.
     */
    public class VerificarNumeroWhatsApp extends AsyncTask<String, String, String> {

        URL url = null;
        final String URL_WEB_SERVICES = "https://www.vendas-servicos.example/webservices/autenticacaoapp/verificarnumero.php";
        /**
         * The read timeout is 10 s and the connect timeout 30 s.
         */
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        String api_token, NumeroVerificar;
        Uri.Builder builder;
        HttpURLConnection conn;
        String query;
        int response_code;

        public VerificarNumeroWhatsApp(String Numero, String apitoken) {
            NumeroVerificar = Numero;
            api_token = apitoken;
            // The parameters are form-encoded by Uri.Builder as "api_token=...&Numero=...".
            builder = new Uri.Builder()
                    .appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("Numero", Numero);
        }

        @Override
        protected void onPreExecute() {
            showProgress("Pesquisando dados... Aguarde...");
            System.out.println("Retorno Inicio ");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The service address is fixed in this class.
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
                // The encoded query is written as the POST body in UTF-8.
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

                // Only HTTP 200 returns the body. Other codes return "HTTP ERRO: <code>", and an
                // exception returns null.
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
                // The connection is closed on every path, after the body has been read.
                conn.disconnect();
            }

        }


        @Override
        protected void onPostExecute(String result) {

            // The progress dialog is closed before the reply is parsed, on success and on failure.
            dismissProgress();

            try {
                // A null or "HTTP ERRO" result is not JSON, so it ends in the catch and shows the
                // connection-error toast.
                JSONObject jsonObj = new JSONObject(result);

                // Only when CampoTelefoneVerificar is "CELULAR" is the reply copied to the mobile
                // toggle.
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

        /**
         * The formatted mobile, the raw response body and an error message kept for the return
         * value.
         */
        String NrCelularFormatado,Retorno, msg;


        @Override
        protected void onPreExecute() {
            // The progress dialog opens on the main thread before the upload starts.
            showProgress("Gerando e Enviando Relatorio... Aguarde...");

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                try {

                    // The mobile field's text is read on the background thread, inside
                    // doInBackground.
                    String NrCelular = edtCelular.getText().toString();

                    // The mask characters are removed, for example "(62)9-9999-8888" becomes
                    // "62999998888", and "55" is prepended in the body.
                    if (NrCelular != null && !NrCelular.equals("")) {
                        NrCelularFormatado = NrCelular.replace("(", "");
                        NrCelularFormatado = NrCelularFormatado.replace(")", "");
                        NrCelularFormatado = NrCelularFormatado.replace("-", "");
                    }


                    System.out.println("Resposta 1envio");

                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("phone", "55" + NrCelularFormatado);
                    // The image travels inline as a PNG data URI built from the generated form
                    // file.
                    jsonBody.put("image", "data:image/png;base64," + ImageToBase64encode(Environment.getExternalStorageDirectory() + "/HsVendas/" + CaminhoRelatorioAPI));
                    jsonBody.put("caption", "*" + edtTitular.getText().toString() + "*\n_Obrigado por se tornar nosso Associado_\ndados do seu plano");

                    System.out.println("Resposta 2 envio");

                    OkHttpClient client = new OkHttpClient().newBuilder().build();
                    MediaType mediaType = MediaType.parse("application/json");

                    RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonBody));

                    // POST to the configured address plus "/send-image", with the token from
                    // preferences in the Client-Token header.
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

                    // Only a 2xx response returns "Deu certo". Other codes return their HTTP error
                    // text, and exceptions fall through to return msg.
                    return response.isSuccessful() ? "Deu certo" : "HTTP ERRO: " + response.code();

                } catch (IOException e) {

                    msg = e.getMessage();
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
            // Only "Deu certo" from doInBackground is a send; anything else is its error.
            builder.setMessage("Deu certo".equals(result) ? "O arquivo de cadastro foi enviado com sucesso "
                    : "ATENCAO, não foi possível enviar o arquivo de cadastro: " + result);
            builder.setNeutralButton("OK", null);
            builder.show();
        }

    }
}
