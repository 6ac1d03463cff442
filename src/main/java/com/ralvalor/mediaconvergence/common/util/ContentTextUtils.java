package com.ralvalor.mediaconvergence.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web links inside content text: finding them and making them tappable.
 */
public final class ContentTextUtils {

    private static final Pattern LINK = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static boolean containsLink(String text) {
        return text != null && LINK.matcher(text).find();
    }

    /**
     * The text with each link spanned, so that a LinkMovementMethod opens it.
     */
    public static CharSequence buildLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final Pattern KEYWORD = Pattern.compile("<em>(.*?)</em>");

    /**
     * A search result's title, whose matched keyword the server wraps in &lt;em&gt;, with the
     * keyword in red and the tags gone.
     */
    public static CharSequence highlightKeyword(String title) {
        android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder();
        Matcher matcher = KEYWORD.matcher(title);
        int last = 0;
        while (matcher.find()) {
            builder.append(title, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(1));
            builder.setSpan(new android.text.style.ForegroundColorSpan(0xFFE53935), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        return builder.append(title, last, title.length());
    }

    public static CharSequence formatSearchTitle(String title) {
        return highlightKeyword(title);
    }
}
