// Stand-in for the RichText library (not served by any registry).
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;

/**
 * Renders HTML into a TextView with Html.fromHtml; link taps go to the OnUrlClickListener first.
 * Pictures are not fetched (the page shows no image), so autoFix and scaleType have nothing to act on.
 */
public class RichText {
    public static boolean debugMode;
    /** Rewrite #RRGGBBAA colours to #AARRGGBB, the order Android reads. */
    public static boolean toRgba;
    private static File cacheDir;

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) Log.w("RichText", "no cache dir " + cacheDir);
    }

    public static Builder from(String html) {
        return new Builder(html);
    }

    public static class Builder {
        private final String html;
        private OnUrlClickListener urlClick;

        Builder(String html) {
            this.html = html == null ? "" : html;
        }

        public Builder autoFix(boolean autoFix) {
            return this;
        }

        public Builder scaleType(ImageHolder.ScaleType scaleType) {
            return this;
        }

        public Builder urlClick(OnUrlClickListener listener) {
            this.urlClick = listener;
            return this;
        }

        public void into(TextView textView) {
            String source = toRgba ? html.replaceAll("#([0-9a-fA-F]{6})([0-9a-fA-F]{2})\\b", "#$2$1") : html;
            if (debugMode) Log.d("RichText", "render " + source);
            SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span), end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        if (urlClick == null || !urlClick.urlClicked(getURL())) super.onClick(widget);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
