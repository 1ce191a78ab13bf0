// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImageView): our own code, written from
// the app's callers.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image with its crop window: the largest centred window of the fixed aspect ratio, or the
 * whole image when the ratio is free; outside the window the image is dimmed.
 */
public class CropImageView extends View {

    /** Whether the rule-of-thirds lines are drawn inside the crop window. */
    public enum Guidelines {
        OFF,
        ON
    }

    /** The shape of the crop window as drawn; the cropped image is the window's rectangle. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private Bitmap mBitmap;
    private Guidelines mGuidelines = Guidelines.OFF;
    private CropShape mCropShape = CropShape.RECTANGLE;
    private int mAspectX;
    private int mAspectY;

    private final Paint mImagem = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mSombra = new Paint();
    private final Paint mMoldura = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSombra.setColor(Color.argb(119, 0, 0, 0));
        mMoldura.setColor(Color.argb(170, 255, 255, 255));
        mMoldura.setStyle(Paint.Style.STROKE);
        mMoldura.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    /** 0, 0 leaves the ratio free. */
    public void setAspectRatio(int aspectX, int aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        invalidate();
    }

    /** The crop window in the image's pixels. */
    public Rect getCropRect() {
        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        if (mAspectX <= 0 || mAspectY <= 0) {
            return new Rect(0, 0, w, h);
        }
        int cw = w, ch = Math.round(w * (float) mAspectY / mAspectX);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * (float) mAspectX / mAspectY);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /** The image inside the crop window, scaled down to fit inside reqWidth x reqHeight when those are set. */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Rect r = getCropRect();
        Bitmap recorte = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
        if (reqWidth > 0 && reqHeight > 0 && (r.width() > reqWidth || r.height() > reqHeight)) {
            float escala = Math.min(reqWidth / (float) r.width(), reqHeight / (float) r.height());
            recorte = Bitmap.createScaledBitmap(recorte, Math.max(1, Math.round(r.width() * escala)),
                    Math.max(1, Math.round(r.height() * escala)), true);
        }
        return recorte;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // the image fitted and centred in the view
        float escala = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float left = (getWidth() - mBitmap.getWidth() * escala) / 2;
        float top = (getHeight() - mBitmap.getHeight() * escala) / 2;
        RectF imagem = new RectF(left, top, left + mBitmap.getWidth() * escala, top + mBitmap.getHeight() * escala);
        canvas.drawBitmap(mBitmap, null, imagem, mImagem);

        Rect r = getCropRect();
        RectF janela = new RectF(left + r.left * escala, top + r.top * escala, left + r.right * escala, top + r.bottom * escala);
        Path fora = new Path();
        fora.setFillType(Path.FillType.EVEN_ODD);
        fora.addRect(imagem, Path.Direction.CW);
        if (mCropShape == CropShape.OVAL) {
            fora.addOval(janela, Path.Direction.CW);
        } else {
            fora.addRect(janela, Path.Direction.CW);
        }
        canvas.drawPath(fora, mSombra);
        if (mCropShape == CropShape.OVAL) {
            canvas.drawOval(janela, mMoldura);
        } else {
            canvas.drawRect(janela, mMoldura);
        }

        if (mGuidelines == Guidelines.ON) {
            float largura = mMoldura.getStrokeWidth();
            mMoldura.setStrokeWidth(largura / 3);
            for (int i = 1; i < 3; i++) {
                float x = janela.left + janela.width() * i / 3;
                float y = janela.top + janela.height() * i / 3;
                canvas.drawLine(x, janela.top, x, janela.bottom, mMoldura);
                canvas.drawLine(janela.left, y, janela.right, y, mMoldura);
            }
            mMoldura.setStrokeWidth(largura);
        }
    }
}
