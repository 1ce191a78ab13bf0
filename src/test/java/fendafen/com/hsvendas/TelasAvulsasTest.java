/*
 * Drives, with Robolectric, the screens that are opened on their own rather than from a menu tile:
 * the photo upload list and its row adapter, the publicity list, the competitors list and the web
 * login. Each test starts with Ambiente.iniciar() and then seeds what the screen reads: local
 * SQLite rows, image files under external storage, shared preferences or the remote MySQL tables.
 * It then builds the activity, calls its click handlers directly and checks the screen, the toasts
 * or the stored state. Results that arrive later are awaited with Ambiente.esperar on a condition
 * instead of being asserted at once.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;

import fendafen.com.hsvendas.Adapters.FotosEnvioArrayAdapter;
import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteFotos;

/** The screens no Menu tile reaches: photo upload, publicity, competitors and the web login. */
@RunWith(RobolectricTestRunner.class)
public class TelasAvulsasTest {

    /** A pending photo file goes to uploads2.php and its row is marked sent. */
    @Test
    public void envioFotosEnviaArquivoPendente() throws Exception {
        // Ambiente.iniciar() returns what BancodeDados takes as its context; the handle is kept to
        // seed the pending row and later to read back its status.
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        // The image must exist on disk where the row's CaminhoArquivo says, because the upload
        // reads the file from that path.
        File pasta = new File(Environment.getExternalStorageDirectory(), "HsVendas/fotosassociados");
        pasta.mkdirs();
        File foto = new File(pasta, "11001-TITULAR.jpg");
        try (FileOutputStream saida = new FileOutputStream(foto)) {
            // A tiny 8x8 JPEG is enough to be a real, decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        }
        // One row with StatusEnvioArquivo 'AGUARDANDO ENVIO', so the screen's list below must hold
        // exactly one entry.
        db.execSQL("INSERT INTO fotosporvenda (VendaId, TipoFoto, Arquivo, CaminhoArquivo, StatusEnvioArquivo) VALUES "
                + "('11001', 'TITULAR', '11001-TITULAR.jpg', ?, 'AGUARDANDO ENVIO')", new Object[]{foto.getPath()});

        Conexao_EnvioFotos envio = Robolectric.buildActivity(Conexao_EnvioFotos.class).setup().get();
        assertEquals(1, ((ListView) envio.findViewById(R.id.lvFotos)).getAdapter().getCount());
        // The button handler is called directly, with no View, as the button would call it.
        envio.enviarimagensHTTP(null);
        // The send completes later, so the test polls until the row reads ENVIADO; a new cursor is
        // opened on each poll so it sees the latest value.
        Ambiente.esperar(() -> {
            Cursor c = db.rawQuery("SELECT StatusEnvioArquivo FROM fotosporvenda", null);
            c.moveToFirst();
            return c.getString(0).equals("ENVIADO");
        });
    }

    /** A row recycled for a photo whose file is missing shows the no-photo image, not the last photo. */
    @Test
    public void envioFotosLinhaReaproveitadaSemArquivo() throws Exception {
        // Only the first of the two files is written below, so the second item's photo is missing
        // on purpose.
        Ambiente.iniciar();
        File pasta = new File(Environment.getExternalStorageDirectory(), "HsVendas/fotosassociados");
        pasta.mkdirs();
        try (FileOutputStream saida = new FileOutputStream(new File(pasta, "11002-TITULAR.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        }
        FotosEnvioArrayAdapter adaptador = new FotosEnvioArrayAdapter(RuntimeEnvironment.getApplication(), R.layout.linha_fotos_envio);
        // Two items share the adapter: 11002 has its file on disk and 11003 does not.
        for (String arquivo : new String[]{"11002-TITULAR.jpg", "11003-TITULAR.jpg"}) {
            PonteFotos f = new PonteFotos();
            f.setArquivo(arquivo);
            adaptador.add(f);
        }
        ListView lista = new ListView(RuntimeEnvironment.getApplication());
        // A null convert view makes the adapter inflate a fresh row, which shows the 8-pixel-wide
        // photo.
        View linha = adaptador.getView(0, null, lista);
        ImageView foto = linha.findViewById(R.id.ivFoto);
        assertEquals(8, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
        // Passing the same row back as the convert view imitates ListView recycling; the row's
        // ImageView must be reset, so its bitmap can no longer be the previous 8-pixel photo.
        adaptador.getView(1, linha, lista);
        assertNotEquals(8, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
    }

    /** A photo the image server does not take is not reported as sent: only as queued, and its row stays pending. */
    @Test
    public void envioFotosSemServidorNaoDizQueEnviou() throws Exception {
        SQLiteDatabase db = new BancodeDados(Ambiente.iniciar()).getWritableDatabase();
        // Points the image server at a local endpoint that does not take the upload, so the
        // transfer fails.
        Ambiente.prefs("IpServidorImagens", "127.0.0.1:1");
        // An empty temporary file is enough here, because what matters is the failed transfer, not
        // the image.
        File foto = File.createTempFile("11002-TITULAR", ".jpg");
        db.execSQL("INSERT INTO fotosporvenda (VendaId, TipoFoto, Arquivo, CaminhoArquivo, StatusEnvioArquivo) VALUES "
                + "('11002', 'TITULAR', '11002-TITULAR.jpg', ?, 'AGUARDANDO ENVIO')", new Object[]{foto.getPath()});

        Conexao_EnvioFotos envio = Robolectric.buildActivity(Conexao_EnvioFotos.class).setup().get();
        envio.enviarimagensHTTP(null);
        Ambiente.esperar(() -> ShadowToast.shownToastCount() >= 2); // the task's and the upload's error

        // The queued message counts the one pending row; the success toast must not appear and the
        // row keeps its pending status.
        assertTrue(ShadowToast.showedToast("1 Fotos em envio, aguarde a confirmação"));
        assertFalse(ShadowToast.showedToast("Fotos Enviadas com Sucesso!!!"));
        Cursor c = db.rawQuery("SELECT StatusEnvioArquivo FROM fotosporvenda", null);
        c.moveToFirst();
        assertEquals("AGUARDANDO ENVIO", c.getString(0));
    }

    /** Divulgação lists the publicity images in HsVendas/, not the files the app itself keeps there. */
    @Test
    public void publicidadeListaImagensDaEmpresa() throws Exception {
        Ambiente.iniciar();
        File pasta = new File(Environment.getExternalStorageDirectory(), "HsVendas");
        pasta.mkdirs();
        // logomenu.png is one of the files the app keeps in HsVendas/, so promocao.png should be
        // the only entry listed.
        for (String nome : new String[]{"logomenu.png", "promocao.png"}) {
            try (FileOutputStream saida = new FileOutputStream(new File(pasta, nome))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
        }
        Publicidade_Lista lista = Robolectric.buildActivity(Publicidade_Lista.class).setup().get();
        ListView lv = lista.findViewById(R.id.lvPublicidade);
        assertEquals(1, lv.getAdapter().getCount());
        // The adapter's items are File objects, so the name is read from the file itself.
        assertEquals("promocao.png", ((File) lv.getAdapter().getItem(0)).getName());
    }

    /** The competitors come from the company's web service. */
    @Test
    public void concorrentesListaDoServico() throws Exception {
        Ambiente.iniciar();
        Cadastros_Concorrentes concorrentes = Robolectric.buildActivity(Cadastros_Concorrentes.class).setup().get();
        ListView lv = concorrentes.findViewById(R.id.lvScripts);
        // The list is filled once the service answers, after setup, so the test waits until the
        // adapter exists and holds three rows.
        Ambiente.esperar(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
    }

    /** An unknown user gets the code's message; a known one registers the app. */
    @Test
    public void usuarioLoginRecusaDesconhecidoERegistraConhecido() throws Exception {
        Ambiente.iniciar();
        // The login is checked against this MySQL table; the employee row is deleted and inserted
        // again so the test always starts from the same known key and password.
        try (Connection con = Ambiente.mysql()) {
            Ambiente.sql(con, "DELETE FROM tblfuncionarios WHERE FuncionarioId = 11001",
                    "INSERT INTO tblfuncionarios (FuncionarioId, Funcionario, Abreviacao, ChaveAcesso, SenhaAcesso) "
                            + "VALUES (11001, 'ELIS', 'ELIS', 'elis11', 'senha11')");
        }
        Usuario_login login = Robolectric.buildActivity(Usuario_login.class).setup().get();
        EditText usuario = login.findViewById(R.id.edtUsuarioid), senha = login.findViewById(R.id.edtSenha);

        // This is the right access key with a wrong password, so the login must fail with the
        // message and AppRegistrado must stay false.
        usuario.setText("elis11");
        senha.setText("errada");
        login.Login(null);
        Ambiente.esperar(() -> "Usuario não localizado, verifique os dados informados".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Ambiente.prefs().getBoolean("AppRegistrado", false));

        // With the right password the app is marked registered in the preferences and the login
        // screen finishes.
        senha.setText("senha11");
        login.Login(null);
        Ambiente.esperar(() -> Ambiente.prefs().getBoolean("AppRegistrado", false));
        assertTrue(login.isFinishing());
    }
}
