/*
 * Walks every URLSpan of a Spannable and sets, over the same range, a subclass that keeps the
 * address but turns underlining off when the span is drawn.
 */
package com.torletor.chitter.chitter.utilities;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Swaps each link of a text for one that opens the same address but draws no underline.
 */
public final class RemoveUnderline {

    private RemoveUnderline() {
    }

    public static void removeUnderlines(Spannable text) {
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Removing the old span first leaves only the new one on the range; otherwise the
            // original would still draw its underline.
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }
}
