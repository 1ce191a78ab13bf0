// Stand-in for StepView (com.baoyachi.stepview.HorizontalStepView): our own code, written from the app's callers.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of steps: each step is an icon for its state (completed, attention, not reached) with its
 * text below; the lines between the icons are in the completed colour up to the last completed step.
 */
public class HorizontalStepView extends View {

    private List<StepBean> mSteps = new ArrayList<>();
    private int mLinhaCompleta = Color.WHITE;
    private int mLinhaIncompleta = Color.GRAY;
    private int mTextoCompleto = Color.WHITE;
    private int mTextoIncompleto = Color.GRAY;
    private Drawable mIconeCompleto;
    private Drawable mIconePadrao;
    private Drawable mIconeAtencao;

    private final Paint mLinha = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTexto = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIcone;
    private final float mEspaco;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcone = dp(24);
        mEspaco = dp(6);
        mLinha.setStrokeWidth(dp(2));
        mTexto.setTextAlign(Paint.Align.CENTER);
        mTexto.setTextSize(sp(14));
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        mSteps = steps;
        requestLayout();
        invalidate();
        return this;
    }

    /** Text size in sp. */
    public HorizontalStepView setTextSize(int textSize) {
        mTexto.setTextSize(sp(textSize));
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        mLinhaCompleta = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        mLinhaIncompleta = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        mTextoCompleto = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        mTextoIncompleto = color;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        mIconeCompleto = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        mIconePadrao = icon;
        invalidate();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        mIconeAtencao = icon;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTexto.getFontMetrics();
        int altura = (int) Math.ceil(getPaddingTop() + mEspaco + mIcone + mEspaco + (fm.descent - fm.ascent)
                + mEspaco + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(altura, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mSteps.size();
        if (n == 0) {
            return;
        }
        // each step takes an equal share of the width, its icon centred in it
        float largura = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float topo = getPaddingTop() + mEspaco;
        float cy = topo + mIcone / 2;
        float raio = mIcone / 2;

        for (int i = 0; i + 1 < n; i++) {
            float x1 = getPaddingLeft() + largura * (i + 0.5f) + raio;
            float x2 = getPaddingLeft() + largura * (i + 1.5f) - raio;
            mLinha.setColor(mSteps.get(i + 1).getState() == StepBean.STEP_COMPLETED ? mLinhaCompleta : mLinhaIncompleta);
            canvas.drawLine(x1, cy, x2, cy, mLinha);
        }

        float baseTexto = topo + mIcone + mEspaco - mTexto.getFontMetrics().ascent;
        for (int i = 0; i < n; i++) {
            StepBean step = mSteps.get(i);
            float cx = getPaddingLeft() + largura * (i + 0.5f);
            Drawable icone = step.getState() == StepBean.STEP_COMPLETED ? mIconeCompleto
                    : step.getState() == StepBean.STEP_CURRENT ? mIconeAtencao : mIconePadrao;
            if (icone != null) {
                icone.setBounds(Math.round(cx - raio), Math.round(topo), Math.round(cx + raio), Math.round(topo + mIcone));
                icone.draw(canvas);
            } else {
                mLinha.setColor(step.getState() == StepBean.STEP_COMPLETED ? mLinhaCompleta : mLinhaIncompleta);
                canvas.drawCircle(cx, cy, raio, mLinha);
            }
            mTexto.setColor(step.getState() == StepBean.STEP_COMPLETED ? mTextoCompleto : mTextoIncompleto);
            canvas.drawText(step.getName() == null ? "" : step.getName(), cx, baseTexto, mTexto);
        }
    }

    private float dp(float valor) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
    }

    private float sp(float valor) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valor, getResources().getDisplayMetrics());
    }
}
