/*
 * Lets the user attach one photo to a sale, either by taking a camera shot or by picking an image,
 * then crops it, stores it under HsVendas/fotosassociados and records it in the fotosporvenda
 * table. CriticaCampos must run first, because it sets TipoFoto (the file name suffix) and
 * ImagemProporcao (oval square crop or free crop) from the selected type. Camera and gallery both
 * end in the cropper result branch of onActivityResult, which hands the cropped file to the
 * copiarFoto task. That task copies and resizes the file and, if the file exists afterwards, sets
 * FotoTirada to "S". Only then does AdicionarFoto insert or update the database row and close with
 * RESULT_OK.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Utilitarios.ImageFilePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VendasFotoCaptura extends Activity {
    //CAMERA PHOTO
    private final static int CAMERA_REQUEST = 100;
    /**
     * Starts as the FileProvider URI of the camera's target file; after cropping it holds the
     * cropped image URI.
     */
    private Uri imgUri;
    /**
     * Absolute path of the last temp file made by createCamImageFile.
     */
    private String currentPhotoPath;
    //VARIAVEIS DE CONSULTA
    String VendaID;
    String FotoId;
    /**
     * Becomes "S" only in copiarFoto.onPostExecute, once the stored file is found on disk;
     * AdicionarFoto refuses to save until then.
     */
    String FotoTirada = "N";
    /**
     * "SIM" or "NAO", written to the Principal column; fotoprincipal allows "SIM" only under its
     * rules.
     */
    String FotoPrincipal = "NAO";
    /**
     * "SIM" when the selected type is TITULAR, which makes the cropper force a 1:1 oval crop.
     */
    String ImagemProporcao = "NAO";
    /**
     * "INCLUSAO" by default or whatever Chave_Tipo carries; "EDICAO" switches to an UPDATE and
     * adds FotoId to the file name.
     */
    String Tipo = "INCLUSAO";
    /**
     * Target width in pixels for stored photos, read from preferences with a default of 480.
     */
    int QualidadeFotos;
    /**
     * File name suffix appended to VendaID, e.g. "-TITULAR.jpg", or "-TITULAR-7.jpg" when editing
     * photo 7.
     */
    String TipoFoto;
    String NomeArquivo = "";
    Button btoAdicionarFoto;
    ImageView ivFoto;
    Spinner spnTipoFoto;
    ToggleButton tbFotoPrincipal;
    //BANCO DE DADOS AREA DE PARAMETROS
    private BancodeDados database;
    private SQLiteDatabase conn;
    final int PIC_CROP = 2;
    private ProgressDialog mProgressDialog;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread even when posted from the background task.
     */
    private final Handler mHandler = new Handler();
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_foto_captura);
        ivFoto = (ImageView) findViewById(R.id.ivFoto);
        spnTipoFoto = (Spinner) findViewById(R.id.spnTipoFoto);
        tbFotoPrincipal = (ToggleButton) findViewById(R.id.tbFotoPrincipal);
        btoAdicionarFoto = (Button) findViewById(R.id.btoAdicionarFoto);
        btoAdicionarFoto.setVisibility(View.GONE);

        //CONSULTO QUALIDADE DE FOTOS
        String TamanhoFoto = PreferenceManager.getDefaultSharedPreferences(this).getString("QualidadeFotos", "480");
        // The preference is stored as text; a value that is not an integer makes parseInt throw
        // here.
        QualidadeFotos = Integer.parseInt(TamanhoFoto);

        try {
            //    CRIANDO E ABRINDO BANCO DE DADOS AREA DE FIRMA NO TABLET
            database = new BancodeDados(this);
            //  ABRINDO OU CRIANDO BD PARA USO
            conn = database.getWritableDatabase();
        } catch (Exception ex) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dialog.setNeutralButton("OK", null);
            dialog.show();
            finish();
        }

        // The caller passes the sale id and mode; the photo id is read only in EDICAO mode, where
        // it is the row key for the UPDATE.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            VendaID = extras.getString("Chave_VendaId");
            Tipo = extras.getString("Chave_Tipo");

            if (extras.getString("Chave_Tipo").equals("EDICAO")) {
                FotoId = extras.getString("Chave_FotoId");
            }
        }
        System.out.println("Retorno Foto " + Tipo + "-" + FotoId);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent Dados) {
        // Captured photo: send the file the camera wrote to imgUri into the cropper, requesting
        // QualidadeFotos on both sides.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (ImagemProporcao.equals("SIM")) {
                CropImage.activity(imgUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setActivityTitle("Recortar Foto")
                        .setActivityMenuIconColor(ContextCompat.getColor(this, R.color.vermelho))
                        .setRequestedSize(QualidadeFotos, QualidadeFotos)
                        .start(this);
            }
            //SENÃO SOH RECORTE E REDIMENÇÃO DE IMAGEM
            else {
                CropImage.activity(imgUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Recortar Foto")
                        .setActivityMenuIconColor(ContextCompat.getColor(this, R.color.vermelho))
                        .setRequestedSize(QualidadeFotos, QualidadeFotos)
                        .start(this);
            }
        }

        //RETORNO DO CROPPER
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                CropImage.ActivityResult result = CropImage.getActivityResult(Dados);
                if (resultCode == RESULT_OK) {
                    imgUri = result.getUri();
                    Uri resultUri = result.getUri();
                    System.out.println("Retorno Crop 1 " + resultUri);
                    // The cropped URI is turned into a filesystem path because copiarFoto opens
                    // its source as a plain File.
                    String REAL_PATH = ImageFilePath.getPath(this, result.getUri());
                    System.out.println("Retorno Crop 2 " + REAL_PATH);
                    new copiarFoto().execute(REAL_PATH);
                }
            } catch (Exception e) {
                System.out.println("Retorno Crop erro 1 " + e.getMessage());
            }
        }
    }

    /**
     * Returns "LIBERADO" or "BLOQUEADO"; on success it also sets ImagemProporcao and TipoFoto as
     * side effects, which is why every capture path calls it first. Example: type FRENTE_CASA in
     * EDICAO with FotoId 12 gives TipoFoto "-FRENTE_CASA-12.jpg".
     */
    public String CriticaCampos() {
        String Situacao = "LIBERADO";
        if (spnTipoFoto.getSelectedItem().toString().equals("SELECIONE")) {
            Toast.makeText(this, "Você deve Selecionar um tipo de Foto !!!", Toast.LENGTH_SHORT).show();
            Situacao = "BLOQUEADO";
        } else {
            final String SQL = "SELECT * FROM fotosporvenda WHERE VendaId=? and TipoFoto=?";

            conn.rawQuery(SQL, new String[]{String.valueOf(VendaID), String.valueOf(spnTipoFoto.getSelectedItem())});

            if (spnTipoFoto.getSelectedItem().toString().equals("TITULAR")) {
                ImagemProporcao = "SIM";
            } else {
                ImagemProporcao = "NAO";
            }

            //ATRIBUIR NOME DA FOTO
            if (Tipo.equals("EDICAO")) {
                TipoFoto = "-" + spnTipoFoto.getSelectedItem().toString() + "-" + FotoId + ".jpg";
            } else {
                TipoFoto = "-" + spnTipoFoto.getSelectedItem().toString() + ".jpg";
            }
        }
        return Situacao;
    }

    //TIRAR A FOTO
    public void TirarFoto(final View v) {
        // Captures only after validation; the camera writes full size into a file we own instead
        // of returning a thumbnail.
        if (CriticaCampos().equals("LIBERADO")) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app to handle the intent, nothing happens.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createCamImageFile();
                } catch (IOException ex) {
                    Log.e("MainActivity", "Erro ao criar arquivo de imagem", ex);
                }
                if (photoFile != null) {
                    // The authority has to match the FileProvider declared for the package with
                    // the ".provider" suffix, or getUriForFile throws.
                    imgUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        }
    }

    //CARREGAR FOTO DA GALERIA
    public void CarregarFotoGaleria(View v) {
        // With no URI, the cropper library asks the user for an image source itself; its result
        // comes back through CROP_IMAGE_ACTIVITY_REQUEST_CODE like the camera path.
        if (CriticaCampos().equals("LIBERADO")) {
            if (ImagemProporcao.equals("SIM")) {
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setActivityTitle("Recortar Foto")
                        .setActivityMenuIconColor(ContextCompat.getColor(this, R.color.vermelho))
                        .setRequestedSize(QualidadeFotos, QualidadeFotos)
                        .setAspectRatio(1, 1)
                        .start(this);
            }
            //SENÃO SOH RECORTE E REDIMENÇÃO DE IMAGEM
            else {
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setActivityTitle("Recortar Foto")
                        .setActivityMenuIconColor(ContextCompat.getColor(this, R.color.vermelho))
                        .setRequestedSize(QualidadeFotos, QualidadeFotos)
                        .start(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the same public target file that copiarFoto writes: fotosassociados/VendaID+TipoFoto.
     */
    private File criarGaleryImageFile() {
        File storageDir = Environment.getExternalStoragePublicDirectory(File.separator + "HsVendas/fotosassociados/");
        return new File(storageDir, VendaID + TipoFoto);
    }

    private File createCamImageFile() throws IOException {
        // The timestamp only prefixes the name; createTempFile adds its own unique part, so two
        // shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Cria a caminho da imagem file
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Guarda o caminho do arquivo criado
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    //METODO PARA DECREMENTAR A FOTO MANTENDO A PROPORÇÃO
    public void redimencionarfoto(View v) {
        String Caminho = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/";
        String CaminhoSd = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/";

        Bitmap bit = BitmapFactory.decodeFile(Caminho + VendaID + TipoFoto);
        System.out.println("Retorno Red 1 :  " + Caminho);
        //Pega a proporção da foto
        float ratioBitmap = (float) bit.getWidth() / (float) bit.getHeight();

        //Largura fixa, altura proporcional
        Bitmap newBitmap = Bitmap.createScaledBitmap(bit, QualidadeFotos, Math.round(QualidadeFotos / ratioBitmap), false);
        File foto2 = new File(CaminhoSd, VendaID + TipoFoto);

        try {
            FileOutputStream out = new FileOutputStream(foto2);
            // Quality 100 keeps JPEG loss lowest; the pixel size was already reduced by the
            // scaling step.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            bit.recycle();
            newBitmap.recycle();
            System.out.println("Retorno Red 2 :  " + Caminho);
        } catch (Exception e) {
            System.out.println("Retorno Red erro :  " + e.getMessage());
        }
    }

    /**
     * Saves the record only after a photo was stored; in EDICAO it rewrites the file name and path
     * of row FotoId, otherwise it inserts a new row for the sale.
     */
    public void AdicionarFoto(View v) {
        if (FotoTirada.equals("S")) {
            if (Tipo.equals("EDICAO")) {
                conn.execSQL("UPDATE fotosporvenda SET Arquivo=?, CaminhoArquivo=?  WHERE id=?",
                        new Object[]{VendaID + TipoFoto, Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/" + VendaID + TipoFoto, String.valueOf(FotoId)});
            } else {
                //ATUALIZAR INFORMAÇOES NO BANCO DE DADOS TABLET
                ContentValues values = new ContentValues();
                values.put("VendaId", VendaID);
                values.put("Arquivo", VendaID + TipoFoto);
                values.put("CaminhoArquivo", Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/" + VendaID + TipoFoto);
                values.put("TipoFoto", spnTipoFoto.getSelectedItem().toString());
                values.put("Principal", FotoPrincipal);

                // insertOrThrow raises an SQLException instead of returning -1 when the insert
                // fails.
                conn.insertOrThrow("fotosporvenda", null, values);
            }
            // Tells the calling screen that a photo was saved.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            Toast.makeText(this, "Atenção, Você deve tirar uma foto primeiro", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggle handler. Only TITULAR or FRENTE_CASA may be principal, and only when no row of this
     * sale already has Principal='SIM'. In every other case the toggle is unchecked again and
     * FotoPrincipal goes back to "NAO".
     */
    public void fotoprincipal(View v) {
        if (tbFotoPrincipal.isChecked()) {
            if (spnTipoFoto.getSelectedItem().toString().equals("TITULAR") || spnTipoFoto.getSelectedItem().toString().equals("FRENTE_CASA")) {
                final String SQL = "SELECT * FROM fotosporvenda WHERE VendaId=? and Principal='SIM'";

                Cursor consultorota = null;
                consultorota = conn.rawQuery(SQL, new String[]{String.valueOf(VendaID)});

                // A principal photo already exists for this sale, so this one cannot also be
                // principal.
                if (consultorota.getCount() > 0) {
                    Toast.makeText(this, "ATENÇÃO, já existe uma foto como principal!!!", Toast.LENGTH_SHORT).show();
                    tbFotoPrincipal.setChecked(false);
                    FotoPrincipal = "NAO";
                } else {
                    FotoPrincipal = "SIM";
                }
            } else {
                Toast.makeText(this, "ATENÇÃO, tipo de foto não permitida como principal!!!", Toast.LENGTH_SHORT).show();
                tbFotoPrincipal.setChecked(false);
                FotoPrincipal = "NAO";
            }
        } else {
            FotoPrincipal = "NAO";
        }
    }

    //ABRIR PROGRESS
    private void showProgress(final String msg) {
        // Posted through the handler so the dialog is created on the UI thread no matter which
        // thread calls it.
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog = ProgressDialog.show(
                        VendasFotoCaptura.this, getString(R.string.title_please_wait),
                        msg, true);
            }
        });
    }

    private void showProgress(final int idmsg) {
        showProgress(getString(idmsg));
    }

    //FECHAR PROGRESS
    private void dismissProgress() {
        // The handler queue runs in order, so this runs after the earlier show runnable and
        // mProgressDialog is already set.
        mHandler.post(new Runnable() {
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    //VALIDAR EMAIL
    public boolean isValidEmail(String email) {
        // Checks the whole string against Android's built-in e-mail pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //CLASSE COPIA DE FOTO DA GALERIA
    private class copiarFoto extends AsyncTask<String, Void, String> {
        // Antes da tarefa começar
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground starts.
            showProgress("Processando imagem... Aguarde...");
        }

        @Override
        protected String doInBackground(String... params) {
            int i = 0;
            File source;
            FileInputStream fis = null;
            FileOutputStream outPut = null;

            String REAL_PATH = params[0];
            // The stored name is built from the same fields AdicionarFoto later saves, so the path
            // in the database matches the file.
            String data = VendaID + TipoFoto;

            System.out.println("Retorno Crop 3 Arquivo:  " + data);
            source = new File("" + REAL_PATH);
            try {

                fis = new FileInputStream(source);
                // Passing the relative path to getExternalStoragePublicDirectory yields the same
                // file that the resize step below reads through getExternalStorageDirectory.
                outPut = new FileOutputStream(Environment.getExternalStoragePublicDirectory(File.separator + "HsVendas/fotosassociados/" + data));

                System.out.println("Retorno Crop 5 :  ");

                // Copies one byte at a time until read returns -1 at end of file.
                while ((i = fis.read()) != -1) {
                    outPut.write(i);
                }

                outPut.flush();

                //REDIMENCIONAR FOTO PARA A MEDIDA ESCOLHIDA
                String CaminhoSd = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/";
                File PastaFoto = new File(Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/");
                System.out.println("Retorno Crop 6 CaminhoSd:  " + CaminhoSd);

                // Decodes the copied file and applies the same fixed-width scaling as
                // redimencionarfoto, e.g. 1000x1000 becomes 480x480 at the default quality.
                Bitmap bit = BitmapFactory.decodeFile(CaminhoSd + data);
                //Pega a proporção da foto
                float ratioBitmap = (float) bit.getWidth() / (float) bit.getHeight();

                //Largura fixa, altura proporcional
                Bitmap newBitmap = Bitmap.createScaledBitmap(bit, QualidadeFotos, Math.round(QualidadeFotos / ratioBitmap), false);
                // Same path as the copy target, so the resized JPEG replaces the full-size copy.
                File foto2 = new File(PastaFoto, VendaID + TipoFoto);

                try {
                    FileOutputStream out = new FileOutputStream(foto2);
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    bit.recycle();
                    newBitmap.recycle();

                    System.out.println("Retorno Crop 8 ");
                } catch (Exception e) {
                    // A failed resize leaves the unresized copy in place, and onPostExecute still
                    // treats it as stored.
                    System.out.println("Retorno Crop 3 Erro:  " + e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Retorno Crop 4 Erro:  " + e.getMessage());
            } finally {
                // Both streams are closed here so they are released even when the copy throws.
                try {
                    if (outPut != null) {
                        outPut.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
            }

            // Returned on success and failure alike and only logged.
            return "Processamento concluído para: " + REAL_PATH;
        }

        // Depois da tarefa terminar
        protected void onPostExecute(String result) {
            Log.d("AsyncTask", result);
            dismissProgress();

            //VERIFICAR SE ARQUIVO FOI GRAVADO COM SUCESSO
            String ArquivoExistir = Environment.getExternalStorageDirectory() + File.separator + "HsVendas/fotosassociados/" + VendaID + TipoFoto;
            System.out.println("Retorno Crop 7 :  " + ArquivoExistir);

            File checkfile = new File(ArquivoExistir);
            if (checkfile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ArquivoExistir);
                ivFoto.setImageBitmap(bitmap);
                FotoTirada = "S";
                btoAdicionarFoto.setVisibility(View.VISIBLE);

            } else {
                btoAdicionarFoto.setVisibility(View.GONE);
                Bitmap bit = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.semfoto);
                ivFoto.setImageBitmap(bit);
            }
        }
    }
}
