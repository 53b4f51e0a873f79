/*
 * TextView whose measured height is recomputed from its own text so that wrapped content gets
 * enough room. onMeasure keeps the width from the normal pass and replaces the height with the
 * estimated text height plus top and bottom compound padding. The estimate divides the text width
 * by the screen width less the parent's horizontal padding.
 */
package cn.telveno.patient.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 这里主要是重新设置TextView的高度，使其能显示多行内容（适合复杂一点的textview）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first so that getLayout and the measured width are available to the
        // override below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a layout, the height from super is kept.
        if (getLayout() == null) {
            return;
        }
        // The text height is rounded up to whole pixels before the padding is added.
        int height = (int) Math.ceil(measureTextHeight(getText()
                .toString()))
                + getCompoundPaddingTop() + getCompoundPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * 获取计算后的TextView高度
     */
    private float measureTextHeight(String textContent) {
        // 获得屏幕宽度
        float measuredWidth = ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay().getWidth();
        // 得到父容器的内边距
        float ladding = ((ViewGroup) getParent()).getPaddingLeft();
        // Like the screen-width line above, this needs the parent to be a ViewGroup and the
        // context an Activity, or the casts throw; the view's own width is not used.
        float rPadding = ((ViewGroup) getParent()).getPaddingRight();
        // 获得画笔对象
        TextPaint textPaint = getPaint();
        // 获得该行显示内容的有效宽度
        float textWidth = measuredWidth - ladding - rPadding;
        // 获得文本宽度
        float desiredWidth = textPaint.measureText(textContent);
        // 获得文本行数
        float textLines = (int) Math.ceil(desiredWidth / textWidth);
        // 获得每行文本高度
        FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full height of one line.
        float measuredTextHeight = (fm.descent - fm.ascent);
        // 设置textview 的高度 = 行数 * 每一行的高度
        measuredTextHeight = measuredTextHeight * textLines;
        // For example, text 900 px wide in 400 px of room gives ceil(2.25) = 3 lines, and with a
        // line height of 20 px this returns 60. Empty text gives 0 lines, so onMeasure's height is
        // then padding only.
        return measuredTextHeight;
    }
}
