/*
 * Drives the app's settings screen: onCreate reads SIM/NAO flags, photo quality and server
 * addresses from the default SharedPreferences into toggles, a spinner and text fields, and each
 * toggle's click handler writes its flag straight back. A menu list dispatches by item title to
 * child screens or to AsyncTask workers. These workers fetch server settings from a web service
 * and store them decrypted, list and download company images, or download an APK that is installed
 * only if its signature matches the running app. The local SQLite file can also be copied to
 * external storage and uploaded, or restored from that copy. The workers share EmpresaId and
 * IpServidorAtualizacao, both read in onCreate, and open and close one progress dialog through a
 * main-thread Handler.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;

import fendafen.com.hsvendas.Adapters.ListViewAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.Item;
import fendafen.com.hsvendas.Utilitarios.AESUtil;
import fendafen.com.hsvendas.Utilitarios.DBConection;
import fendafen.com.hsvendas.Utilitarios.MyApplication;

import java.io.BufferedInputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every option flag is kept in preferences as the string SIM or NAO; the String fields below only
 * hold what onCreate read and are not changed when a toggle is tapped.
 */
public class Configuracoes extends Activity {
    EditText edtServidorImagens, edtIpServidor;
    /**
     * IpServidorAtualizacao is read once in onCreate, and Download_app_servidor builds its URL
     * from it; AtualizarServidores writes a new value only to preferences, so this field keeps the
     * old one until the activity is created again.
     */
    String NumerodaVersaoAtualizacao, IpServidorImagem, IpServidorAtualizacao, CaminhoArquivoAtualizacao;
    /**
     * The activity is constructed on the main thread, so this Handler is bound to it; runnables
     * posted by showProgress and dismissProgress run on the UI thread in the order they were
     * posted.
     */
    private final Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    /**
     * Company id from preferences; sent as CodigoAtivacao to both web services and used as the
     * folder name under /imagens/ for uploads.
     */
    String EmpresaId;
    /**
     * Defaults used only until onCreate overwrites each one from preferences, before any toggle is
     * set.
     */
    String Seguradora = "NAO";
    String CalculaCarenciaPeloPagamento = "NAO";
    String FotosObrigatorias = "NAO";
    String FotosDependentes = "NAO";
    String UsarIdadeMaximaTitular = "NAO";
    String ExigeDataNascimentoDependente = "NAO";
    String PermiteSoMenorIdade = "NAO";
    String ExigeAssinaturaSegundoTitular = "NAO";
    String ExigeFotoPet = "NAO";
    /**
     * Default photo quality; it must equal one of the spinner's item texts for getSpinnerIndex to
     * select it, otherwise position 0 is shown.
     */
    String QualidadeFotos = "480";
    String CarenciaPadrao = "NAO";
    String UsarWhatsappBussines = "NAO";
    String UsarAPIWhatsApp = "NAO";
    TextView tvIdadeMaximaTitular, tvCarenciaPadraoDias;

    /**
     * Opened in onCreate and used only by AtualizarDB; it stays null if opening throws
     * SQLException.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;
    private Context context;
    DBConection dbConection;
    CardView cvOpcoes;
    CardView cvConfiguracoes;
    ToggleButton tbEnviarFichaInscricao, tbUsarWhatsappBussines;
    ToggleButton tbUsarAPIWhatsApp;
    ToggleButton tbSeguradora, tbCalculoCarencia, tbFotoObrigatorias, tbFotoDependentes, tbCarenciaPadrao, tbUsarIdadeMaximaTitular, tbDataNascimentoDependente, tbMenordeIdade, tbAssinaturaSegundoTitular, tbExigeFotoPet;
    Spinner spnQualidadeFotos;

    /**
     * Views are bound first, then preferences set each toggle, the two number labels and the
     * spinner position, then the menu list and database are set up; the spinner listener is
     * attached last, after the position was already set from the stored quality.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        tvIdadeMaximaTitular = (TextView) findViewById(R.id.tvIdadeMaximaTitular);
        tvCarenciaPadraoDias = (TextView) findViewById(R.id.tvCarenciaPadraoDias);
        cvOpcoes = (CardView) findViewById(R.id.cvOpcoes);
        cvConfiguracoes = (CardView) findViewById(R.id.cvConfiguracoes);
        tbSeguradora = (ToggleButton) findViewById(R.id.tbSeguradora);
        tbCalculoCarencia = (ToggleButton) findViewById(R.id.tbCalculoCarencia);
        tbFotoObrigatorias = (ToggleButton) findViewById(R.id.tbFotoObrigatorias);
        tbFotoDependentes = (ToggleButton) findViewById(R.id.tbFotoDependentes);
        tbUsarIdadeMaximaTitular = (ToggleButton) findViewById(R.id.tbUsarIdadeMaximaTitular);
        tbDataNascimentoDependente = (ToggleButton) findViewById(R.id.tbDataNascimentoDependente);
        tbMenordeIdade = (ToggleButton) findViewById(R.id.tbMenordeIdade);
        tbAssinaturaSegundoTitular = (ToggleButton) findViewById(R.id.tbAssinaturaSegundoTitular);
        tbExigeFotoPet = (ToggleButton) findViewById(R.id.tbExigeFotoPet);
        tbCarenciaPadrao = (ToggleButton) findViewById(R.id.tbCarenciaPadrao);
        tbEnviarFichaInscricao = (ToggleButton) findViewById(R.id.tbEnviarFichaInscricao);
        tbUsarWhatsappBussines = (ToggleButton) findViewById(R.id.tbUsarWhatsappBussines);
        tbUsarAPIWhatsApp = (ToggleButton) findViewById(R.id.tbUsarAPIWhatsApp);
        spnQualidadeFotos = (Spinner) findViewById(R.id.spnQualidadeFotos);

        // The options card starts hidden; Opcoes shows it in place of the configuration card when
        // that menu entry is tapped.
        cvOpcoes.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(Configuracoes.this, R.color.colorStatusBar));
            getWindow().setStatusBarColor(ContextCompat.getColor(Configuracoes.this, R.color.colorStatusBar));
        }

        // All flags come from the default SharedPreferences file, the same file every handler on
        // this screen writes to.
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);

        Seguradora = pre.getString("Seguradora", "NAO");
        CalculaCarenciaPeloPagamento = pre.getString("CalculaCarenciaPeloPagamento", "NAO");
        FotosObrigatorias = pre.getString("FotosObrigatorias", "NAO");
        FotosDependentes = pre.getString("FotosDependentes", "NAO");
        UsarIdadeMaximaTitular = pre.getString("UsarIdadeMaximaTitular", "NAO");
        ExigeDataNascimentoDependente = pre.getString("ExigeDataNascimentoDependente", "NAO");
        PermiteSoMenorIdade = pre.getString("PermiteSoMenorIdade", "NAO");
        ExigeAssinaturaSegundoTitular = pre.getString("ExigeAssinaturaSegundoTitular", "NAO");
        ExigeFotoPet = pre.getString("ExigeFotoPet", "NAO");
        QualidadeFotos = pre.getString("QualidadeFotos", "480");
        CarenciaPadrao = pre.getString("CarenciaPadrao", "NAO");
        UsarWhatsappBussines = pre.getString("UsarWhatsappBussines", "NAO");
        // This toggle is backed by the key API_Whatsapp_Instalada, not by a key named after the
        // field; AtivarAPIWhatsApp writes that same key.
        UsarAPIWhatsApp = pre.getString("API_Whatsapp_Instalada", "NAO");
        // getSpinnerIndex compares ignoring case, so a stored 480 selects the item whose text is
        // 480; an unknown value falls back to position 0.
        spnQualidadeFotos.setSelection(getSpinnerIndex(spnQualidadeFotos, QualidadeFotos));

        // Only the exact string SIM checks a toggle; any other stored value, including the NAO
        // default, leaves it unchecked.
        if (Seguradora.equals("SIM")) {
            tbSeguradora.setChecked(true);
        } else {
            tbSeguradora.setChecked(false);
        }

        if (CalculaCarenciaPeloPagamento.equals("SIM")) {
            tbCalculoCarencia.setChecked(true);
        } else {
            tbCalculoCarencia.setChecked(false);
        }

        if (FotosObrigatorias.equals("SIM")) {
            tbFotoObrigatorias.setChecked(true);
        } else {
            tbFotoObrigatorias.setChecked(false);
        }

        if (FotosDependentes.equals("SIM")) {
            tbFotoDependentes.setChecked(true);
        } else {
            tbFotoDependentes.setChecked(false);
        }

        if (ExigeDataNascimentoDependente.equals("SIM")) {
            tbDataNascimentoDependente.setChecked(true);
        } else {
            tbDataNascimentoDependente.setChecked(false);
        }

        if (PermiteSoMenorIdade.equals("SIM")) {
            tbMenordeIdade.setChecked(true);
        } else {
            tbMenordeIdade.setChecked(false);
        }

        if (ExigeAssinaturaSegundoTitular.equals("SIM")) {
            tbAssinaturaSegundoTitular.setChecked(true);
        } else {
            tbAssinaturaSegundoTitular.setChecked(false);
        }

        if (ExigeFotoPet.equals("SIM")) {
            tbExigeFotoPet.setChecked(true);
        } else {
            tbExigeFotoPet.setChecked(false);
        }

        if (UsarWhatsappBussines.equals("SIM")) {
            tbUsarWhatsappBussines.setChecked(true);
        } else {
            tbUsarWhatsappBussines.setChecked(false);
        }

        if (UsarAPIWhatsApp.equals("SIM")) {
            tbUsarAPIWhatsApp.setChecked(true);
        } else {
            tbUsarAPIWhatsApp.setChecked(false);
        }

        // The two numeric options show their value only when enabled; the number comes from a
        // separate int key that reads as 0 when missing, so an enabled flag with no stored number
        // displays 0 ANOS.
        if (UsarIdadeMaximaTitular.equals("SIM")) {
            tbUsarIdadeMaximaTitular.setChecked(true);
            tvIdadeMaximaTitular.setVisibility(View.VISIBLE);
            int IdadeMaxima = pre.getInt("IdadeMaximaTitular", 0);
            tvIdadeMaximaTitular.setText(IdadeMaxima + " ANOS");
        } else {
            tbUsarIdadeMaximaTitular.setChecked(false);
            tvIdadeMaximaTitular.setVisibility(View.GONE);
        }

        // Same pattern for the default grace period: the CarenciaPadrao flag decides visibility
        // and CarenciaPadraoDias holds the number of days.
        if (CarenciaPadrao.equals("SIM")) {
            tbCarenciaPadrao.setChecked(true);
            tvCarenciaPadraoDias.setVisibility(View.VISIBLE);
            int CarenciaDias = pre.getInt("CarenciaPadraoDias", 0);
            tvCarenciaPadraoDias.setText(CarenciaDias + " DIAS");
        } else {
            tbCarenciaPadrao.setChecked(false);
            tvCarenciaPadraoDias.setVisibility(View.GONE);
        }

        ArrayList<Item> lista = new ArrayList<>();

        // Titles double as command keys, since onItemClick switches on getTitle(); a title changed
        // here without the matching case below makes that entry do nothing.
        lista.add(new Item(R.drawable.opcoessistema, "Opções do Sistema"));
        lista.add(new Item(R.drawable.atualizar, "Atualizar aplicativo"));
        lista.add(new Item(R.drawable.impressoramini, "Impressora"));
        lista.add(new Item(R.drawable.downloadimagem, "Download de imagens"));
        lista.add(new Item(R.drawable.servidores, "Atualizar Servidores"));
        lista.add(new Item(R.drawable.scripts, "Scripts SQL"));
        lista.add(new Item(R.drawable.api, "Instalar Api"));
        lista.add(new Item(R.drawable.suporte, "Enviar dados para suporte"));

        final ListViewAdapter adapter = new ListViewAdapter(this, lista);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item itemm = (Item) adapter.getItem(position);
                // A title with no matching case leaves the switch without any action.
                switch (itemm.getTitle()) {

                    case "Atualizar aplicativo":
                        // This is the path where Download_app_servidor writes hsv.apk; deleting
                        // the old file first means a failed download leaves no earlier APK for
                        // instalarAtualizacao to install.
                        String url = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/hsv.apk";
                        File arquivo = new File(url);
                        if (arquivo.exists()) {
                            if (arquivo.delete()) {
                                Toast.makeText(Configuracoes.this, "Arquivo excluído com sucesso", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Configuracoes.this, "Falha ao excluir o arquivo", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The name given here becomes the file name under HsVendas, and
                        // instalarAtualizacao looks for hsv.apk, so both must change together.
                        Download_app_servidor dapp = new Download_app_servidor("hsv.apk");
                        dapp.execute();
                        break;
                    case "Enviar dados para suporte":
                        CopiarBD();
                        break;
                    case "Opções do Sistema":
                        Opcoes();
                        break;
                    case "Impressora":
                        abrirImpressora();
                        break;
                    case "Download de imagens":
                        // EmpresaId is read further down in onCreate, after this listener is
                        // attached, but clicks arrive only after onCreate returns, so it holds the
                        // stored company id by then.
                        String ativacao = EmpresaId;
                        String token = "API_TOKEN_PLACEHOLDER";
                        ListarImagens lisimg = new ListarImagens(ativacao, token);
                        lisimg.execute();
                        break;
                    case "Atualizar Servidores":
                        String codigo = EmpresaId;
                        String token2 = "API_TOKEN_PLACEHOLDER";
                        String tipoapp = getString(R.string.TipoApp);
                        String versaoapp = getString(R.string.VersaoApp);
                        String Token = "";
                        // The argument order follows the constructor: activation code, Token
                        // (empty here), app type, app version, then the token that is sent as
                        // api_token.
                        AtualizarServidores atualizarservidores = new AtualizarServidores(codigo, Token, tipoapp, versaoapp, token2);
                        atualizarservidores.execute();
                        break;
                    case "Scripts SQL":
                        abrirScritps();
                        break;
                    case "Instalar Api":
                        InstalarApi();
                        break;
                }
            }
        });
        edtServidorImagens = (EditText) findViewById(R.id.edtServidorImagens);
        edtIpServidor = (EditText) findViewById(R.id.edtIpServidor);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean jatemPermissao = preferences.getBoolean("agreed", false);

        // Empty when no company id was stored; in that case the empty value is still sent to the
        // web services and used in the upload path.
        EmpresaId = preferences.getString("EmpresaId", "");

        // These values are copied once; AtualizarServidores later writes new values only to
        // preferences, so neither these fields nor the text boxes below change until the activity
        // is created again.
        IpServidorImagem = preferences.getString("IpServidorImagens", "");

        IpServidorAtualizacao = preferences.getString("IpServidorAtualizacao", "");

        edtServidorImagens.setText(preferences.getString("IpServidorImagens", ""));

        edtIpServidor.setText(preferences.getString("IpServidor", ""));

        // Shows the raw stored Seguradora value, or an empty toast when the key is missing.
        Toast.makeText(this, "" + preferences.getString("Seguradora", ""), Toast.LENGTH_SHORT).show();

        // A failed open is reported in a dialog and the rest of the screen stays usable; only
        // AtualizarDB uses conn.
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + e.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }

        // Each selection stores the item's text, for example 480, under QualidadeFotos through
        // commit, which writes the value before returning.
        spnQualidadeFotos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
                SharedPreferences.Editor edt = preferences.edit();
                edt.putString("QualidadeFotos", spnQualidadeFotos.getSelectedItem() + "");
                edt.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reads the toggle's state after the tap and stores SIM or NAO under UsarWhatsappBussines with
     * commit, so the value is written before the method returns.
     */
    public void AtivarWhatsappBussines(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbUsarWhatsappBussines.isChecked()) {
            Toast.makeText(Configuracoes.this, "Usar Whatsapp Bussiness Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("UsarWhatsappBussines", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Usar Whatsapp Bussiness Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("UsarWhatsappBussines", "NAO");
            edt.commit();
        }
    }

    /**
     * Writes API_Whatsapp_Instalada, the key onCreate reads for this toggle.
     */
    public void AtivarAPIWhatsApp(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbUsarAPIWhatsApp.isChecked()) {
            Toast.makeText(Configuracoes.this, "Usar API de Whatsapp Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("API_Whatsapp_Instalada", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Usar API de Whatsapp Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("API_Whatsapp_Instalada", "NAO");
            edt.commit();
        }
    }

    /**
     * Each flag handler from here to AtivarDesativarExigeFotoPet follows one pattern: SIM when its
     * toggle is checked, NAO otherwise, stored under the key onCreate reads for that toggle.
     */
    public void AtivarDesativarSeguradora(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbSeguradora.isChecked()) {
            Toast.makeText(Configuracoes.this, "Seguradora Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("Seguradora", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Seguradora Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("Seguradora", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarCalculoCarencia(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbCalculoCarencia.isChecked()) {
            Toast.makeText(Configuracoes.this, "Calculo de carencia Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("CalculaCarenciaPeloPagamento", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Calculo de carencia Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("CalculaCarenciaPeloPagamento", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarFotosObrigatorias(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbFotoObrigatorias.isChecked()) {
            Toast.makeText(Configuracoes.this, "Fotos Obrigatorias Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("FotosObrigatorias", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Fotos Obrigatorias Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("FotosObrigatorias", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarFotosDependentes(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbFotoDependentes.isChecked()) {
            Toast.makeText(Configuracoes.this, "Fotos Docs Dependentes Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("FotosDependentes", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Fotos Docs Dependentes Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("FotosDependentes", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarDataNascimentoDependentes(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbDataNascimentoDependente.isChecked()) {
            Toast.makeText(Configuracoes.this, "Data Nascimento Dependente Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeDataNascimentoDependente", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Data Nascimento Dependente Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeDataNascimentoDependente", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarPermiteSoMenorIdade(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbMenordeIdade.isChecked()) {
            Toast.makeText(Configuracoes.this, "Permite somente menor idade Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("PermiteSoMenorIdade", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Permite somente menor idade Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("PermiteSoMenorIdade", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarExigeAssinaturaSegundoTitular(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbAssinaturaSegundoTitular.isChecked()) {
            Toast.makeText(Configuracoes.this, "Assinatura Seungo Titular Ativada", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeAssinaturaSegundoTitular", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "Assinatura Seungo Titular Desativada", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeAssinaturaSegundoTitular", "NAO");
            edt.commit();
        }
    }

    public void AtivarDesativarExigeFotoPet(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbExigeFotoPet.isChecked()) {
            Toast.makeText(Configuracoes.this, "Foto do Pet Ativado", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeFotoPet", "SIM");
            edt.commit();
        } else {
            Toast.makeText(Configuracoes.this, "PFoto do Pet Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("ExigeFotoPet", "NAO");
            edt.commit();
        }
    }

    /**
     * Turning this on only opens the number dialog; the SIM flag and the age are stored by the
     * dialog's OK button. If the dialog is cancelled or OK is pressed with no input, the toggle
     * stays checked while the stored flag keeps its previous value.
     */
    public void AtivarDesativarUsarIdadeMaximaTitular(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbUsarIdadeMaximaTitular.isChecked()) {
            AdicionarIdadeMaxima();
        } else {
            Toast.makeText(Configuracoes.this, "Idade Maxima Titular Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("UsarIdadeMaximaTitular", "NAO");
            edt.commit();
        }
    }

    /**
     * Same two-step flow as the age limit: enabling goes through AdicionarCarenciaPadraoDias,
     * while disabling writes NAO at once and leaves the stored day count in place.
     */
    public void AtivarDesativarCarenciaPadrao(View view) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
        SharedPreferences.Editor edt = preferences.edit();
        if (tbCarenciaPadrao.isChecked()) {
            AdicionarCarenciaPadraoDias();
        } else {
            Toast.makeText(Configuracoes.this, "Carência Padrão Desativado", Toast.LENGTH_SHORT).show();
            edt.putString("CarenciaPadrao", "NAO");
            edt.commit();
        }
    }

    /**
     * Swaps the visible card; no method in this class makes cvConfiguracoes visible again.
     */
    private void Opcoes() {
        cvConfiguracoes.setVisibility(View.GONE);
        cvOpcoes.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the live database file VENDAFUNERARIA to HsVendas on external storage, then uploads
     * that copy. Any failure, such as a missing HsVendas folder making the output stream throw
     * FileNotFoundException, lands in the catch, shows DB ERROR and skips the upload.
     */
    public void CopiarBD() {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            String dbPath = getDatabasePath("VENDAFUNERARIA").getPath();
            File dbFile = new File(dbPath);

            fis = new FileInputStream(dbFile);

            String outFileName = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/" + "VENDAFUNERARIA";
            fos = new FileOutputStream(outFileName);

            // Copies one byte per read() call; read returns -1 only at end of file, so the copy is
            // complete when the loop exits.
            int i = 0;
            while ((i = fis.read()) != -1) fos.write(i);
            fos.flush();

            Toast.makeText(this, "DB COPIADO OK", Toast.LENGTH_LONG).show();

            // Called only after the flush, so the upload reads the finished copy.
            UploadBD();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "DB ERROR", Toast.LENGTH_LONG).show();
        } finally {
            // fos is closed before fis; a failure while closing is ignored, because the copy has
            // already succeeded or failed by this point.
            try {
                if (fos != null) fos.close();
                if (fis != null) fis.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Uploads the external copy made by CopiarBD, not the live database file.
     */
    public void UploadBD() {
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);

        String path = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/" + "VENDAFUNERARIA";
        String EndServidor = "https://" + preferencias.getString("IpServidorImagens", "") + "/uploads2" + ".php";

        String image = path + "";

        imageUpload(image, EndServidor, "VENDAFUNERARIA");
    }

    /**
     * Sends the file at caminho as a multipart POST queued on MyApplication's request queue. A
     * reply must be JSON with a message field, and that text is shown; any other body ends in the
     * Json error toast.
     */
    private void imageUpload(String caminho, String endereco, final String nomearquivo) {
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, endereco,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // The upload endpoint receives three fields named image, diretorio and nomearquivo; the
        // target folder is /imagens/<EmpresaId>/, so company 123 gives /imagens/123/.
        smr.addFile("image", caminho);
        smr.addStringParam("diretorio", "/imagens/" + EmpresaId + "/");
        smr.addStringParam("nomearquivo", nomearquivo);
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    //-----  AtualizarApp----
    public void instalarAtualizacao() {
        // Installs HsVendas/hsv.apk, the file Download_app_servidor writes; the public Download
        // folder is only logged.
        File pastaDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apkStorage = new File(Environment.getExternalStorageDirectory() + File.separator + "HsVendas/" + "hsv.apk");
        Log.i("erro ", "AtualizarApp: " + pastaDownload);

        File outputFile = apkStorage; // Download_app_servidor grava em HsVendas/, não em Download/
        // Both branches of the ternary resolve to the same HsVendas file, so the signature check
        // always inspects the file that is then installed.
        File arquivoInstalacao = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? apkStorage : outputFile;
        // Refuses to install unless the APK has this app's package name and exactly the running
        // app's signing certificates; a missing or partly written file also fails here.
        if (!apkAssinadoPeloApp(arquivoInstalacao)) {
            Toast.makeText(this, "Arquivo de atualização inválido", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "fendafen.com.hsvendas.provider", apkStorage);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(apkUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri apkUri = Uri.fromFile(outputFile);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Compares the archive's set of signers with the installed package's set. For example,
     * installed {A} and archive {A} gives true, while an archive signed {A, B} or {B} gives false,
     * because HashSet equality needs the same members, in any order.
     */
    private boolean apkAssinadoPeloApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo arquivo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Null archive info means the file could not be parsed as a package; the package name
        // check rejects an APK of a different app even if its signatures match.
        if (arquivo == null || arquivo.signatures == null || arquivo.signatures.length == 0
                || !getPackageName().equals(arquivo.packageName)) {
            return false;
        }
        try {
            PackageInfo instalado = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (instalado.signatures == null) {
                // An installed package with no signatures also fails the check; it is not compared
                // as an empty set.
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(instalado.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(arquivo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    //-----  Fim - AtualizarApp----

    private void showProgress(final String msg) {
        // Posting lets any thread call this method; the dialog is built on the main thread and
        // kept in mProgressDialog for dismissProgress.
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(Configuracoes.this, getString(R.string.title_please_wait), msg, true);
            }
        });
    }

    private void dismissProgress() {
        mHandler.post(new Runnable() {
            public void run() {
                // Depends on an earlier showProgress call: runnables on one Handler run in the
                // order they were posted, so the dialog stored by the earlier post exists when
                // this one runs.
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Saves the two server fields exactly as typed, with no format check; UploadBD builds its
     * upload URL from the image server value.
     */
    public void salvardados(View view) {

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString("IpServidorImagens", String.valueOf(edtServidorImagens.getText().toString()));
        editor.putString("IpServidor", String.valueOf(edtIpServidor.getText().toString()));
        editor.commit();
    }

    /**
     * Adds columns to vendacadastro, adesaoporvenda and fotosporvenda through conn. The success
     * toast appears even when every statement failed, for example on a second run when all three
     * columns already exist.
     */
    public void AtualizarDB(View view) {
        //Atualizar BD
        try {
            // Each column on its own: one the database already has throws, and the others are still added
            try { conn.execSQL("ALTER TABLE vendacadastro" + " ADD COLUMN " + "LocalizacaoNoLocalDeVisita" + " VARCHAR(3) DEFAULT 'NAO'"); } catch (Exception e) { }
            try { conn.execSQL("ALTER TABLE adesaoporvenda" + " ADD COLUMN " + "TxID" + " VARCHAR(50)"); } catch (Exception e) { }
            try { conn.execSQL("ALTER TABLE fotosporvenda" + " ADD COLUMN " + "Principal" + " VARCHAR DEFAULT 'NAO'"); } catch (Exception e) { }
            Toast.makeText(this, "Banco de dados atualizado com sucesso", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Each of these menu targets opens a separate screen, and this activity stays on the back
     * stack beneath it.
     */
    public void abrirScritps() {
        Intent intent = new Intent(this, Configuracoes_Scripts.class);
        startActivity(intent);
    }

    ///////////////////////////////////////////
    public void abrirImpressora() {
        Intent intent = new Intent(this, Configuracoes_Impressora.class);
        startActivity(intent);
    }

    public void InstalarApi() {
        Intent intent = new Intent(this, Configuracoes_Instalacao_API.class);
        startActivity(intent);
    }

    ///////////////////////////////////////////
    public void copiarbcRestaurar(View view) {

        // Reverse of CopiarBD: the external copy overwrites the database file. The source is
        // opened first, so a missing copy throws before the database file is touched.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            String outFileName = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/" + "VENDAFUNERARIA";
            File dbFile = new File(outFileName);
            fis = new FileInputStream(dbFile);

            String dbPath = getDatabasePath("VENDAFUNERARIA").getPath();

            // Opening this stream truncates the current database file, so a copy that fails after
            // this point leaves the file partly written.
            fos = new FileOutputStream(dbPath);

            int i = 0;
            while ((i = fis.read()) != -1) {
                fos.write(i);
            }
            fos.flush();

            Toast.makeText(this, "Restaurado COm sucesso OK", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "erro na Restauração  ERROR", Toast.LENGTH_LONG).show();
        } finally {
            try {

                if (fos != null) fos.close();
                if (fis != null) fis.close();
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Asks for the maximum holder age; TYPE_CLASS_NUMBER gives a digits-only keyboard with no sign
     * or decimal point.
     */
    public void AdicionarIdadeMaxima() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Adicionar Idade máxima titular");

        // Set up the input
        final EditText input = new EditText(this);

        // Entrada apenas numérica
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Empty input only shows a hint, and the dialog closes without storing anything.
                if (input.getText().toString().isEmpty()) {
                    Toast.makeText(Configuracoes.this, "Digite a idade máxima desejada", Toast.LENGTH_SHORT).show();
                } else {
                    // A value beyond int range, such as 9999999999, makes parseInt throw
                    // NumberFormatException, which is not caught here.
                    int IdadeMaxima = Integer.parseInt(input.getText().toString());

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
                    SharedPreferences.Editor edt = preferences.edit();
                    edt.putInt("IdadeMaximaTitular", IdadeMaxima);
                    // The number and the flag are saved in one commit, so the flag is never set to
                    // SIM here without the age being written with it.
                    edt.putString("UsarIdadeMaximaTitular", "SIM");
                    edt.commit();

                    tvIdadeMaximaTitular.setText(IdadeMaxima + " ANOS");
                    tvIdadeMaximaTitular.setVisibility(View.VISIBLE);

                    Toast.makeText(Configuracoes.this, "Idade Maxima Titular Ativado", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel stores nothing, and the toggle stays in the state the user left it.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Same dialog as AdicionarIdadeMaxima, but it stores a number of days under CarenciaPadraoDias
     * and the CarenciaPadrao flag.
     */
    public void AdicionarCarenciaPadraoDias() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Adicionar dias carência");

        // Set up the input
        final EditText input = new EditText(this);

        // Entrada apenas numérica
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (input.getText().toString().isEmpty()) {
                    Toast.makeText(Configuracoes.this, "Digite a Quant Dias para Carência", Toast.LENGTH_SHORT).show();
                } else {
                    // Same overflow rule as the age dialog: digits past int range throw
                    // NumberFormatException.
                    int CarenciaDias = Integer.parseInt(input.getText().toString());

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
                    SharedPreferences.Editor edt = preferences.edit();
                    edt.putInt("CarenciaPadraoDias", CarenciaDias);
                    edt.putString("CarenciaPadrao", "SIM");
                    edt.commit();

                    tvCarenciaPadraoDias.setText(CarenciaDias + " Dias");
                    tvCarenciaPadraoDias.setVisibility(View.VISIBLE);

                    Toast.makeText(Configuracoes.this, "Carência Padrão Ativada", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /*
     *- Classe para atualizar os dados dos servidores
     * */
    public class AtualizarServidores extends AsyncTask<String, String, String> {
        /**
         * Fetches the company's server settings: it posts form fields to the login web service,
         * expects a JSON array back and stores the first object's values in preferences.
         */
        URL url = null;
        final String URL_WEB_SERVICES = "http://www.vendor.example/webservices/autenticacaoapp/login.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        int response_code;
        String api_token, CodigoAtivacao, TipoApp, VersaoApp, Token;
        HttpURLConnection connHTTP;
        Uri.Builder builder;
        String query;

        /**
         * The five values are fixed into the form body here; doInBackground ignores any params
         * passed to execute().
         */
        public AtualizarServidores(String CodigoAtivacao, String Token, String TipoApp, String VersaoApp, String token) {
            api_token = token;
            this.CodigoAtivacao = CodigoAtivacao;
            this.TipoApp = TipoApp;
            this.VersaoApp = VersaoApp;
            this.Token = Token;
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("CodigoAtivacao", CodigoAtivacao);
            builder.appendQueryParameter("TipoApp", TipoApp);
            builder.appendQueryParameter("VersaoApp", VersaoApp);
            builder.appendQueryParameter("Token", Token);
        }

        @Override
        protected void onPreExecute() {
            // Shown before the network call and dismissed at the start of onPostExecute.
            showProgress("Pesquisando dados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            // Each step has its own try, so an error is printed and the next step still runs; a
            // connection that failed earlier makes getResponseCode throw, which ends in the catch
            // below.
            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception e) {
                System.out.println("Retorno erro " + e.getMessage());
            }

            try {
                //inicialização da conexão com LOGIN
                connHTTP = (HttpURLConnection) url.openConnection();
                connHTTP.setReadTimeout(READ_TIMEOUT);
                connHTTP.setConnectTimeout(CONECTION_TIMEOUT);
                connHTTP.setRequestMethod("POST");
                connHTTP.setRequestProperty("charset", "utf-8");
                connHTTP.setDoInput(true);
                connHTTP.setDoOutput(true);
                connHTTP.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 1 " + e.getMessage());
            }

            try {
                // getEncodedQuery gives the form body with values percent-encoded by Uri.Builder,
                // for example CodigoAtivacao=123&TipoApp=V joined with the other fields.
                query = builder.build().getEncodedQuery();
                OutputStream os = connHTTP.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                connHTTP.connect();
            } catch (Exception e) {
                System.out.println("Retorno erro 2 " + e.getMessage());
            }

            try {
                // The result is the whole body joined into one string with line breaks removed on
                // HTTP 200, the text HTTP ERRO: plus the code for any other status, and null when
                // reading fails.
                response_code = connHTTP.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = connHTTP.getInputStream();//inputStream criado para leitura da resposta
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha = "";

                    while ((linha = reader.readLine()) != null) {
                        result.append(linha);//Para cadda linha obtida no BufferedReader é adicionado em um StringBuilder
                    }
                    return (result.toString());

                } else {
                    return ("HTTP ERRO: " + response_code);
                }

            } catch (Exception e) {
                System.out.println("Retorno erro 4" + e.getMessage());
                return (null);

            } finally {
                connHTTP.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dismiss comes first, so every outcome below closes the dialog.
            dismissProgress();
            System.out.println("resultado 1 " + result);
            try {
                // A result that is not JSON, such as null or the HTTP ERRO text, fails this parse
                // and ends in the catch with the connection error toast.
                JSONArray root = new JSONArray(result);
                // se tiver dados cadastrados segue pro proximo if
                if (root.length() != 0) {
                    //Obter os primeiro objeto do array
                    JSONObject objetoid = root.getJSONObject(0);

                    // Every value goes into one editor and is committed at the end; a missing
                    // field throws JSONException before the commit, so preferences are left
                    // unchanged.
                    SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(Configuracoes.this);
                    SharedPreferences.Editor editor = preferencias.edit();
                    // The decryption key comes from the SECRET_KEY preference; this class never
                    // writes that key.
                    String key = preferencias.getString("SECRET_KEY", "");

                    // These connection values arrive encrypted and are stored after
                    // AESUtil.decrypt; IpSqlExterno is stored twice, under IpServidor and under
                    // IpExternoServidor.
                    editor.putString("IpServidorImagens", AESUtil.decrypt(objetoid.getString("ServidorImagens"), key));
                    editor.putString("IpServidor", AESUtil.decrypt(objetoid.getString("IpSqlExterno"), key));
                    editor.putString("IpExternoServidor", AESUtil.decrypt(objetoid.getString("IpSqlExterno"), key));
                    editor.putString("PortaServidor", AESUtil.decrypt(objetoid.getString("PortaSql"), key));
                    editor.putString("UsuarioServidor", AESUtil.decrypt(objetoid.getString("UsuarioSql"), key));
                    editor.putString("SenhaUsuarioServidor", AESUtil.decrypt(objetoid.getString("SenhaSql"), key));
                    editor.putString("BancoDadosServidor", AESUtil.decrypt(objetoid.getString("NomedbSql"), key));

                    // The IpTerc group is read only when TipodeConexao is anything other than
                    // MYSQL; for MYSQL those keys keep their earlier values.
                    if (!objetoid.getString("TipodeConexao").equals("MYSQL")) {
                        editor.putString("IpTerc", AESUtil.decrypt(objetoid.getString("IpTerc"), key));
                        editor.putString("PortaTerc", AESUtil.decrypt(objetoid.getString("PortaTerc"), key));
                        editor.putString("UsuarioTer", AESUtil.decrypt(objetoid.getString("UsuarioTer"), key));
                        editor.putString("SenhaTerc", AESUtil.decrypt(objetoid.getString("SenhaTerc"), key));
                        editor.putString("DBTerc", AESUtil.decrypt(objetoid.getString("DBTerc"), key));
                    }
                    // ServidorAtualizacao and TipodeConexao are stored as received, without
                    // decryption; this activity's IpServidorAtualizacao field is not refreshed.
                    editor.putString("IpServidorAtualizacao", objetoid.getString("ServidorAtualizacao"));

                    editor.putString("TipodeConexao", objetoid.getString("TipodeConexao"));

                    editor.commit();

                    System.out.println("Retorno Servidores  " + AESUtil.decrypt(objetoid.getString("IpSqlExterno"), key) + " - " + objetoid.getString("ServidorAtualizacao"));

                } else {
                    // An empty array means the activation code matched no company.
                    Toast.makeText(Configuracoes.this, "Empresa não localizada, verifique os dados informados", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                System.out.println("Retorno erro 5 " + e.getMessage());
                Toast.makeText(Configuracoes.this, "Erro de conexão com o servidor de Autenticação ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
   *- Classe para fazer o Download dos arquivos do googledrive
   * */
    public class download_arquivos_googledrive extends AsyncTask<Void, Void, String> {
        File apkStorage = null;
        File outputFile = null;
        String link1 = "";
        String name1 = "";

        /**
         * link is the Drive file id appended to the uc export URL; name is the file name written
         * under HsVendas, replacing any existing file with that name.
         */
        public download_arquivos_googledrive(String link, String name) {
            link1 = link;
            name1 = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL url = new URL("https://drive.google.com/uc?export=download&id=" + link1);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // The bytes are then read through url.openStream(), which makes its own request; c
                // only sends the first GET, and its content length is not kept.
                c.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The folder is created on demand; the result of mkdirs is not checked, so a
                // failure appears as FileNotFoundException when the output stream is opened.
                String filenameofpath = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";
                File folder = new File(filenameofpath);
                //Criando diretórios se eles não existirem
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(filenameofpath + name1);
                // Copies in 1 KB chunks and writes only the count each read returned, so the last
                // partial chunk is not padded.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.i("GetPathLst errr", "" + e);
            }
            // Always returns null; a failure is only logged, and onPostExecute still shows the
            // completion toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Toast.makeText(getApplication(), "Download de arquivo realizado...", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *- Classe para fazer o Download das imagens do Servidor
     * */
    public class Download_imagens_servidor extends AsyncTask<Void, Void, String> {
        /**
         * Downloads one image from its full address into HsVendas; ListarImagens starts one of
         * these for each listed image.
         */
        File apkStorage = null;
        File outputFile = null;
        String name1 = "";
        String Endereco1 = "";

        public Download_imagens_servidor(String name, String endereco) {
            name1 = name;
            Endereco1 = endereco;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL url = new URL(Endereco1 + name1);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                c.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Saves under HsVendas using only the last path segment of name1 (File.getName),
                // so a name such as fotos/a.jpg or ../a.jpg is written as HsVendas/a.jpg; entries
                // with the same last segment overwrite each other.
                String filenameofpath = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";
                File folder = new File(filenameofpath);
                //Criando diretórios se eles não existirem
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(new File(filenameofpath, new File(name1).getName()));
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.i("GetPathLst errr", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shown after every task, whether or not the download worked, because doInBackground
            // always returns null and only logs its errors.
            Toast.makeText(getApplication(), "Download de imagem realizado...", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     *- Classe para listar as imagens da empresa e baixar cada uma
     * */
    public class ListarImagens extends AsyncTask<String, String, String> {
        /**
         * Lists the company's images through the web service and starts one
         * Download_imagens_servidor per entry; the request mirrors AtualizarServidores but sends
         * only api_token and CodigoAtivacao.
         */
        URL url = null;
        final String URL_WEB_SERVICES = "https://www.vendor.example/webservices/autenticacaoapp/downloadimagens.php";
        final int READ_TIMEOUT = 10000;
        final int CONECTION_TIMEOUT = 30000;
        int response_code;
        String api_token, CodigoAtivacao;
        HttpURLConnection conn;
        Uri.Builder builder;
        String query;

        public ListarImagens(String CodigoAtivacao, String token) {
            api_token = token;
            this.CodigoAtivacao = CodigoAtivacao;
            builder = new Uri.Builder();
            builder.appendQueryParameter("api_token", api_token);
            builder.appendQueryParameter("CodigoAtivacao", CodigoAtivacao);
        }

        @Override
        protected void onPreExecute() {
            showProgress("Pesquisando dados... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                url = new URL(URL_WEB_SERVICES);
            } catch (Exception e) {
                System.out.println("resultado erro " + e.getMessage());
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
                System.out.println("resultado erro 1 " + e.getMessage());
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
                System.out.println("resultado erro 2 " + e.getMessage());
            }

            try {
                // Same result rules as AtualizarServidores: the body on HTTP 200, HTTP ERRO text
                // for other codes, null on failure.
                response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();//inputStream criado para leitura da resposta
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String linha = "";

                    while ((linha = reader.readLine()) != null) {
                        result.append(linha);//Para cadda linha obtida no BufferedReader é adicionado em um StringBuilder
                    }
                    return (result.toString());

                } else {
                    return ("HTTP ERRO: " + response_code);
                }

            } catch (Exception e) {
                System.out.println("resultado erro 4" + e.getMessage());
                return (null);

            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before the image downloads start; those downloads show no progress dialog.
            dismissProgress();
            try {
                JSONArray root = new JSONArray(result);
                // se tiver dados cadastrados segue pro proximo if
                if (root.length() != 0) {
                    // Each entry needs NomeArquivo and EnderecoImagem; a missing key throws
                    // partway through the loop, so downloads already started continue while the
                    // rest of the list is skipped.
                    for (int i = 0; i < root.length(); i++) {
                        //Obter cada objeto do array
                        JSONObject objetoid = root.getJSONObject(i);
                        Download_imagens_servidor dapp = new Download_imagens_servidor(objetoid.getString("NomeArquivo"), objetoid.getString("EnderecoImagem"));
                        // AsyncTask.execute uses the default serial executor, so the downloads run
                        // one after another and each shows its own toast.
                        dapp.execute();
                        System.out.println("Resultado Nome Arquivo " + objetoid.getString("NomeArquivo"));
                    }
                } else {
                    Toast.makeText(Configuracoes.this, "Empresa não localizada, verifique os dados informados", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Reached both for a result that is not JSON and for a missing field, so the same
                // toast covers both cases.
                System.out.println("resultado erro 5 " + e.getMessage());
                Toast.makeText(Configuracoes.this, "Erro de conexão com o servidor de Autenticação ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     *- Classe para fazer o Download dos arquivos do Servidor
     * */
    public class Download_app_servidor extends AsyncTask<Void, Void, String> {
        /**
         * Downloads the release APK from the update server into HsVendas, then hands over to
         * instalarAtualizacao.
         */
        File apkStorage = null;
        File outputFile = null;
        String name1 = "";

        /**
         * name is the local file name; the remote path is fixed, and only the host comes from
         * IpServidorAtualizacao.
         */
        public Download_app_servidor(String name) {
            name1 = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown here and dismissed in onPostExecute just before
            // installation.
            showProgress("Baixando Atualização... Aguarde...");
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                URL url = new URL("http://" + IpServidorAtualizacao + "/apps/Vendas/app-release.apk");
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                c.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String filenameofpath = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";
                File folder = new File(filenameofpath);
                //Criando diretórios se eles não existirem
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(filenameofpath + name1);
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                Log.i("GetPathLst errr", "" + e);
            }
            // Always null; errors are only logged, so onPostExecute cannot tell success from
            // failure.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            Toast.makeText(getApplication(), "Download da atualizacao realizado...", Toast.LENGTH_SHORT).show();
            // Runs even after a failed download; the signature check in instalarAtualizacao then
            // rejects a missing or partial file.
            instalarAtualizacao();
        }
    }

    /**
     * Returns the first position whose item text equals myString ignoring case; for items [240,
     * 480, 720], the string 480 gives 1, while no match or an empty spinner gives 0.
     */
    private int getSpinnerIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
