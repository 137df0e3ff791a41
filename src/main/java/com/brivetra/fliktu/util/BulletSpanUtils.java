/*
 * Builds one styled CharSequence in which each item becomes its own bulleted paragraph, with gap
 * as the space between the bullet and the text. Items come either from a string-array resource or
 * are passed directly.
 */
package com.brivetra.fliktu.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;

public class BulletSpanUtils {
    public static CharSequence createBulletList(int gap, Context c, int resId){
        final String[] array = c.getResources().getStringArray(resId);
        return createBulletList(gap, array);
    }

    public static CharSequence createBulletList(int gap, CharSequence... items){
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        for (final CharSequence item : items){
            // The trailing newline ends each item's paragraph, and the span covers it too, so
            // every item gets exactly one bullet. With no items the builder comes back empty.
            final SpannableString s = new SpannableString(item +"\n");
            s.setSpan(new BulletSpan(gap), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(s);
        }

        return builder;
    }

}
