// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): our own code, written from the
// app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws the data sets of its LineData as lines in their colours over a grid with the values on the
 * left and at the bottom, the legend (colour and label of each data set) at the bottom left and the
 * description at the bottom right.
 */
public class LineChart extends View {

    private static final int DIVISOES = 5;

    private LineData mData;
    private Description mDescription = new Description();

    private final Paint mGrade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTexto = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinha = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrade.setColor(Color.LTGRAY);
        mGrade.setStrokeWidth(dp(0.5f));
        mTexto.setColor(Color.DKGRAY);
        mTexto.setTextSize(dp(10));
        mLinha.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    /**
     * Only draws; there is no touch handling, so this chart does not drag, zoom or highlight a
     * point as the MPAndroidChart LineChart does.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float esquerda = getPaddingLeft(), direita = getWidth() - getPaddingRight();
        float topo = getPaddingTop(), base = getHeight() - getPaddingBottom();
        float linhaTexto = mTexto.getFontSpacing();

        if (mData == null || mData.getDataSets() == null || mData.getDataSets().isEmpty()) {
            mTexto.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", (esquerda + direita) / 2, (topo + base) / 2, mTexto);
            return;
        }

        // the value range of all data sets
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float folga = (yMax - yMin) == 0 ? 1 : (yMax - yMin) * 0.1f;
        yMin -= folga;
        yMax += folga;

        // plotting area: value labels on the left, x labels, legend and description below
        float larguraRotulo = Math.max(mTexto.measureText(formatar(yMin)), mTexto.measureText(formatar(yMax)));
        float aEsquerda = esquerda + larguraRotulo + dp(6);
        float aDireita = direita - dp(10);
        float aTopo = topo + dp(10);
        float aBase = base - linhaTexto * 2 - dp(10);

        mTexto.setTextAlign(Paint.Align.RIGHT);
        // The labels fall at five equal steps of the padded range; MPAndroidChart rounds its axis
        // step to a round interval, so its labels can differ.
        for (int i = 0; i <= DIVISOES; i++) {
            float valor = yMin + (yMax - yMin) * i / DIVISOES;
            float y = aBase - (aBase - aTopo) * i / DIVISOES;
            canvas.drawLine(aEsquerda, y, aDireita, y, mGrade);
            canvas.drawText(formatar(valor), aEsquerda - dp(4), y + linhaTexto / 3, mTexto);
        }
        mTexto.setTextAlign(Paint.Align.CENTER);
        // The x labels go below the plot and no right-hand axis is drawn, while MPAndroidChart by
        // default puts the x axis on top and labels a right axis as well.
        for (int i = 0; i <= DIVISOES; i++) {
            float valor = xMin + (xMax - xMin) * i / DIVISOES;
            float x = aEsquerda + (aDireita - aEsquerda) * i / DIVISOES;
            canvas.drawLine(x, aTopo, x, aBase, mGrade);
            canvas.drawText(formatar(valor), x, aBase + linhaTexto, mTexto);
        }

        // the lines, then the circles on their points
        float escalaX = (aDireita - aEsquerda) / (xMax - xMin);
        float escalaY = (aBase - aTopo) / (yMax - yMin);
        for (ILineDataSet set : mData.getDataSets()) {
            Path caminho = new Path();
            boolean primeiro = true;
            for (Entry e : set.getEntries()) {
                float x = aEsquerda + (e.getX() - xMin) * escalaX;
                float y = aBase - (e.getY() - yMin) * escalaY;
                if (primeiro) {
                    caminho.moveTo(x, y);
                    primeiro = false;
                } else {
                    caminho.lineTo(x, y);
                }
            }
            // No value text is drawn at the points, which MPAndroidChart does by default.
            mLinha.setStyle(Paint.Style.STROKE);
            mLinha.setStrokeWidth(dp(set.getLineWidth()));
            mLinha.setColor(set.getColor());
            canvas.drawPath(caminho, mLinha);

            if (set.isDrawCirclesEnabled()) {
                mLinha.setStyle(Paint.Style.FILL);
                float raio = dp(set.getCircleRadius());
                for (Entry e : set.getEntries()) {
                    float x = aEsquerda + (e.getX() - xMin) * escalaX;
                    float y = aBase - (e.getY() - yMin) * escalaY;
                    mLinha.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, raio, mLinha);
                    if (set.isDrawCircleHoleEnabled()) {
                        mLinha.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, raio / 2, mLinha);
                    }
                }
            }
        }

        // legend: a square in each data set's colour and its label
        float yLegenda = base - dp(4);
        float x = aEsquerda;
        float quadrado = mTexto.getTextSize();
        mTexto.setTextAlign(Paint.Align.LEFT);
        mLinha.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mData.getDataSets()) {
            mLinha.setColor(set.getColor());
            canvas.drawRect(x, yLegenda - quadrado, x + quadrado, yLegenda, mLinha);
            x += quadrado + dp(4);
            String rotulo = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(rotulo, x, yLegenda, mTexto);
            x += mTexto.measureText(rotulo) + dp(10);
        }

        if (mDescription != null && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTexto.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), direita - dp(4), yLegenda, mTexto);
        }
    }

    private static String formatar(float valor) {
        return valor == Math.round(valor) ? String.valueOf(Math.round(valor)) : String.format("%.1f", valor);
    }

    private float dp(float valor) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
    }
}
