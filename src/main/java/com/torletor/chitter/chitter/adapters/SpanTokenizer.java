/*
 * Splits text on single spaces so that MultiAutoCompleteTextView completes one word at a time. A
 * chosen completion is replaced by "@" plus the name plus a space, with the "@" and the name
 * colored gray.
 */
package com.torletor.chitter.chitter.adapters;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.MultiAutoCompleteTextView;

public class SpanTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    /**
     * Walks back to just after the previous space, then past any spaces up to the cursor. For
     * example, "hi bo" with cursor 5 gives 3.
     */
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    /**
     * Returns the index of the first space at or after the cursor, or the text's length when there
     * is none. For example, "hi bob x" with cursor 3 gives 6.
     */
    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }
        }

        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        // The span runs from 0 to length + 1, covering "@" and the name but not the trailing
        // space. For example, "bob" becomes "@bob " with characters 0 to 4 gray, and
        // EXCLUSIVE_EXCLUSIVE keeps text typed after it from turning gray.
        SpannableString sp = new SpannableString("@" + text + " ");
        sp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }
}
