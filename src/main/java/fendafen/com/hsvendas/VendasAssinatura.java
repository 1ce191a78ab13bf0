/*
 * Lets the user draw a signature on a white area, clear it, or save it, and finishes with
 * RESULT_OK only after the PNG has been written. The extras Chave_VendaId, Chave_Tipo and
 * Chave_FotoId set the title, the folder and file name, and whether a local fotosporvenda row is
 * updated. Any Tipo other than exactly TITULAR takes the second-titular branch. The inner
 * AreaAssinatura holds the stroke path and the signed flag that SalvarAssinatura checks before it
 * asks the view for an image.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import fendafen.com.hsvendas.DataBase.BancodeDados;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Collects a signature drawn with the finger and saves it as a PNG.
 * TITULAR: HsVendas/Assinaturas/<VendaId>_ASSINATURA.png, which VendasCadastro reads on return
 * (request 12) and records in fotosporvenda itself.
 * ASSINATURA SEGUNDO TITULAR: HsVendas/fotosassociados/<VendaId>-ASSINATURA_SEGUNDO_TITULAR-<FotoId>.png,
 * and the "SEM FOTO" placeholder row id=FotoId of fotosporvenda gets its file name and path, as
 * VendasFotoCaptura does in EDICAO mode.
 */
public class VendasAssinatura extends Activity {

    /**
     * These stay null when the intent has no extras; a null Tipo is treated as the second titular
     * everywhere.
     */
    String VendaID, Tipo, FotoId;
    TextView tvTipoAssinatura;
    FrameLayout flAssinatura;
    AreaAssinatura areaAssinatura;
    private BancodeDados database;
    /**
     * Opened in onCreate; SalvarAssinatura uses it only for the second-titular update.
     */
    private SQLiteDatabase conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_assinatura);

        tvTipoAssinatura = (TextView) findViewById(R.id.tvTipoAssinatura);
        flAssinatura = (FrameLayout) findViewById(R.id.flAssinatura);

        areaAssinatura = new AreaAssinatura(this);
        flAssinatura.addView(areaAssinatura, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            VendaID = extras.getString("Chave_VendaId");
            Tipo = extras.getString("Chave_Tipo");
            FotoId = extras.getString("Chave_FotoId");
        }
        // The comparison is exact, so "titular" in lower case or a null Tipo shows the
        // second-titular title.
        tvTipoAssinatura.setText("ASSINATURA " + ("TITULAR".equals(Tipo) ? "DO TITULAR" : "DO SEGUNDO TITULAR"));

        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();
        } catch (SQLException e) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setMessage("Falha na Conexao erro: " + e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
        }
    }

    public void LimparAssinatura(View view) {
        areaAssinatura.limpar();
    }

    public void SalvarAssinatura(View view) {
        // The check uses the signed flag rather than the pixels, so a single tap is enough to pass
        // it.
        if (areaAssinatura.vazia()) {
            Toast.makeText(this, "Atenção, o cliente deve assinar primeiro", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with Tipo TITULAR and VendaID 42 the file is
        // HsVendas/Assinaturas/42_ASSINATURA.png on external storage; with any other Tipo and
        // FotoId 7 it is HsVendas/fotosassociados/42-ASSINATURA_SEGUNDO_TITULAR-7.png.
        String CaminhoSD = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/";
        String Pasta, Arquivo;
        if ("TITULAR".equals(Tipo)) {
            Pasta = CaminhoSD + "Assinaturas/";
            Arquivo = VendaID + "_ASSINATURA.png";
        } else {
            Pasta = CaminhoSD + "fotosassociados/";
            Arquivo = VendaID + "-ASSINATURA_SEGUNDO_TITULAR-" + FotoId + ".png";
        }

        try {
            // The result of mkdirs is ignored; if the folder cannot be created, the
            // FileOutputStream below throws and the catch reports it.
            new File(Pasta).mkdirs();
            FileOutputStream out = new FileOutputStream(Pasta + Arquivo);
            // PNG is lossless, so the quality value has no effect; the bitmap is rendered at this
            // moment, at the view's current size.
            areaAssinatura.imagem().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // The titular's signature row and vendacadastro.Assinatura are written by the caller.
            if (!"TITULAR".equals(Tipo)) {
                // It matches on the row id passed as FotoId; if no row has that id, nothing
                // changes and no error is raised.
                conn.execSQL("UPDATE fotosporvenda SET Arquivo=?, CaminhoArquivo=? WHERE id=?",
                        new Object[]{Arquivo, Pasta + Arquivo, FotoId});
            }
        } catch (Exception e) {
            // A failure returns here without calling setResult, so the caller receives the default
            // RESULT_CANCELED when the screen is left.
            Toast.makeText(this, "Erro ao salvar a assinatura: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // The Intent carries no extras; the saved path follows from the ids the caller passed in.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * White area that draws the finger's path in black. The image is made only when saving, with
     * the size of the area on screen.
     */
    static class AreaAssinatura extends View {
        /**
         * caminho collects every stroke since the last limpar, and assinado becomes true on the
         * first touch-down; only limpar resets either of them.
         */
        private final Path caminho = new Path();
        private final Paint tinta = new Paint();
        private boolean assinado = false;

        AreaAssinatura(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            tinta.setAntiAlias(true);
            tinta.setColor(Color.BLACK);
            tinta.setStyle(Paint.Style.STROKE);
            tinta.setStrokeJoin(Paint.Join.ROUND);
            tinta.setStrokeCap(Paint.Cap.ROUND);
            // The stroke is 5 dp converted to pixels, for example 10 px at density 2.
            tinta.setStrokeWidth(5f * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(caminho, tinta);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only down and move are handled; any other action, such as ACTION_UP, returns false
            // and leaves the path as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    caminho.moveTo(event.getX(), event.getY());
                    // A single touch still leaves a dot.
                    caminho.lineTo(event.getX() + 1, event.getY());
                    assinado = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move adds a straight segment from the last point, so a stroke is a
                    // polyline through the sampled touch positions.
                    caminho.lineTo(event.getX(), event.getY());
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        void limpar() {
            caminho.reset();
            assinado = false;
            invalidate();
        }

        boolean vazia() {
            return !assinado;
        }

        Bitmap imagem() {
            // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
            // height, which the view reports before it is laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view's white background is not drawn here, so this fill is needed; without it
            // the PNG would be transparent around the stroke.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(caminho, tinta);
            return bitmap;
        }
    }
}
