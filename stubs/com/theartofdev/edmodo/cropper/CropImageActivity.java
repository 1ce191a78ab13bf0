// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImageActivity): our own code, written
// from the app's callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the source image (or one the user picks first) with the options CropImage.ActivityBuilder
 * gave; "Recortar" writes the crop as a JPEG in the cache folder and returns its Uri in a
 * CropImage.ActivityResult. Back returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    private static final int TAMANHO_MAXIMO = 2048;

    private Bundle mOpcoes;
    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOpcoes = getIntent().getBundleExtra(CropImage.EXTRA_OPTIONS);
        if (mOpcoes == null) {
            mOpcoes = new Bundle();
        }
        CharSequence titulo = mOpcoes.getCharSequence(CropImage.OPT_TITLE);
        if (titulo != null) {
            setTitle(titulo);
        }

        mCropImageView = new CropImageView(this);
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) mOpcoes.getSerializable(CropImage.OPT_GUIDELINES);
        if (guidelines != null) {
            mCropImageView.setGuidelines(guidelines);
        }
        CropImageView.CropShape cropShape = (CropImageView.CropShape) mOpcoes.getSerializable(CropImage.OPT_CROP_SHAPE);
        if (cropShape != null) {
            mCropImageView.setCropShape(cropShape);
        }
        mCropImageView.setAspectRatio(mOpcoes.getInt(CropImage.OPT_ASPECT_X), mOpcoes.getInt(CropImage.OPT_ASPECT_Y));

        Button recortar = new Button(this);
        recortar.setText("Recortar");
        int cor = mOpcoes.getInt(CropImage.OPT_MENU_ICON_COLOR);
        if (cor != 0) {
            recortar.setTextColor(cor);
        }
        recortar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recortar();
            }
        });

        LinearLayout tela = new LinearLayout(this);
        tela.setOrientation(LinearLayout.VERTICAL);
        tela.setBackgroundColor(0xFF000000);
        tela.addView(mCropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout.LayoutParams lpBotao = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpBotao.gravity = Gravity.END;
        tela.addView(recortar, lpBotao);
        setContentView(tela);

        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            carregar(source);
        } else if (savedInstanceState == null) {
            // no source: the user picks the image first
            Intent escolher = new Intent(Intent.ACTION_GET_CONTENT);
            escolher.setType("image/*");
            startActivityForResult(escolher, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                getIntent().putExtra(CropImage.EXTRA_SOURCE, data.getData());
                carregar(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /** Reads the image, sampled down when very large and turned upright by its EXIF orientation. */
    private void carregar(Uri source) {
        try {
            BitmapFactory.Options opcoes = new BitmapFactory.Options();
            opcoes.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, opcoes);
            }
            int amostra = 1;
            while (Math.max(opcoes.outWidth, opcoes.outHeight) / (amostra * 2) >= TAMANHO_MAXIMO) {
                amostra *= 2;
            }
            opcoes = new BitmapFactory.Options();
            opcoes.inSampleSize = amostra;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, opcoes);
            }
            if (bitmap == null) {
                throw new IOException("Imagem inválida: " + source);
            }

            int graus = 0;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                int orientacao = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                graus = orientacao == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientacao == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientacao == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException ignorado) {
                // no EXIF: the image stays as it is
            }
            if (graus != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(graus);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            mCropImageView.setImageBitmap(bitmap);
        } catch (IOException | RuntimeException e) {
            falhar(e);
        }
    }

    private void recortar() {
        try {
            Bitmap recorte = mCropImageView.getCroppedImage(mOpcoes.getInt(CropImage.OPT_REQ_WIDTH),
                    mOpcoes.getInt(CropImage.OPT_REQ_HEIGHT));
            File arquivo = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(arquivo)) {
                recorte.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Uri uri = Uri.fromFile(arquivo);
            Intent resultado = new Intent();
            resultado.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri));
            setResult(RESULT_OK, resultado);
            finish();
        } catch (IOException | RuntimeException e) {
            falhar(e);
        }
    }

    private void falhar(Exception e) {
        Log.e("CropImageActivity", "Falha ao recortar a imagem", e);
        setResult(CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        finish();
    }
}
