/*
 * Exercises the Configuracoes screen, and the screens it opens, under Robolectric against the web
 * services and the data folder at DADOS. Each test calls Ambiente.iniciar(), opens a fresh screen
 * with abrir(), and drives it either through item(), which taps a list entry by title, or by
 * calling its public handlers with a null View. Results are read back from SharedPreferences,
 * toasts, started intents, files under external storage and the local SQLite schema. The APK
 * update test builds real signed archives with keytool, aapt and JarSigner, and installs
 * PackageManagerDoAparelho so getPackageArchiveInfo reports the signers of a v1-signed archive.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSigner;
import java.security.KeyStore;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.Item;
import jdk.security.jarsigner.JarSigner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {

    /** Data folder of the running web services stand-in (stubs/iniciar.sh): images, uploads, the APK. */
    private static final Path DADOS = Paths.get("target/servicos/dados");

    /** login.php with the company's code stores its servers decrypted with SECRET_KEY; an unknown code stores nothing. */
    @Test
    public void atualizarServidoresComCodigoCertoEErrado() throws Exception {
        // Adds company 9109 with its server settings. Deleting first keeps the activation code
        // unique across reruns.
        Ambiente.iniciar();
        try (Connection s = Ambiente.servicos()) {
            Ambiente.sql(s, "DELETE FROM empresas WHERE CodigoAtivacao = '9109'",
                    "INSERT INTO empresas (CodigoAtivacao, SecretKey, ServidorImagens, IpSqlExterno, PortaSql, UsuarioSql, SenhaSql,"
                            + " NomedbSql, TipodeConexao, ServidorAtualizacao, IpTerc, PortaTerc, UsuarioTer, SenhaTerc, DBTerc) VALUES ('9109',"
                            + " 'Chave9109Teste16', 'imagens.i9', 'sql.i9', '3307', 'vendas9109', 'senha9109', 'banco9109', 'GOLDSYSTEM',"
                            + " 'atualizacao.i9', 'terc.i9', '1434', 'sa9109', 'terc9109', 'gold9109')");
        }
        // EmpresaId 9108 has no company row, so the not-found toast appears, TipodeConexao stays
        // absent and UsuarioServidor keeps its earlier value hsvendas.
        Ambiente.prefs("EmpresaId", "9108", "SECRET_KEY", "Chave9109Teste16");
        item(abrir(), "Atualizar Servidores");
        Ambiente.esperar(() -> "Empresa não localizada, verifique os dados informados".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Ambiente.prefs().contains("TipodeConexao"));
        assertEquals("hsvendas", Ambiente.prefs().getString("UsuarioServidor", ""));

        // Only EmpresaId changes; the SECRET_KEY set above stays in place for the successful
        // request.
        Ambiente.prefs("EmpresaId", "9109");
        item(abrir(), "Atualizar Servidores");
        // TipodeConexao is written on the successful path, so its presence is the signal to read
        // the other keys.
        Ambiente.esperar(() -> Ambiente.prefs().contains("TipodeConexao"));
        List<String> gravados = new ArrayList<>();
        for (String chave : new String[]{"IpServidorImagens", "IpServidor", "IpExternoServidor", "PortaServidor", "UsuarioServidor",
                "SenhaUsuarioServidor", "BancoDadosServidor", "IpTerc", "PortaTerc", "UsuarioTer", "SenhaTerc", "DBTerc",
                "IpServidorAtualizacao", "TipodeConexao"}) {
            gravados.add(Ambiente.prefs().getString(chave, ""));
        }
        // The expected order follows the key list. IpServidor and IpExternoServidor both take
        // IpSqlExterno 'sql.i9', ServidorImagens feeds IpServidorImagens, and ServidorAtualizacao
        // feeds IpServidorAtualizacao.
        assertEquals(Arrays.asList("imagens.i9", "sql.i9", "sql.i9", "3307", "vendas9109", "senha9109", "banco9109",
                "terc.i9", "1434", "sa9109", "terc9109", "gold9109", "atualizacao.i9", "GOLDSYSTEM"), gravados);
    }

    /** Opções do Sistema: each toggle writes SIM/NAO, the age and carência dialogs their numbers, the spinner the quality. */
    @Test
    public void opcoesDoSistemaGravamAsPreferencias() {
        Ambiente.iniciar();
        Configuracoes tela = abrir();
        item(tela, "Opções do Sistema");
        // Tapping the list entry makes the options panel visible.
        assertEquals(View.VISIBLE, tela.cvOpcoes.getVisibility());
        int[] botoes = {R.id.tbSeguradora, R.id.tbCalculoCarencia, R.id.tbFotoObrigatorias, R.id.tbFotoDependentes,
                R.id.tbDataNascimentoDependente, R.id.tbMenordeIdade, R.id.tbAssinaturaSegundoTitular, R.id.tbExigeFotoPet,
                R.id.tbUsarWhatsappBussines, R.id.tbUsarAPIWhatsApp};
        // botoes and chaves are parallel arrays: the n-th toggle writes the n-th key. One click on
        // each must leave SIM.
        String[] chaves = {"Seguradora", "CalculaCarenciaPeloPagamento", "FotosObrigatorias", "FotosDependentes",
                "ExigeDataNascimentoDependente", "PermiteSoMenorIdade", "ExigeAssinaturaSegundoTitular", "ExigeFotoPet",
                "UsarWhatsappBussines", "API_Whatsapp_Instalada"};
        for (int id : botoes) tela.findViewById(id).performClick();
        for (String chave : chaves) assertEquals(chave, "SIM", Ambiente.prefs().getString(chave, ""));
        // A second click on the same toggle writes NAO, so every click stores the toggle's new
        // state.
        tela.findViewById(R.id.tbSeguradora).performClick();
        assertEquals("NAO", Ambiente.prefs().getString("Seguradora", ""));

        // Turning on maximum age opens a number dialog. An empty answer stores no
        // IdadeMaximaTitular at all.
        tela.findViewById(R.id.tbUsarIdadeMaximaTitular).performClick();
        responder("");
        assertFalse(Ambiente.prefs().contains("IdadeMaximaTitular"));
        // AdicionarIdadeMaxima reopens the dialog directly, and the answer 70 is stored as an int.
        tela.AdicionarIdadeMaxima();
        responder("70");
        // The default carência toggle opens its dialog. The answer 30 becomes CarenciaPadraoDias,
        // with CarenciaPadrao set to SIM.
        tela.findViewById(R.id.tbCarenciaPadrao).performClick();
        responder("30");
        ((Spinner) tela.findViewById(R.id.spnQualidadeFotos)).setSelection(3);
        // Spinner selection callbacks are posted to the main looper. Idling runs them so that
        // QualidadeFotos is written before it is read. Position 3 must store "800".
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences p = Ambiente.prefs();
        assertEquals(Arrays.asList("SIM", 70, "SIM", 30, "800"), Arrays.asList(p.getString("UsarIdadeMaximaTitular", ""),
                p.getInt("IdadeMaximaTitular", 0), p.getString("CarenciaPadrao", ""), p.getInt("CarenciaPadraoDias", 0),
                p.getString("QualidadeFotos", "")));

        // A new instance loads the stored values into its widgets: Seguradora unchecked,
        // calculation checked, and the texts built as "70 ANOS" and "30 DIAS".
        Configuracoes outra = abrir();
        assertFalse(((ToggleButton) outra.findViewById(R.id.tbSeguradora)).isChecked());
        assertTrue(((ToggleButton) outra.findViewById(R.id.tbCalculoCarencia)).isChecked());
        assertEquals("70 ANOS", outra.tvIdadeMaximaTitular.getText().toString());
        assertEquals("30 DIAS", outra.tvCarenciaPadraoDias.getText().toString());
        assertEquals("800", outra.spnQualidadeFotos.getSelectedItem());
    }

    /** salvardados stores the two typed servers. */
    @Test
    public void salvarServidoresDigitados() {
        Ambiente.iniciar();
        Configuracoes tela = abrir();
        assertEquals("127.0.0.1", tela.edtServidorImagens.getText().toString());
        tela.edtServidorImagens.setText("imagens.exemplo");
        tela.edtIpServidor.setText("10.0.0.5");
        // Called with a null View, as the test does for every button handler.
        tela.salvardados(null);
        assertEquals("imagens.exemplo", Ambiente.prefs().getString("IpServidorImagens", ""));
        assertEquals("10.0.0.5", Ambiente.prefs().getString("IpServidor", ""));
    }

    /** Download de imagens: every file downloadimagens.php lists for the company lands in HsVendas/. */
    @Test
    public void downloadDasImagensDaEmpresa() throws Exception {
        Ambiente.iniciar();
        Configuracoes tela = abrir();
        // Toasts are counted from here so that any shown while the screen opened do not count.
        int antes = ShadowToast.shownToastCount();
        item(tela, "Download de imagens");
        // The wait ends at four more toasts, matching the four files compared below.
        Ambiente.esperar(() -> ShadowToast.shownToastCount() == antes + 4);
        for (String nome : new String[]{"logomenu.png", "recibodigitalOriginal.png", "rltCadastroAssociadoOriginal.png", "logoimp.jpg"}) {
            // Each file under HsVendas/ on external storage must equal byte for byte the company
            // 1001 copy in the data folder.
            assertArrayEquals(nome, Files.readAllBytes(DADOS.resolve("imagens/1001/app/" + nome)),
                    Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "HsVendas/" + nome).toPath()));
        }
    }

    /** Atualizar aplicativo: another package or another signer is refused; the company's APK goes to the installer. */
    @Test
    @Config(shadows = PackageManagerDoAparelho.class)
    public void atualizarAplicativoSoInstalaOApkDaEmpresa() throws Exception {
        Context c = Ambiente.iniciar();
        // Whatever address is stored here, the download is read back from
        // apps/Vendas/app-release.apk in the data folder, which atualizar writes before each tap.
        Ambiente.prefs("IpServidorAtualizacao", "servidor-atualizacao.example");
        // Two freshly generated keys. empresa signs the installed app and the valid update; outra
        // signs one of the refused archives.
        KeyStore.PrivateKeyEntry empresa = chave("empresa"), outra = chave("outra");
        // the installed app, signed with the company's key as on a phone (Robolectric's own package has no signatures)
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures =
                new Signature[]{new Signature(empresa.getCertificate().getEncoded())};
        Configuracoes tela = abrir();
        File baixado = new File(Environment.getExternalStorageDirectory(), "HsVendas/hsv.apk");

        // The refused cases are a foreign package signed with the right key, and the right package
        // signed with another key. Each is still downloaded in full, then rejected with a toast
        // and no installer intent.
        for (byte[] recusado : Arrays.asList(apk("com.outra.empresa", empresa), apk(c.getPackageName(), outra))) {
            atualizar(tela, recusado);
            assertArrayEquals(recusado, Files.readAllBytes(baixado.toPath()));
            assertEquals("Arquivo de atualização inválido", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity consumes the intent it returns, so null here means this
            // download started nothing.
            assertNull(shadowOf(tela).getNextStartedActivity());
        }
        byte[] valido = apk(c.getPackageName(), empresa);
        atualizar(tela, valido);
        // A matching package and signer leads to an install intent. It grants read permission on a
        // content URI from the app's provider that points at hsvendas/hsv.apk.
        Intent instalar = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, instalar.getAction());
        assertTrue((instalar.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://fendafen.com.hsvendas.provider/hsvendas/hsv.apk", instalar.getData().toString());
        assertArrayEquals(valido, Files.readAllBytes(baixado.toPath()));
    }

    /** Enviar dados para suporte copies the database to HsVendas/ and uploads it; Restaurar brings it back. */
    @Test
    public void copiaEnvioERestauracaoDoBanco() throws Exception {
        Context c = Ambiente.iniciar();
        Ambiente.prefs("EmpresaId", "9109");
        Path enviado = DADOS.resolve("imagens/9109/VENDAFUNERARIA");
        // Deleting the earlier upload first means the byte comparison below proves that this run
        // uploaded the file.
        Files.deleteIfExists(enviado);
        new File(Environment.getExternalStorageDirectory(), "HsVendas").mkdirs();   // Menu.criarpastas makes it
        Configuracoes tela = abrir();
        item(tela, "Enviar dados para suporte");
        // The test waits for "Imagem Recebida" before comparing either copy.
        Ambiente.esperar(() -> "Imagem Recebida".equals(ShadowToast.getTextOfLatestToast()));
        File banco = c.getDatabasePath("VENDAFUNERARIA");
        byte[] original = Files.readAllBytes(banco.toPath());
        // The VENDAFUNERARIA database file must match both its copy in HsVendas/ and the file
        // uploaded under the company 9109 folder.
        assertArrayEquals(original, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "HsVendas/VENDAFUNERARIA").toPath()));
        assertArrayEquals(original, Files.readAllBytes(enviado));

        assertTrue(banco.delete());
        // With the live file deleted, restoring from HsVendas/ must reproduce the original bytes.
        tela.copiarbcRestaurar(null);
        assertArrayEquals(original, Files.readAllBytes(banco.toPath()));
    }

    /** AtualizarDB adds the three columns an older database lacks. */
    @Test
    public void atualizarDBAcrescentaAsColunas() {
        Context c = Ambiente.iniciar();
        SQLiteDatabase db = new BancodeDados(c).getWritableDatabase();
        String[][] colunas = {{"vendacadastro", "LocalizacaoNoLocalDeVisita"}, {"adesaoporvenda", "TxID"}, {"fotosporvenda", "Principal"}};
        // Drops each column from a freshly created database to imitate an older schema before
        // AtualizarDB runs.
        for (String[] tc : colunas) db.execSQL("ALTER TABLE " + tc[0] + " DROP COLUMN " + tc[1]);
        abrir().AtualizarDB(null);
        assertEquals("Banco de dados atualizado com sucesso", ShadowToast.getTextOfLatestToast());
        for (String[] tc : colunas) {
            try (Cursor cur = db.rawQuery("SELECT COUNT(*) FROM pragma_table_info(?) WHERE name = ?", tc)) {
                cur.moveToFirst();
                assertEquals(tc[1], 1, cur.getInt(0));
            }
        }
    }

    /** An older database: the helper's upgrade adds the table it lacks, AtualizarDB the columns it lacks after one it has. */
    @Test
    public void atualizacoesDoBancoPassamPeloQueJaExiste() {
        Context c = Ambiente.iniciar();
        BancodeDados helper = new BancodeDados(c);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DROP TABLE Familia");
        db.execSQL("ALTER TABLE adesaoporvenda DROP COLUMN TxID");
        db.execSQL("ALTER TABLE fotosporvenda DROP COLUMN Principal");
        // With Familia and two columns removed, onUpgrade from version 1 to 2 is called directly
        // to recreate the table; then AtualizarDB must add the columns.
        helper.onUpgrade(db, 1, 2);   // what a raised version runs
        abrir().AtualizarDB(null);
        assertEquals("Banco de dados atualizado com sucesso", ShadowToast.getTextOfLatestToast());
        String[][] objetos = {{"sqlite_master", "Familia"}, {"pragma_table_info('adesaoporvenda')", "TxID"}, {"pragma_table_info('fotosporvenda')", "Principal"}};
        for (String[] o : objetos) {
            try (Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + o[0] + " WHERE name = ?", new String[]{o[1]})) {
                cur.moveToFirst();
                assertEquals(o[1], 1, cur.getInt(0));
            }
        }
    }

    /** Impressora and Instalar Api open their screens, which store what is typed. */
    @Test
    public void impressoraEApiGravamSuasPreferencias() {
        Ambiente.iniciar();
        Configuracoes tela = abrir();
        item(tela, "Impressora");
        Configuracoes_Impressora impressora = Robolectric.buildActivity(Configuracoes_Impressora.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        ((EditText) impressora.findViewById(R.id.edtImpressora)).setText(" MPT-II ");
        impressora.findViewById(R.id.btoSalvarImpressora).performClick();
        // The name was typed with surrounding spaces and is stored trimmed.
        assertEquals("MPT-II", Ambiente.prefs().getString("Impressora", ""));
        // Saving also finishes the printer screen.
        assertTrue(impressora.isFinishing());

        item(tela, "Instalar Api");
        Configuracoes_Instalacao_API api = Robolectric.buildActivity(Configuracoes_Instalacao_API.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        ((EditText) api.findViewById(R.id.edtEndereco)).setText("http://127.0.0.1/instances/1001/");
        ((EditText) api.findViewById(R.id.edtToken)).setText("clienttoken1001");
        ((EditText) api.findViewById(R.id.edtEnviarTexto)).setText("/send-text");
        ((EditText) api.findViewById(R.id.edtEnviarImagem)).setText("/send-image");
        api.findViewById(R.id.btoSalvarApi).performClick();
        SharedPreferences p = Ambiente.prefs();
        // The address was typed with a trailing slash and is stored without it; the other three
        // values are stored as typed.
        assertEquals(Arrays.asList("http://127.0.0.1/instances/1001", "clienttoken1001", "/send-text", "/send-image"),
                Arrays.asList(p.getString("API_Whatsapp_Endereco", ""), p.getString("API_Whatsapp_Token", ""),
                        p.getString("API_Whatsapp_EnviarTexto", ""), p.getString("API_Whatsapp_EnviarImagem", "")));
        assertTrue(api.isFinishing());
    }

    // ---------- helpers ----------

    /** Configuracoes as Menu opens it (no extras). */
    private static Configuracoes abrir() {
        // setup() drives the activity to resumed, so its list and fields are ready.
        return Robolectric.buildActivity(Configuracoes.class).setup().get();
    }

    /** Taps the list item with that title. */
    private static void item(Configuracoes tela, String titulo) {
        ListView lista = tela.findViewById(R.id.listView);
        for (int i = 0; i < lista.getCount(); i++) {
            if (((Item) lista.getItemAtPosition(i)).getTitle().equals(titulo)) {
                // Compares the adapter's Item titles exactly. The click passes a freshly built row
                // view, with position and id both equal to the index.
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        }
        // A title that is not in the list fails the test instead of doing nothing.
        throw new AssertionError("sem item " + titulo);
    }

    /** Types into the number dialog shown last and presses OK. */
    private static void responder(String texto) {
        // Takes the custom view of the latest dialog to be the EditText itself. Idling afterwards
        // runs whatever the OK button posts.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialogo).getView()).setText(texto);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the APK on the update server and taps Atualizar aplicativo until the download is handled. */
    private static void atualizar(Configuracoes tela, byte[] apk) throws Exception {
        Path destino = DADOS.resolve("apps/Vendas/app-release.apk");
        Files.createDirectories(destino.getParent());
        // Overwrites the served APK on each call, so each of the three downloads in the update
        // test gets its own bytes.
        Files.write(destino, apk);
        // The reset lets showedToast see only this call's download toast.
        ShadowToast.reset();
        item(tela, "Atualizar aplicativo");
        Ambiente.esperar(() -> ShadowToast.showedToast("Download da atualizacao realizado..."));
    }

    /** A new RSA key with its self-signed certificate (keytool, as a company makes its release key). */
    private static KeyStore.PrivateKeyEntry chave(String nome) throws Exception {
        Path arquivo = Files.createTempDirectory("chave").resolve("chave.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        // keytool must exit with 0. The PKCS12 store is then opened with the same password to read
        // the private key entry together with its certificate.
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", nome, "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=" + nome, "-keystore", arquivo.toString(), "-storetype", "PKCS12", "-storepass", "senha123")
                .inheritIO().start().waitFor());
        char[] senha = "senha123".toCharArray();
        return (KeyStore.PrivateKeyEntry) KeyStore.getInstance(arquivo.toFile(), senha).getEntry(nome, new KeyStore.PasswordProtection(senha));
    }

    /** A real small APK: a manifest of that package compiled by aapt (as the build does), v1-signed with the key. */
    private static byte[] apk(String pacote, KeyStore.PrivateKeyEntry chave) throws Exception {
        Path pasta = Files.createTempDirectory("apk");
        Path manifesto = pasta.resolve("AndroidManifest.xml"), semAssinatura = pasta.resolve("sem.apk"), assinado = pasta.resolve("app.apk");
        Files.write(manifesto, ("<manifest package=\"" + pacote + "\"/>").getBytes("UTF-8"));
        // aapt packages the one-line manifest into an unsigned archive. It must be on the PATH and
        // exit with 0.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifesto.toString(), "-F", semAssinatura.toString())
                .inheritIO().start().waitFor());
        try (ZipFile zip = new ZipFile(semAssinatura.toFile()); OutputStream saida = Files.newOutputStream(assinado)) {
            // JarSigner writes a signed copy with its signature files under META-INF; the input
            // archive stays unsigned.
            new JarSigner.Builder(chave).build().sign(zip, saida);
        }
        return Files.readAllBytes(assinado);
    }

    /**
     * The phone's part Robolectric leaves out when reading an APK: the platform code parses the
     * archive's manifest, and its signatures come from checking the v1 (JAR) signature as Android
     * does: every entry intact and signed by the same signers, whose certificates are the signatures.
     * An unsigned or altered archive gives no PackageInfo, as on a phone.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageManagerDoAparelho extends ShadowApplicationPackageManager {

        /**
         * Lets the superclass parse the manifest without the signature flag. When signatures are
         * requested, opens the copied archive with verification on and collects each entry's
         * signer certificates.
         */
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String caminho, int flags) {
            Path copia;
            try {   // Robolectric keeps what it once read under a path: it reads a fresh copy of the file
                copia = Files.copy(Paths.get(caminho), Files.createTempDirectory("apk").resolve("lido.apk"));
            } catch (Exception e) {
                // A missing or unreadable path yields no PackageInfo.
                return null;
            }
            // GET_SIGNATURES is masked off so the superclass never fills in signatures itself.
            PackageInfo info = super.getPackageArchiveInfo(copia.toString(), flags & ~PackageManager.GET_SIGNATURES);
            // With no parse result, or when signatures were not requested, the superclass answer
            // is returned unchanged.
            if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) return info;
            try (JarFile jar = new JarFile(copia.toFile(), true)) {
                List<Signature> assinantes = null;
                for (JarEntry entrada : Collections.list(jar.entries())) {
                    // Directories and META-INF entries are skipped, since only content entries
                    // carry signers here.
                    if (entrada.isDirectory() || entrada.getName().startsWith("META-INF/")) continue;
                    try (InputStream in = jar.getInputStream(entrada)) {
                        // Reading each entry to the end is what lets the JarFile verify it before
                        // getCodeSigners is consulted.
                        in.readAllBytes();   // an altered entry throws SecurityException here
                    }
                    List<Signature> destas = new ArrayList<>();
                    // getCodeSigners gives null for an unsigned entry. The first certificate of
                    // each chain is the signer's own.
                    for (CodeSigner s : entrada.getCodeSigners() == null ? new CodeSigner[0] : entrada.getCodeSigners()) {
                        destas.add(new Signature(s.getSignerCertPath().getCertificates().get(0).getEncoded()));
                    }
                    // An unsigned entry, or one whose signers differ from those of the earlier
                    // entries, rejects the archive. For example, one entry signed by empresa and a
                    // later one by outra gives null.
                    if (destas.isEmpty() || (assinantes != null && !assinantes.equals(destas))) return null;
                    assinantes = destas;
                }
                // An archive with no content entries at all is also rejected.
                if (assinantes == null) return null;
                info.signatures = assinantes.toArray(new Signature[0]);
                return info;
            } catch (Exception e) {
                // Any failure while verifying, including a SecurityException from an altered
                // entry, gives null.
                return null;
            }
        }
    }
}
