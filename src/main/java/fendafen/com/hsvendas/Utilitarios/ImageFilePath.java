package fendafen.com.hsvendas.Utilitarios;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Caminho no sistema de arquivos de uma Uri de imagem, para que a foto possa ser copiada com
 * File. O recorte (CropImage) devolve file://; content:// vem de galerias e do seletor de
 * documentos.
 */
public class ImageFilePath {

    /**
     * Devolve null quando a Uri não aponta para um arquivo local conhecido.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;

        // file:///storage/.../foto.jpg
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Seletor de documentos: o id do documento diz onde o arquivo está
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] partes = DocumentsContract.getDocumentId(uri).split(":");

            // "primary:Pictures/foto.jpg" no armazenamento externo principal
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(partes[0]) && partes.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + partes[1];
                }
                return null;
            }

            // "image:123" na MediaStore
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && partes.length > 1) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(partes[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(partes[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{partes[1]});
            }
            return null;
        }

        // content://media/... e outros provedores que expõem a coluna _data
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    // Lê a coluna _data (caminho do arquivo) da primeira linha da consulta
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            System.out.println("ImageFilePath erro " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
