/*
 * Builds one span string in which the title text takes one color and the content text, appended
 * directly after it, takes another.
 */
package com.alroto.base.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextViewUtil {
    public static SpannableStringBuilder configTextView(String stringTitle, String stringContent, int stringTitleColor, int stringContentColor) {
        // Null or empty parts become "" so length() works below and the concatenation never
        // contains the text "null".
        stringTitle = (TextUtils.isEmpty(stringTitle)) ? "" : stringTitle;
        stringContent = (TextUtils.isEmpty(stringContent)) ? "" : stringContent;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(stringTitle + stringContent);
        ForegroundColorSpan graySpan;
        ForegroundColorSpan blackSpan;
        graySpan = new ForegroundColorSpan(stringTitleColor);
        blackSpan = new ForegroundColorSpan(stringContentColor);
        stringBuilder.setSpan(graySpan, 0, stringTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The content span starts where the title ends; for title "Name: " (6 chars) and content
        // "Bob", it covers indices 6 to 9.
        stringBuilder.setSpan(blackSpan, stringTitle.length(), stringTitle.length() + stringContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
