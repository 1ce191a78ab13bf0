/*
 * Runs the app's home screen: it opens the local SQLite database, shows the seller's name, this
 * month's visit and sales funnel and a step bar of sales goals, and builds a ViewPager of menu
 * cards whose taps start other activities by card title. Flags read from the default shared
 * preferences decide what is shown: whether the welcome screen opens, whether the block panel
 * covers the menu, and which card set appears. `CarregarDadosVendedor` must run before
 * `CarregaMenuPrincipal`, because the `VendedorId` it loads picks the full or the reduced card
 * set. Two background tasks POST to an update web service. One fetches SQL scripts for the local
 * database when the built version number is newer than the stored one. The other compares the
 * server's version and shows a new-version alert. A third task reads an app status over JDBC to
 * lift the block, and a successful data-load result re-reads the registration flag and rebuilds
 * the menu.
 */
package fendafen.com.hsvendas;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteScripts;
import fendafen.com.hsvendas.Dominio.itens_menu;
import fendafen.com.hsvendas.Utilitarios.AESUtil;
import fendafen.com.hsvendas.Utilitarios.DBConection;
import fendafen.com.hsvendas.Utilitarios.ProcessarImagemAssinatura;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state such as `conn`, `AppRegistrado`, `VendedorId`, `StatusAplicacao` and
 * `TipodeConexao` is read by the inner adapter and the async tasks, so these fields must be set
 * before those run.
 */
public class Menu extends AppCompatActivity{

    ViewPager viewPager;
    AdapterMenu adapter;
    List<itens_menu> models;
    /**
     * Background colour for each card position, filled by `CarregaMenuPrincipal`; it stays null
     * until then, and the page listener indexes into it.
     */
    Integer[] colors = null;
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    String Seguradora;
    TextView tvVendedor;
    /**
     * After `onCreate`, `Mes` is 1-based (January is 1), which `CarregaMetas` relies on when it
     * matches the month inside stored dates.
     */
    int Ano, Dia, Mes;
    private Integer  DiaAtual;
    String VendedorId;
    /**
     * A single writable database handle, opened in `onCreate` and used by the goal and seller
     * queries and by the scripts that `ListarScriptsNovaVersao` executes; it stays null if opening
     * throws.
     */
    private SQLiteDatabase conn;
    HorizontalStepView svMetas;
    ImageView imgLogo,ivCobrador;
    LinearLayout llBloqueio,llNovaVersao;
    TextView tvAplicativoId,tvCodigoAplicacao,tvAguardando,tvFunilVisitas,tvFunilFator,tvFunilVendas;
    Context context;
    /**
     * Both are the version name with its dots stripped and parsed as an int, e.g. "2.1.5" becomes
     * 215; the registered one defaults to 0, so a fresh install always fetches scripts once.
     */
    int VersaoAtualApp,VersaoRegistradaApp;
    /**
     * `StatusAplicacao` equal to "BLOQUEADO" triggers the block panel, and `TipodeConexao`
     * ("MYSQL" or "GOLDSYSTEM") picks which data-load activity the "Carga de Dados" card opens.
     */
    String StatusAplicacao,TipodeConexao,AplicativoId;
    LottieAnimationView ltAlertaNovaVersao;
    DBConection dbConection;
    /**
     * The base folder ends with a slash, so file names such as "logomenu.png" are appended
     * directly to it.
     */
    String CaminhoSD = Environment.getExternalStorageDirectory() + File.separator+"HsVendas/";
    private final Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    /**
     * `onActivityResult` only acts on `REQUEST_CARGADEDADOS`; results for every other request
     * code, this one's sibling included, are ignored.
     */
    public static final int REQUEST_CARGADEDADOS = 1;
    public static final int REQUEST_VISITAS = 2;
    private BancodeDados database;
    /**
     * Set to "SIM" while the registrations sub-menu is showing, so the back button rebuilds the
     * main cards instead of closing the activity.
     */
    String SubMenu = "NAO";
    boolean AppRegistrado;
    /**
     * Only ever set to false here, by `VerificaRegistroAplicativo` when the JDBC connection is
     * null or throws.
     */
    private boolean success = false;


    @Override
    public void onBackPressed() {
        // While the sub-menu is open, back swaps the pager back to the main cards; otherwise the
        // activity finishes.
        if (SubMenu.equals("SIM")) {
            CarregaMenuPrincipal();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        dbConection = new DBConection();
        // TextViews
        this.tvVendedor = (TextView) findViewById(R.id.tvVendedor);
        this.tvAguardando = (TextView) findViewById(R.id.tvAguardando);
        this.svMetas = (HorizontalStepView) findViewById(R.id.step_view);
        this.tvAplicativoId = (TextView) findViewById(R.id.tvAplicativoId);
        // The waiting label starts hidden; `CarregaMenuPrincipal` shows it while the app is not
        // registered.
        tvAguardando.setVisibility(View.GONE);

        this.tvCodigoAplicacao = (TextView) findViewById(R.id.tvCodigoAplicacao);
        this.llBloqueio = (LinearLayout) findViewById(R.id.llBloqueio);
        llBloqueio.setVisibility(View.GONE);
        this.llNovaVersao  = (LinearLayout) findViewById(R.id.llNovaVersao );

        this.tvFunilVisitas  = (TextView) findViewById(R.id.tvFunilVisitas );
        this.tvFunilFator  = (TextView) findViewById(R.id.tvFunilFator );
        this.tvFunilVendas  = (TextView) findViewById(R.id.tvFunilVendas );


        this.ltAlertaNovaVersao = (LottieAnimationView) findViewById(R.id.lt_AlertaNovaVersao);
        // The new-version animation stays stopped and hidden until `VerificaVersaoApp` reports a
        // higher server version.
        ltAlertaNovaVersao.cancelAnimation();
        ltAlertaNovaVersao.setVisibility(View.GONE);

        Calendar calendario = Calendar.getInstance();
        Dia = calendario.get(Calendar.DAY_OF_MONTH);
        Mes = calendario.get(Calendar.MONTH);
        Ano = calendario.get(Calendar.YEAR);
        DiaAtual = Dia;
        // `Calendar.MONTH` is zero-based, so March comes back as 2 and is shifted to 3 here;
        // `DiaAtual` keeps the day of the month.
        Mes = Mes + 1;
        // Carrega Banco de Dados
        try {
            // The seller data must load before the menu is built, because `CarregaMenuPrincipal`
            // checks `VendedorId`; on `SQLException` a dialog shows the message and `conn` is left
            // unset.
            this.database = new BancodeDados(this);
            this.conn = this.database.getWritableDatabase();
            CarregarDadosVendedor();
        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexão erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
        try {
            // Encrypts a fixed text with a fixed key and only prints the result; on failure the
            // message is printed, with an extra line when it matches the cipher bad-decrypt error
            // text.
            String RetornoEnvio = AESUtil.encrypt("203.0.113.10", "AES_KEY_16_BYTES");
            System.out.println("Retorno SErvidorImagem : " + RetornoEnvio);

        }catch (Exception e){
            System.out.println("Retorno ERRRROOOOOO : " + e.getMessage());
            if(String.valueOf(e.getMessage()).equals("error:1e000065:Cipher functions:OPENSSL_internal:BAD_DECRYPT")){
                System.out.println("Retorno Erro de Chave  ");
            }
            e.printStackTrace();
        }
        // Turns the version resource into an int by deleting every dot, e.g. "1.2.3" becomes "123"
        // and then 123; any other non-digit character would make `parseInt` throw.
        String versaoApp = getString(R.string.VersaoApp).replace(".","");
        VersaoAtualApp = Integer.parseInt(versaoApp);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean ativado = prefs.getBoolean("Ativado", false);
        AppRegistrado = prefs.getBoolean("AppRegistrado", false);
        VersaoRegistradaApp = prefs.getInt("VersaoRegistradaApp", 0);
        Seguradora = prefs.getString("Seguradora", "NAO");
        AplicativoId = prefs.getString("AplicativoId", "");


        tvAplicativoId.setText("App: "+AplicativoId);

        // Writes the update server host into preferences on every start, replacing any earlier
        // value; `commit` writes synchronously before going on.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("IpServidorAtualizacao", "servidor-atualizacao.example");
        editor.commit();

        // Scripts are fetched only when this build's number is above the stored one; the task
        // stores the new number after a response parses, so a failed fetch is retried on the next
        // start.
        if(VersaoAtualApp>VersaoRegistradaApp){
            new ListarScriptsNovaVersao("VENDAS", "API_TOKEN").execute();
        }
        // An app that is not activated opens the welcome screen, but `onCreate` keeps running
        // afterwards, so goals, folders and the version check still load.
        if (!ativado) {
            Intent intent = new Intent(this, BoasVindas.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            VerificaPermissoes();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.cinzafundoescuro));
            }

            // Defaults apply when a key is missing: "0" for the application code and status, and
            // "MYSQL" for the connection type.
            String CodigoAplicacao = prefs.getString("IdAplicacao", "0");
            StatusAplicacao = prefs.getString("StatusAplicacao", "0");
            TipodeConexao = prefs.getString("TipodeConexao", "MYSQL");
            int CargaDados= prefs.getInt("CargaDadosParaOMes",0);

            // A block only covers the menu once the app is registered; an unregistered app still
            // gets the reduced menu so it can run the data load that registers it.
            if (StatusAplicacao.equals("BLOQUEADO")) {
                if (!AppRegistrado) {
                    CarregaMenuPrincipal();
                } else {
                    llBloqueio.setVisibility(View.VISIBLE);
                    tvCodigoAplicacao.setText("CÓDIGO: " + CodigoAplicacao);
                }
            } else {
                CarregaMenuPrincipal();
            }

             // The header logo and seller photo are shown only if their files exist in the app
             // folder; `imgLogo` is looked up only inside this branch.
             File file = new File(CaminhoSD + "logomenu.png");
            if (file.exists()) {
                imgLogo = (ImageView) findViewById(R.id.ivLogomarca);
                Bitmap bitmap = BitmapFactory.decodeFile(CaminhoSD + "logomenu.png");
                imgLogo.setImageBitmap(bitmap);

            }
            File fileVendedor = new File(CaminhoSD + "vendedor.jpg");
            if (fileVendedor.exists()) {
                ivCobrador = (ImageView) findViewById(R.id.ivCobrador);
                Bitmap bitmap = BitmapFactory.decodeFile(CaminhoSD + "vendedor.jpg");
                ivCobrador.setImageBitmap(bitmap);

            }
            // A missing print logo does not stop start-up; it only raises a dialog pointing to the
            // image download under settings.
            File file2 = new File(CaminhoSD + "logoimp.jpg");
            if (!file2.exists()) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                dlg.setMessage("ATENCAO, Nao foi localizado o arquivo de impressao, favor fazer Download de imagens no item Configurações ");
                dlg.setNeutralButton("OK", null);
                dlg.show();
            }

                // Subscribes this device to the push topic named in resources; the completion
                // callback reads the success flag and discards it.
                FirebaseMessaging.getInstance().subscribeToTopic(""+getString(R.string.Topico_Gupo_Notificacao))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                task.isSuccessful();
                            }
                        });
                // On Android O and later, a notification channel is registered with high
                // importance, vibration on the builder, and a silent raw sound used as alarm
                // audio, so pushes on this channel make no audible tone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Notificacao
                    Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/" + R.raw.silence);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.Id_Canal_Notificacao_Obituario))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logohspb))
                            .setContentTitle(getString(R.string.app_name))
                            .setAutoCancel(true)
                            .setSound(soundUri);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (soundUri != null) {
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build();
                            NotificationChannel notificationChannel = new NotificationChannel(
                                    getString(R.string.Id_Canal_Notificacao_Obituario),
                                    getString(R.string.Nome_Canal_Notificacao_Obituario),
                                    importance);
                            notificationChannel.setSound(soundUri, attributes);
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                    }
                }//End Notificacao
            }
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // These run whether or not the app is activated, outside the branch above.
        CarregaMetas();
        criarpastas();

        // The server version is checked on every start, independently of the script task above.
        new VerificaVersaoApp("VENDAS", "API_TOKEN").execute();

    }
    /**
     * A click handler taking a `View`, which starts the registration-status check in the
     * background.
     */
    public void VerificarApp(View view) {
        new VerificaRegistroAplicativo().execute();
    }

    /**
     * `mkdirs` also creates the parent app folder; a folder that already exists counts as success,
     * so the toast appears only when a missing folder cannot be created.
     */
    public void criarpastas(){
        File folder = new File(Environment.getExternalStorageDirectory()+File.separator + "HsVendas/fotosassociados");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (!success) {
            Toast.makeText(this, "Erro ao Criar Diretorio de Fotos", Toast.LENGTH_LONG).show();
        }
         folder = new File(Environment.getExternalStorageDirectory()+File.separator + "HsVendas/Assinaturas");
         success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if(!success){
            Toast.makeText(this, "Erro ao Criar Diretorio de Assinaturas", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Counts this month's sales whose status is "ENVIADO" or "TRANSFERIDO" and marks each goal in
     * the step bar as reached, next pending, or later.
     */
    public  void CarregaMetas(){

        System.out.println("Metas 1 ");
        // Assumes `data` is stored as dd/MM/yyyy: characters 4–5 are the month and 7–10 are the
        // year, so `Mes` is zero-padded, e.g. 3 becomes "03", to match.
        Cursor cTotalVendas = conn.rawQuery("SELECT Count(*), Data FROM vendacadastro where substr(data, 4, 2) = '" + String.format("%02d", Mes) + "' and   substr(data, 7, 4) = '" + Ano + "' AND status in('ENVIADO','TRANSFERIDO')  ", null);
        int TotalVendas = 0;
        if (cTotalVendas.getCount() > 0) {
            cTotalVendas.moveToFirst();
            TotalVendas = cTotalVendas.getInt(0);
            System.out.println("Metas 2 ="+TotalVendas+" SELECT Count(*), Data FROM vendacadastro where  substr(data, 4, 2) = '" + Mes + "' and   substr(data, 7, 4) = '" + Ano + "' ");
       }
        List<StepBean> stepsBeanList = new ArrayList<>();
        // Goals come in `Sequencia` order, and column index 4 is read as the target sales count.
        Cursor cCarregarMetas = conn.rawQuery("SELECT * FROM metas Order By Sequencia ", null);
        String MetaIncompleta = "NAO";
        if (cCarregarMetas.getCount() > 0) {
            cCarregarMetas.moveToFirst();
            do {
                // 1 = meta atingida, 0 = primeira meta pendente, -1 = demais metas
                int Status=-1;
               // Example: with 12 sales and targets 10, 20 and 30, the statuses become 1, 0 and
               // -1, because only the first unmet goal gets 0 through the `MetaIncompleta` flag.
               if(TotalVendas>=Double.valueOf(cCarregarMetas.getDouble(4))){
                   Status=1;
               }
               else{
                   if(MetaIncompleta.equals("NAO")) {
                       MetaIncompleta="SIM";
                       Status = 0;
                   }
               }
                stepsBeanList.add(new StepBean(cCarregarMetas.getString(cCarregarMetas.getColumnIndex("Meta")), Status));

            } while (cCarregarMetas.moveToNext());
            // The step view is configured only when at least one goal row exists; with an empty
            // `metas` table it keeps whatever it showed before.
            svMetas.setStepViewTexts(stepsBeanList)//总步骤
                    .setTextSize(18)//set textSize
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, android.R.color.holo_green_dark))//设置StepsViewIndicator完成线的颜色
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.dark_red))//设置StepsViewIndicator未完成线的颜色
                    .setStepViewComplectedTextColor(ContextCompat.getColor(this, android.R.color.black))//设置StepsView text完成线的颜色
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.black))//设置StepsView text未完成线的颜色
                    .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.statusok))//设置StepsViewIndicator CompleteIcon
                    .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.statusrecusado))//设置StepsViewIndicator DefaultIcon
                    .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.attention));//设置StepsViewIndicator AttentionIcon
        }
    }
    /**
     * Shows the first seller row and fills the funnel: visits and non-pending sales for the
     * current month, and their ratio.
     */
    public void CarregarDadosVendedor() {

        // Carregar dados vendedor
        Cursor c = conn.rawQuery("SELECT * FROM vendedor", null);
        // see if we managed to find anything
        if (c.moveToFirst()) {
            // If the `vendedor` table is empty, `VendedorId` stays null and `CarregaMenuPrincipal`
            // shows only the data-load and settings cards.
            VendedorId = c.getString(c.getColumnIndex("vendedorid"));
            tvVendedor.setText(""+c.getString(c.getColumnIndex("vendedor")));
        }
        // Visits are matched by `strftime` on `Data`, so their dates must start with yyyy-mm,
        // unlike sales below, which are matched by substrings of dd/MM/yyyy.
        Cursor ContadorVisitas = conn.rawQuery("SELECT Count(Id) as QuantidadeVisitas " +
                "FROM visitavendas " +
                "WHERE strftime('%Y-%m', Data) = strftime('%Y-%m', 'now'); ", null);
        int QuantidadeVisitas =0;
        // A count query always returns one row, so this branch runs even when the count is 0.
        if (ContadorVisitas.moveToFirst()) {
           tvFunilVisitas.setText(""+ContadorVisitas.getString(ContadorVisitas.getColumnIndex("QuantidadeVisitas")));
            QuantidadeVisitas= Integer.parseInt(ContadorVisitas.getString(ContadorVisitas.getColumnIndex("QuantidadeVisitas")));
        }
        Cursor ContadorVendas = conn.rawQuery("SELECT Count(Id) as QuantidadeVendas " +
                "FROM vendacadastro " +
                "WHERE   substr(Data, 4, 2) = strftime('%m', 'now')  " +
                "AND substr(Data, 7, 4) = strftime('%Y', 'now') and Status <>'PENDENTE'  ", null);
        int QuantidadeVendas =0;
        if (ContadorVendas.moveToFirst()) {
            tvFunilVendas.setText(""+ContadorVendas.getString(ContadorVendas.getColumnIndex("QuantidadeVendas")));
            QuantidadeVendas= Integer.parseInt(ContadorVendas.getString(ContadorVendas.getColumnIndex("QuantidadeVendas")));
        }
        // The ratio is visits per sale, e.g. 30 visits and 12 sales give 2.5, shown as "1 / 2.5";
        // when either count is 0 it shows "0" rather than dividing.
        if(QuantidadeVendas>0&&QuantidadeVisitas>0) {
            Double Fator=Double.valueOf((double) QuantidadeVisitas/QuantidadeVendas);
            tvFunilFator.setText("1 / " + Fator);
        }else{
            tvFunilFator.setText("0");
        }
    }

    /**
     * Replaces the pager's cards with the three registration cards and sets `SubMenu` so back
     * returns to the main set; the colour listener from the main menu stays attached.
     */
    public void abrirMenuCadastros() {
        models = new ArrayList<>();
        models.add(new itens_menu(R.drawable.menu_cadastros_concorrentes, "Concorrentes", "Cadastro de Concorrentes"));
        models.add(new itens_menu(R.drawable.menu_parentesco, "Parentesco por Plano", "Configurções de parentesco"));
         models.add(new itens_menu(R.drawable.menu_cadastro_metas, "Metas", "Configurções de Metas"));

        adapter = new Menu.AdapterMenu(models, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        SubMenu = "SIM";
    }

    /**
     * Builds the card list from the registration flag and the seller id: unregistered gives load
     * and settings, registered with a seller gives seven cards, and registered without a seller
     * gives load and settings again.
     */
    public void CarregaMenuPrincipal()
    {
        llBloqueio.setVisibility(View.GONE);
        models = new ArrayList<>();
        // Before registration the waiting label is shown; the data-load result later hides it.
        if(!AppRegistrado){
            tvAguardando.setVisibility(View.VISIBLE);
            models.add(new itens_menu(R.drawable.menu_cargadados, "Carga de Dados", "Carregar dados do vendedor"));
            models.add(new itens_menu(R.drawable.menu_config, "Configuracoes", "Configuracoes"));
        }else{
            if(VendedorId!=null&&!VendedorId.isEmpty()) {
                models.add(new itens_menu(R.drawable.menu_vendas, "Venda", "Venda de plano realizadas"));
                models.add(new itens_menu(R.drawable.menu_visita, "Visita", "Registrar visita residencial"));
                models.add(new itens_menu(R.drawable.menu_consultadados, "Consultar CPF", "Consulta existencia de contrato"));
                models.add(new itens_menu(R.drawable.menu_agenda, "Agenda de Retorno", "Lista de retornos a realizar"));
                models.add(new itens_menu(R.drawable.menu_cargadados, "Carga de Dados", "Carregar dados do vendedor"));
                models.add(new itens_menu(R.drawable.menu_tutoriais, "Tutoriais", "Vídeos explicativos do app"));
                models.add(new itens_menu(R.drawable.menu_config, "Configuracoes", "Configuracoes"));
            }else{
                models.add(new itens_menu(R.drawable.menu_cargadados, "Carga de Dados", "Business cards are cards bea r individual."));
                models.add(new itens_menu(R.drawable.menu_config, "Configuracoes", "Bu information about a company or individual."));
            }
        }
        // A new adapter is created each time, so every rebuild starts from a fresh list and page
        // 0.
        adapter = new AdapterMenu(models, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        SubMenu = "NAO";
        viewPager.setPadding(130, 0, 130, 0);
        // Eight entries, all the same colour; the scroll listener reads neighbouring entries, so
        // this array must cover at least as many positions as there are cards for the fade to
        // apply.
        colors = new Integer[] {
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro),
                getResources().getColor(R.color.cinzafundoescuro)
        };

        // `setOnPageChangeListener` holds a single listener, so each rebuild replaces the previous
        // one instead of stacking them.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Fades between the colour of the current page and the next one by the scroll
                // offset, e.g. position 2 at offset 0.5 gives the colour halfway between
                // `colors[2]` and `colors[3]`; on the last card it uses the final colour.
                if(position < (adapter.getCount() - 1) && position < (colors.length  - 1)) {
                    viewPager.setBackgroundColor(

                            (Integer) argbEvaluator.evaluate(
                                    positionOffset,
                                    colors[position],
                                    colors[position + 1]
                            )
                    );

                }

                else {

                    viewPager.setBackgroundColor(colors[colors.length - 1]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    }

                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Only a successful data load is handled: the registration flag is re-read from preferences,
     * then the seller data, menu and goals reload, so new local data is visible without
     * restarting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARGADEDADOS) {
            if (resultCode == RESULT_OK) {
                // O login da carga acabou de gravar AppRegistrado
                AppRegistrado = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AppRegistrado", false);
                tvAguardando.setVisibility(View.GONE);
                //Carregar dados Vendedor
                CarregarDadosVendedor();
                CarregaMenuPrincipal();
                CarregaMetas();
                // `StatusAplicacao` is the value loaded in `onCreate`; it is not re-read here, so
                // a status changed by `VerificaRegistroAplicativo` is not seen by this check.
                if (StatusAplicacao.equals("BLOQUEADO")) {
                    if (!AppRegistrado) {
                        CarregaMenuPrincipal();
                    } else {
                        llBloqueio.setVisibility(View.VISIBLE);
                        // Unlike `onCreate`, the block panel here shows the label without the
                        // application code.
                        tvCodigoAplicacao.setText("CÓDIGO: ");
                    }
                } else {
                    CarregaMenuPrincipal();
                }
            }
        }
    }

    //Tarefas
    public void Abre_AberturadoDia() {
        Toast.makeText(this, "AberturaCobranca", Toast.LENGTH_SHORT).show();
    }
    /**
     * Checks eight runtime permissions, shows a toast naming each one that is missing, and asks
     * for the missing ones with request code 128.
     */
    public void VerificaPermissoes() {
        // Android drops a request made while another is pending: the missing ones go in one request
        List<String> faltando = new ArrayList<>();
        int permissionCall = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        int permissionReadPhoneState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionProcessrOutGogingCalls = ContextCompat.checkSelfPermission(this,
                Manifest.permission.PROCESS_OUTGOING_CALLS);
        int permissionProcessReadContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        int permissionProcessReadCallLog = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CALL_LOG);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteContact = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CONTACTS);
                if (permissionWriteContact != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionWRITE_CONTACTS", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionReadPhoneState", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissionProcessrOutGogingCalls != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionProcessOutGogingCalls", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        }
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionCALL_PHONE", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.CALL_PHONE);
        }
        if (permissionProcessReadContacts != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionProcessReadContacts", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.READ_CONTACTS);
        }
        if (permissionProcessReadCallLog != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionProcessReadCallLog", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.READ_CALL_LOG);
        }

        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionWriteStorage", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "permissionReadStorage", Toast.LENGTH_LONG).show();
            faltando.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // No request is made when every permission is already granted.
        if (!faltando.isEmpty()) {
            ActivityCompat.requestPermissions(this, faltando.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }
    public static final int REQUEST_PERMISSIONS_CODE = 128;

    /**
     * Turns each menu entry into an inflated card view and sends card taps to activities or the
     * sub-menu, using the outer activity's state.
     */
    public class AdapterMenu extends PagerAdapter {

        private List<itens_menu> models;
        private LayoutInflater layoutInflater;
        private Context context;

        public AdapterMenu(List<itens_menu> models, Context context) {
            this.models = models;
            this.context = context;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves: `instantiateItem` returns the inflated view as the
            // page key.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            layoutInflater = LayoutInflater.from(context);
                View view = layoutInflater.inflate(R.layout.item_menu, container, false);

                ImageView imageView;
                TextView title, desc;
                imageView = (ImageView) view.findViewById(R.id.image);
                title = (TextView) view.findViewById(R.id.title);
                desc = (TextView) view.findViewById(R.id.desc);

                // `position` indexes into the list given to the constructor, which
                // `CarregaMenuPrincipal` and `abrirMenuCadastros` replace instead of changing in
                // place.
                imageView.setImageResource(models.get(position).getImage());
                title.setText(models.get(position).getTitle());
                desc.setText(models.get(position).getDesc());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The tap action is chosen by matching the card title, so a renamed title
                        // in the card lists must be renamed in these cases too, or the tap does
                        // nothing.
                        switch (models.get(position).getTitle()) {
                            case "Carga de Dados":
                                // A connection type other than "MYSQL" or "GOLDSYSTEM" opens
                                // nothing; either activity reports back through
                                // `REQUEST_CARGADEDADOS`, which `onActivityResult` handles.
                                if (TipodeConexao.equals("MYSQL")) {
                                    intent = new Intent(context, Conexao_Cargadedados.class);
                                    // The outer activity is named explicitly because this listener
                                    // is nested inside the adapter; the calls below without
                                    // `Menu.this` reach the same activity through the inner-class
                                    // scope.
                                    Menu.this.startActivityForResult(intent, REQUEST_CARGADEDADOS);
                                }
                                if(TipodeConexao.equals("GOLDSYSTEM")){
                                    intent = new Intent(context, Conexao_Cargadedados_GoldSystem.class);
                                    Menu.this.startActivityForResult(intent, REQUEST_CARGADEDADOS);
                                }
                                break;
                            case "Consultar CPF":
                                intent = new Intent(context, Consulta_Cpf.class);
                                Menu.this.startActivityForResult(intent, 16);
                                break;
                            case "Venda":
                                intent = new Intent(context, Vendas.class);
                                startActivity(intent);
                                break;
                            case "Visita":
                                intent = new Intent(context, Visita_Questionario.class);
                                startActivityForResult(intent, REQUEST_VISITAS);
                                break;
                            case "Divulgação":
                                intent = new Intent(context, Publicidade_Lista.class);
                                startActivityForResult(intent, REQUEST_VISITAS);
                                break;
                            case "Negociações":
                                intent = new Intent(context, Negociacao_Lista.class);
                                startActivityForResult(intent, 111);
                                break;
                            case "Agenda de Retorno":
                                intent = new Intent(context, Visita_Agenda_Lista.class);
                                startActivityForResult(intent, 3331);
                                break;
                            case "Rota de Visitas":
                                intent = new Intent(context, Acompanhamento_RotaVisitas.class);
                                startActivityForResult(intent, 3331);
                                break;
                            case "Mapeamento":
                                intent = new Intent(context, Acompanhamento_Mapeamento.class);
                                startActivityForResult(intent, 333);
                                break;
                            case "Graficos":
                                intent = new Intent(context, Acompanhamento_graficos.class);
                                startActivityForResult(intent, 444);
                                break;
                            case "Cadastros":
                                 abrirMenuCadastros();
                                break;
                            case "Configuracoes":
                                intent = new Intent(context, Configuracoes.class);
                                startActivityForResult(intent, 555);
                                break;
                            case "Concorrentes":
                                intent = new Intent(context, Cadastros_Concorrentes.class);
                                startActivityForResult(intent, 555);
                                break;
                            case "Tutoriais":
                                intent = new Intent(context, Tutotial_Lista.class);
                                startActivityForResult(intent, 555);
                                break;

                            case "Envio Imagens":
                                intent = new Intent(context, Conexao_EnvioFotos.class);
                                startActivityForResult(intent, 66);
                                break;

                        }
                    }
                });

                // The view must be added to the container before it is returned, or the ViewPager
                // shows an empty page.
                container.addView(view, 0);
                return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created by `instantiateItem`, which the pager passes back as
            // `object`.
            container.removeView((View) object);
        }
    }

    /**
     * Copies the app's database file, byte by byte, to the app folder on external storage,
     * replacing any earlier copy, and reports the result in a toast.
     */
    public void copiarbc(View v){
            String inFileName = "/data/data/"+getPackageName()+"/databases/VENDAFUNERARIA";

            File dbFile = new File(inFileName);

            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                fis = new FileInputStream(dbFile);

                String outFileName = Environment.getExternalStorageDirectory()
                        + File.separator + "HsVendas/VENDAFUNERARIA";

                fos = new FileOutputStream(outFileName);

                for (;;) {
                    int i = fis.read();

                    if (i != -1)
                        fos.write(i);
                    else
                        break;
                }

                fos.flush();

                Toast.makeText(this, "DB dump OK", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(this, "DB dump ERROR", Toast.LENGTH_LONG).show();
            } finally {
                // Both streams are closed in `finally` whether or not the copy failed; errors
                // while closing are ignored.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException ioe) {
                }
            }
    }
    /**
     * Finds out whether a column exists by reading at most one row and looking up the column name
     * in the cursor; a missing table or any other query error also returns false.
     */
    public boolean VerificaExistenciaColuma(SQLiteDatabase db, String table, String field) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("Select * from " + table + " limit 1", null);
            if (cursor.getColumnIndex(field) != -1) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {

            }
        }
        return false;
    }
    /**
     * Reads this app's row from `tblaplicativos` by `AplicativoId` and unblocks the menu when its
     * status is "ATIVO".
     */
    private class VerificaRegistroAplicativo extends AsyncTask<String, String, String> {
        String msg;
        /**
         * Starts as "BLOQUEADO", so a null connection, a missing row or an exception all leave the
         * app blocked.
         */
        String StatusApp = "BLOQUEADO";

        @Override
        protected  void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Loads the MySQL JDBC driver class before connecting; if the class is missing,
                // the exception message is reported in `onPostExecute`.
                Class.forName("com.mysql.jdbc.Driver");
                Connection con = dbConection.CON(Menu.this);      // Connect to database
                if (con == null) {
                    success = false;
                } else {
                    java.util.Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String datahora = formatDate.format(date);

                    PreparedStatement st = con.prepareStatement("SELECT * FROM tblaplicativos WHERE AplicativoId=?");
                    st.setString(1, AplicativoId);
                    ResultSet rs = st.executeQuery();
                    if (rs!=null){
                        if(rs.next()){
                            //SE EXISTE APENAS VERIFICA O STATUS
                            StatusApp = rs.getString("Status");
                        }
                    }

                    con.close();
                }
            } catch (Exception ex) {
                msg = ex.getMessage();
                success = false;
            }

            // `msg` is non-null only when an exception was caught.
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            if(msg!=null){
                Toast.makeText(Menu.this, "Adiciona Aplicativo: " +msg, Toast.LENGTH_LONG).show();
            }
            try {
                // Only "ATIVO" unblocks: the stored status becomes "LIBERADO", so the next start
                // skips the block panel, and the menu is rebuilt at once.
                if(StatusApp.equals("ATIVO")){
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Menu.this);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("StatusAplicacao", "LIBERADO");
                    editor.commit();
                    llBloqueio.setVisibility(View.GONE);
                    CarregaMenuPrincipal();
                }else{
                    Toast.makeText(Menu.this, "Aplicativo bloqueado: " +msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
            }
        }

    }

    public void Assinatura (View view){
       // Loads the signature image from the app folder, makes its white background transparent
       // through the helper, and shows it in the header logo view.
       Bitmap bitmap= ProcessarImagemAssinatura.removeWhiteBackground( BitmapFactory.decodeFile(CaminhoSD + "ass.jpg"));
               imgLogo.setImageBitmap(bitmap);

    }
    /**
     * POSTs the app name and token as a form-encoded body, expects a JSON array of scripts, and
     * runs the automatic ones against the local database for this or a later version.
     */
    public class ListarScriptsNovaVersao extends AsyncTask<String, String, String> {

        URL url = null;
        String query;
        String api_token,NomeApp;
        int response_code;
        HttpURLConnection connPHP;
        /**
         * Timeouts are in milliseconds: 10 s to read and 30 s to connect.
         */
        final String URL_WEB_SERVICES = "https://servidor-atualizacao.example/webservices/autenticacaoapp/scripts.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        Uri.Builder builder;

        // Variavel utilizada para o envio via POST
        public ListarScriptsNovaVersao(String nomeApp, String api) {
            api_token = api;
            NomeApp = nomeApp;
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api);
            builder.appendQueryParameter("NomeApp", nomeApp);
        }

        @Override
        protected  void onPreExecute() {
            System.out.println("Retorno Scripts Inicio ListarScriptsNovaVersao ");
        }

        @Override
        protected String doInBackground(String... params) {
            // Criaçã0 da Conexão
            try {
                url = new URL(URL_WEB_SERVICES);

            } catch (Exception e) {
                System.out.println("Retorno Scripts  erro "+e.getMessage());
            }

            // Each step has its own try block, so a failed connect is only printed and the write
            // and read below then fail in their own catch blocks.
            try {
                connPHP = (HttpURLConnection) url.openConnection();
                connPHP.setReadTimeout(READ_TIMEOUT);
                connPHP.setConnectTimeout(CONECTION_TIMEOUT);
                connPHP.setRequestMethod("POST");
                connPHP.setRequestProperty("charset", "utf-8");
                connPHP.setDoInput(true);
                connPHP.setDoOutput(true);
                connPHP.connect();

            } catch (Exception ex) {
                System.out.println("Retorno Scripts  erro ListarScriptsNovaVersao 1 "+ex.getMessage());
            }
            //Envio dos dados
            try {
                query = builder.build().getEncodedQuery();
                OutputStream os = connPHP.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                connPHP.connect();
            } catch (Exception ex) {
                System.out.println("Retorno Scripts  erro 2 "+ex.getMessage());
            }
            // Recebendo da resposta
            try {
                // Response lines are joined without newlines; a non-200 answer returns an "HTTP
                // ERRO" text instead of JSON.
                response_code = connPHP.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = connPHP.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha;
                    while ((linha = reader.readLine()) != null) {
                        result.append(linha);
                    }
                    return (result.toString());
                } else {
                    return ("HTTP ERRO: " + response_code);
                }
            } catch (Exception ex) {
                System.out.println("Retorno  Scripts  erro 4"+ex.getMessage());
                return null;
            } finally {
                connPHP.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An error text or a null result cannot be parsed as a JSON array, so it lands in
                // the catch below: the toast shows and the version is not stored, which makes the
                // next start try again.
                JSONArray Registrosapps = new JSONArray(result);
                System.out.println("Retorno Scripts  Result  " +result);
                if (Registrosapps.length() != 0){
                    for (int i = 0; i < Registrosapps.length(); i++) {
                        JSONObject json_data = Registrosapps.getJSONObject(i);
                        PonteScripts dados = new PonteScripts();
                        dados.setNomeScript(json_data.getString("NomeScript"));
                        dados.setScript(json_data.getString("Script"));
                        int VersaoApp = Integer.parseInt(json_data.getString("VersaoApp"));

                        System.out.println("Retorno Script "+ json_data.getString("Automatico"));
                        // Example: with `VersaoAtualApp` 215, scripts tagged 214 are skipped and
                        // those tagged 215 or 216 run, but only when "Automatico" is "SIM".
                        if( VersaoApp >= VersaoAtualApp) {
                            if (json_data.getString("Automatico").equals("SIM")) {
                            // Each script has its own try block, so one failing statement is
                            // printed and the remaining scripts still run.
                            try {
                                // This runs in `onPostExecute`, so the SQL executes on the UI
                                // thread through the activity's shared `conn`.
                                conn.execSQL(json_data.getString("Script"));
                            }catch(Exception err){
                                System.out.println("Retorno Scripts  erro Scritp "+err.getMessage());
                            }
                                System.out.println("Retorno Scripts  executado "+ json_data.getString("Script"));
                        }
                        }
                    }
                }
                // The current version is stored once the array has been processed, even if some
                // scripts failed, so those scripts are not retried for this version.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(Menu.this);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("VersaoRegistradaApp", VersaoAtualApp);
                editor.commit();
            } catch (Exception ex) {
                System.out.println("Retorno Scripts  erro 5 "+ex.getMessage());
                Toast.makeText(Menu.this, "Erro de conexão com o servidor de Autenticação ", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * POSTs the same form parameters to the version endpoint and shows the new-version panel and
     * looping animation when the server's version number is higher than this build's.
     */
    public class VerificaVersaoApp extends AsyncTask<String, String, String> {

        URL url = null;
        String query;
        String api_token,NomeApp;
        int response_code;
        /**
         * This field hides the activity's SQLite `conn` inside this class, so `conn` here always
         * means the HTTP connection.
         */
        HttpURLConnection conn;
        final String URL_WEB_SERVICES = "http://servidor-atualizacao.example/webservices/autenticacaoapp/versaoapp.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        Uri.Builder builder;

        // Variavel utilizada para o envio via POST
        public VerificaVersaoApp(String nomeApp, String api) {
            api_token = api;
            NomeApp = nomeApp;
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api);
            builder.appendQueryParameter("NomeApp", nomeApp);
        }

        @Override
        protected  void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Criaçã0 da Conexão
            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception e) {
                System.out.println("resultado erro "+e.getMessage());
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

            } catch (Exception ex) {
                System.out.println("resultado erro 1 "+ex.getMessage());
            }
            //Envio dos dados

            try {
                query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception ex) {
                System.out.println("resultado erro 2 "+ex.getMessage());
            }
            // Recebendo da resposta
            try {
                response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha;
                    while ((linha = reader.readLine()) != null) {
                        result.append(linha);
                    }
                    return (result.toString());
                } else {
                    return ("HTTP ERRO: " + response_code);
                }
            } catch (Exception ex) {
                System.out.println("resultado erro 4"+ex.getMessage());
                return null;
            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("resultado 1 "+result);
            try {
                JSONArray Registrosapps = new JSONArray(result);
                if (Registrosapps.length() != 0){
                    // Only the first array element is read; its "VersaoApp" must be an int built
                    // the same way as the local one, e.g. 216 against a local "2.1.5" (215).
                    JSONObject json_data = Registrosapps.getJSONObject(0);
                    String versaoApp = getString(R.string.VersaoApp).replace(".","");
                    int VersaoInt = Integer.parseInt(versaoApp);

                    // A higher server version shows the panel and loops the animation; an equal or
                    // lower one hides both again.
                    if(json_data.getInt("VersaoApp")>VersaoInt){
                        llNovaVersao.setVisibility(View.VISIBLE);

                        ltAlertaNovaVersao.setVisibility(View.VISIBLE);
                        ltAlertaNovaVersao.playAnimation();
                        ltAlertaNovaVersao.loop(true);
                        System.out.println("Resultado Versao  Nova Versao ");
                    }else{
                        ltAlertaNovaVersao.cancelAnimation();
                        ltAlertaNovaVersao.setVisibility(View.GONE);
                        llNovaVersao.setVisibility(View.GONE);
                        System.out.println("Resultado Versao Versao Atual ");
                    }
                }
            } catch (Exception ex) {
                System.out.println("resultado erro 5 "+ex.getMessage());
            }
        }


    }

}
