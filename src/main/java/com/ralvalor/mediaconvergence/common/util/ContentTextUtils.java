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
}
