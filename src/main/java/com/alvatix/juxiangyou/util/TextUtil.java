/*
 * Rebuilds a TextView's trimmed text as spannable text with one styled range: bold with an
 * absolute dp size, a foreground color, or a blue clickable link. It also reads a dimension
 * resource as an int. Each span helper starts again from the plain string, so any spans the text
 * already had are lost.
 */
package com.alvatix.juxiangyou.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alvatix.juxiangyou.R;

public class TextUtil {

    /**
     * A single reused TypedValue avoids an allocation on each lookup. getXmlDef locks on it so
     * that concurrent callers don't overwrite each other's result.
     */
    private static TypedValue mTmpValue = new TypedValue();

    /**
     * 设置字体大小并加粗 单位是dp
     *
     * @param textView
     * @param start
     * @param end
     * @param size
     */
    public static void setTextSize(TextView textView, int start, int end, int size) {
        // Text is trimmed first, so start and end index into the trimmed string, and indices out
        // of range throw from setSpan. For example, on "  Price 20" the range 6 to 8 covers "20".
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText()
                .toString().trim());
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the range does not take
        // on the style.
        ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //最后的boolean 如果是true 则是dip，false则是px
        AbsoluteSizeSpan sp = new AbsoluteSizeSpan(size, true);
        ssb.setSpan(sp, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    public static void setTextColour(TextView textView, int start, int end, int color) {
        // Same trimming and index rules as setTextSize, but bad indices are caught and printed,
        // and the text is left unchanged.
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText()
                    .toString().trim());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addHyperlinks(TextView textView, int start, int end, final View.OnClickListener listener) {
        String str = textView.getText().toString().trim();
        SpannableString spannableString = new SpannableString(str);
        // With a null listener, the range is only colored blue and cannot be clicked.
        if (listener != null) {
            IntentSpan span = new IntentSpan(listener);
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Link的属性：重新设置 部分文本 前景色
        spannableString.setSpan(
                new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.blue)),
                start, // 开始位置
                end, // 结束位置
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // 属性
        );
        // 将该字符串设置为TextView对象
        textView.setText(spannableString);
        // 最后，你还要调用以下方法，使设置在字符串中的链接可以点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static int getXmlDef(Context context, int id) {
        synchronized (mTmpValue) {
            TypedValue value = mTmpValue;

            // Passing true resolves resource references through to the final value.
            context.getResources().getValue(id, value, true);

            // complexToFloat reads only the number of a dimension and ignores its unit, so 16dp
            // yields 16 rather than pixels. The cast truncates, so 12.5 gives 12.
            return (int) TypedValue.complexToFloat(value.data);
        }
    }
}
