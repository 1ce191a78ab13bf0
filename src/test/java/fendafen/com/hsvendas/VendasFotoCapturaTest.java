/*
 * Robolectric tests for a sale's photos, run against the app's own SQLite database and a photo
 * folder under external storage. Each test seeds fotosporvenda rows with foto(), opens
 * VendasFotoCaptura or VendasCadastro, and stands in for the camera, the gallery and the cropper
 * by answering each started activity with receiveResult. It then checks the saved JPEG's size with
 * tamanho() and the stored row with linha(). recortar() must run right after the capture screen
 * has started the crop request, because it takes that request from the shadow. The
 * EnvironmentDoAparelho shadow is needed so that the capture screen can write its copy into a
 * public folder.
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.DataBase.BancodeDados;

/** J22: a sale's photos (VendasFotoCaptura, the cropper, and the photo grid of VendasCadastro). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VendasFotoCapturaTest.EnvironmentDoAparelho.class)
public class VendasFotoCapturaTest {

    /**
     * Sale id written as VendaId. It is also the prefix of every expected file name, e.g.
     * FOTO5-1-TITULAR.jpg or FOTO5-1-RECIBOS-<row id>.jpg.
     */
    private static final String VENDA = "FOTO5-1";
    private Context ctx;
    private SQLiteDatabase db;
    private File pasta;

    @Before
    public void antes() {
        ctx = Ambiente.iniciar();
        // Both expected sizes below (320x320 and 320x640) are 320 pixels wide, matching this
        // setting.
        Ambiente.prefs("QualidadeFotos", "320");
        db = new BancodeDados(ctx).getWritableDatabase();
        // as Menu does at start
        pasta = new File(Environment.getExternalStorageDirectory(), "HsVendas/fotosassociados");
        // tamanho() and the exists() checks read from this folder, so it has to exist before any
        // photo is saved.
        pasta.mkdirs();
        // the app's FileProvider, installed as the system installs it
        Robolectric.buildContentProvider(FileProvider.class)
                .create(ctx.getPackageManager().resolveContentProvider("fendafen.com.hsvendas.provider", PackageManager.GET_META_DATA));
    }

    /** INCLUSAO: camera (through the FileProvider), crop, scaled to QualidadeFotos, saved, row inserted as main photo. */
    @Test
    public void fotoDaCameraRecortadaEGravada() throws Exception {
        // Gives the shadow package manager a camera activity for ACTION_IMAGE_CAPTURE, so any
        // lookup of that intent finds one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        Shadows.shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        VendasFotoCaptura foto = abrir(new Intent().putExtra("Chave_VendaId", VENDA).putExtra("Chave_Tipo", "INCLUSAO"));
        // The type is chosen before the main-photo toggle is clicked, because verificacoesDaFoto
        // shows the toggle being refused for some types.
        foto.spnTipoFoto.setSelection(1);   // TITULAR
        foto.tbFotoPrincipal.performClick();

        // Called with a null View, as from a button's onClick. The capture request is then taken
        // from the shadow rather than run.
        foto.TirarFoto(null);
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(foto).getNextStartedActivityForResult();
        // The output URI must have the content scheme, i.e. it is served by the FileProvider
        // installed in antes().
        Uri saida = pedido.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", saida.getScheme());
        // The test plays the camera: it writes an 800x600 JPEG through the content resolver into
        // the file the FileProvider maps that URI to.
        try (OutputStream out = ctx.getContentResolver().openOutputStream(saida)) {
            ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // RESULT_OK with no data, which is how a camera replies when EXTRA_OUTPUT was given.
        Shadows.shadowOf(foto).receiveResult(pedido.intent, Activity.RESULT_OK, null);

        // A null gallery URI means the cropper works on the captured file and starts no picker of
        // its own.
        recortar(foto, null);
        assertEquals("320x320", tamanho(new File(pasta, VENDA + "-TITULAR.jpg")));
        // The scaled file already exists at this point; the add button only records it and sets
        // the result.
        foto.btoAdicionarFoto.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(foto).getResultCode());
        // CaminhoArquivo is the absolute path in the photo folder, and Principal is SIM because
        // the toggle was accepted for TITULAR.
        assertEquals(VENDA + "-TITULAR.jpg|" + new File(pasta, VENDA + "-TITULAR.jpg") + "|TITULAR|SIM",
                linha("SELECT Arquivo, CaminhoArquivo, TipoFoto, Principal FROM fotosporvenda WHERE VendaId=?", VENDA));
    }

    /** EDICAO from a tap on a placeholder of the grid: gallery image, crop, row updated, grid reloaded on request 9. */
    @Test
    public void fotoDaGaleriaCompletaUmaFotoPendente() throws Exception {
        // A placeholder row with no image; its id becomes part of the file name that is expected
        // later.
        int id = foto(VENDA, "DOCS-MARIA", "SEM FOTO", "NAO");
        VendasCadastro venda = VendasDependentesTest.abrirVenda(db, VENDA);
        // Tapping the cell's image on a placeholder starts the capture screen for result with
        // request code 9, as checked next.
        linhaDaGrade(venda, "DOCS-MARIA").findViewById(R.id.ivFoto).performClick();
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(venda).getNextStartedActivityForResult();
        assertEquals(9, pedido.requestCode);
        VendasFotoCaptura foto = abrir(pedido.intent);
        // The file name takes this spinner type, while the row keeps its own TipoFoto, as the
        // query on the count of rows checks.
        foto.spnTipoFoto.setSelection(4);   // RECIBOS

        File galeria = new File(Environment.getExternalStorageDirectory(), "DCIM/recibo.jpg");
        galeria.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 600, BufferedImage.TYPE_INT_RGB), "jpg", galeria);
        // Starts the cropper, which itself asks for a gallery image; recortar() answers that
        // request with the file written above.
        foto.CarregarFotoGaleria(null);
        recortar(foto, Uri.fromFile(galeria));
        String arquivo = VENDA + "-RECIBOS-" + id + ".jpg";
        // A 300x600 source keeps its 1:2 ratio when scaled to 320 wide, giving 320x640.
        assertEquals("320x640", tamanho(new File(pasta, arquivo)));
        foto.btoAdicionarFoto.performClick();
        // Passes the capture's result code back to the form under request 9, which makes the form
        // reload its grid.
        Shadows.shadowOf(venda).receiveResult(pedido.intent, Shadows.shadowOf(foto).getResultCode(), new Intent());

        // count(*) is 1, so the placeholder row was updated in place and no second row was
        // inserted.
        assertEquals(arquivo + "|DOCS-MARIA|1", linha("SELECT Arquivo, TipoFoto, count(*) FROM fotosporvenda WHERE VendaId=?", VENDA));
        GridView grade = venda.findViewById(R.id.lvFotos);
        assertTrue(((PonteFotos) grade.getAdapter().getItem(0)).getCaminhoArquivo().endsWith(arquivo));
    }

    /** The grid: delete a photo and its file, make a photo the main one, open the second holder's signature. */
    @Test
    public void gradeExcluiFotoMarcaPrincipalEAbreAssinatura() throws Exception {
        // A real file for RECIBOS, so that the check after the delete can prove the file was
        // removed along with the row.
        File recibo = new File(pasta, VENDA + "-RECIBOS.jpg");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", recibo);
        foto(VENDA, "RECIBOS", recibo.getPath(), "NAO");
        foto(VENDA, "FRENTE_CASA", "SEM FOTO", "SIM");
        foto(VENDA, "TITULAR", "SEM FOTO", "NAO");
        int assinatura = foto(VENDA, "ASSINATURA SEGUNDO TITULAR", "SEM FOTO", "NAO");
        // A main photo of another sale, to show that marking a main photo only changes the rows of
        // this sale.
        foto("FOTO5-2", "TITULAR", "SEM FOTO", "SIM");
        VendasCadastro venda = VendasDependentesTest.abrirVenda(db, VENDA);

        // The delete only happens after the confirmation dialog is accepted, which confirmar()
        // does.
        linhaDaGrade(venda, "RECIBOS").findViewById(R.id.btoExcluir).performClick();
        confirmar();
        assertFalse(recibo.exists());
        assertNull(linha("SELECT id FROM fotosporvenda WHERE TipoFoto='RECIBOS'"));
        // Four rows were seeded for this sale; with RECIBOS gone, the reloaded grid holds three.
        assertEquals(3, ((GridView) venda.findViewById(R.id.lvFotos)).getAdapter().getCount());

        linhaDaGrade(venda, "TITULAR").findViewById(R.id.ivFotoPrincipal).performClick();
        // After this, only TITULAR is main for FOTO5-1 (FRENTE_CASA lost SIM), and FOTO5-2 keeps
        // its own. The inner ORDER BY makes the group_concat order fixed.
        confirmar();
        assertEquals("FOTO5-1 TITULAR,FOTO5-2 TITULAR",
                linha("SELECT group_concat(v) FROM (SELECT VendaId || ' ' || TipoFoto AS v FROM fotosporvenda WHERE Principal='SIM' ORDER BY v)"));

        // A signature type opens VendasAssinatura rather than the capture screen, still with
        // request 9, and passes the type and the row id.
        linhaDaGrade(venda, "ASSINATURA SEGUNDO TITULAR").findViewById(R.id.ivFoto).performClick();
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(venda).getNextStartedActivityForResult();
        assertEquals(VendasAssinatura.class.getName() + " 9 ASSINATURA SEGUNDO TITULAR " + assinatura,
                pedido.intent.getComponent().getClassName() + " " + pedido.requestCode + " "
                        + pedido.intent.getStringExtra("Chave_Tipo") + " " + pedido.intent.getStringExtra("Chave_FotoId"));
    }

    /** No type chosen, no photo taken, a type that cannot be main, a second main photo: each refused. */
    @Test
    public void verificacoesDaFoto() {
        // The sale already has a main photo, which is why TITULAR is refused as main below.
        foto(VENDA, "FRENTE_CASA", "SEM FOTO", "SIM");
        VendasFotoCaptura foto = abrir(new Intent().putExtra("Chave_VendaId", VENDA).putExtra("Chave_Tipo", "INCLUSAO"));

        // With no type chosen, nothing is started and a toast is shown.
        foto.CarregarFotoGaleria(null);
        assertNull(Shadows.shadowOf(foto).getNextStartedActivity());
        assertEquals("Você deve Selecionar um tipo de Foto !!!", ShadowToast.getTextOfLatestToast());
        // With no photo taken, adding is refused and the screen stays open.
        foto.AdicionarFoto(null);
        assertFalse(foto.isFinishing());
        foto.spnTipoFoto.setSelection(4);   // RECIBOS
        // RECIBOS is a type that cannot be main, so the click leaves the toggle unchecked.
        foto.tbFotoPrincipal.performClick();
        assertFalse(foto.tbFotoPrincipal.isChecked());
        foto.spnTipoFoto.setSelection(1);   // TITULAR, but the sale has a main photo
        foto.tbFotoPrincipal.performClick();
        assertFalse(foto.tbFotoPrincipal.isChecked());
        // The field that the add would store stays NAO, and count(*) shows that no row was written
        // by any of the refused steps.
        assertEquals("NAO", foto.FotoPrincipal);
        assertEquals("1", linha("SELECT count(*) FROM fotosporvenda"));
    }

    /** The cropper as VendasFotoCaptura started it (picking from the gallery first when given one), "Recortar", its result handed back. */
    private void recortar(VendasFotoCaptura foto, Uri daGaleria) throws Exception {
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(foto).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pedido.requestCode);
        // The real CropImageActivity, built from the intent the capture screen sent, so the crop
        // options that screen set are the ones applied.
        CropImageActivity recorte = Robolectric.buildActivity(CropImageActivity.class, pedido.intent).setup().get();
        if (daGaleria != null) {
            // When given a gallery image, the cropper's own first request is a picker, answered
            // here with that file's URI.
            ShadowActivity.IntentForResult galeria = Shadows.shadowOf(recorte).getNextStartedActivityForResult();
            Shadows.shadowOf(recorte).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(daGaleria));
        }
        // The crop button is found by its position, as the second child of the content's root
        // layout.
        ViewGroup tela = (ViewGroup) ((ViewGroup) recorte.findViewById(android.R.id.content)).getChildAt(0);
        Button recortar = (Button) tela.getChildAt(1);
        // Checking the text colour makes the test fail if the child at that position is not the
        // expected button.
        assertEquals(0xFFD32F2F, recortar.getCurrentTextColor());
        recortar.performClick();
        // The cropper's result code and intent go back to the capture screen. That screen then
        // scales and saves the file, and the test waits for the add button to appear.
        Shadows.shadowOf(foto).receiveResult(pedido.intent, Shadows.shadowOf(recorte).getResultCode(),
                Shadows.shadowOf(recorte).getResultIntent());
        Ambiente.esperar(() -> foto.btoAdicionarFoto.getVisibility() == View.VISIBLE);
    }

    private VendasFotoCaptura abrir(Intent it) {
        // A bare new Intent() has no component; setClass gives it one, and it sets the same class
        // on intents the form started.
        it.setClass(ctx, VendasFotoCaptura.class);
        return Robolectric.buildActivity(VendasFotoCaptura.class, it).setup().get();
    }


    /** The grid's cell for the photo of that type, as the adapter draws it. */
    private static View linhaDaGrade(VendasCadastro venda, String tipo) {
        // The view comes from getView with no recycled view, so its click listeners are the
        // adapter's own. The first cell of the matching type is used, and an AssertionError is
        // thrown when none matches.
        GridView grade = venda.findViewById(R.id.lvFotos);
        ListAdapter adaptador = grade.getAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            if (((PonteFotos) adaptador.getItem(i)).getTipoFoto().equals(tipo)) return adaptador.getView(i, null, grade);
        }
        throw new AssertionError("sem foto " + tipo);
    }

    private static void confirmar() {
        // Accepts the latest dialog, then idles the main looper so any work the click posted runs
        // before the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private int foto(String venda, String tipo, String caminho, String principal) {
        ContentValues v = new ContentValues();
        v.put("VendaId", venda);
        // Arquivo is set to the sale id only to fill the column; the tests never read it back from
        // seeded rows.
        v.put("Arquivo", venda);
        v.put("CaminhoArquivo", caminho);
        v.put("TipoFoto", tipo);
        v.put("Principal", principal);
        // insertOrThrow returns the new rowid. It is used as Chave_FotoId and in file names, and a
        // failed insert fails the test.
        return (int) db.insertOrThrow("fotosporvenda", null, v);
    }

    private static String tamanho(File jpeg) throws Exception {
        // ImageIO.read returns null for an unreadable file, so a bad JPEG fails here with a
        // NullPointerException.
        BufferedImage imagem = ImageIO.read(jpeg);
        return imagem.getWidth() + "x" + imagem.getHeight();
    }

    /** The first row's columns joined by |, or null. */
    private String linha(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            // A query that returns no row yields null. A SQL NULL column comes out as the text
            // null, because StringBuilder appends a null String that way.
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
            return s.toString();
        }
    }

    /**
     * Environment as on a device: a public folder is a path under the external storage root and
     * nothing is created (Robolectric's own puts it under another temporary folder and creates it
     * as a folder, so VendasFotoCaptura's copy, which names a file there, could not be written).
     */
    @Implements(Environment.class)
    public static class EnvironmentDoAparelho extends ShadowEnvironment {
        /**
         * For example, DIRECTORY_PICTURES resolves to the Pictures folder under the external
         * storage root, and nothing is created.
         */
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // null: Robolectric's base of the app's own external folders
            return type == null ? ShadowEnvironment.getExternalStoragePublicDirectory(null)
                    : new File(Environment.getExternalStorageDirectory(), type);
        }
    }
}
