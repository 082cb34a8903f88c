/*
 * Turns bracketed emoticon tags in text into inline image spans and loads animated GIF emoticons.
 * Tags found by the regex are looked up in EmoticonManager lists, and a known resource becomes an
 * ImageSpan from createEmoticonSpanFromResource, sized by createEmoticonSpan to one of two
 * dimensions. getGifEmoticon does the same lookup against the GIF list.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.dornelio.R;
import com.solvinia.android.util.AppContext;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class EmoticonHelper
{
    /**
     * Matches one bracketed tag whose inside has at least one character and none of '[', ']', '|'
     * or '^', so "[a]" matches while "[]" and nested brackets do not.
     */
    private static Pattern emoticonPattern = Pattern.compile("\\[([^\\[|^\\]]+)\\]");

    public static SpannableString parseEmoticons(String text, Context context, SpannableString spanableString,
            boolean smallSize)
    {

        // Empty or null text returns a fresh empty span and ignores any span passed in.
        if (TextUtils.isEmpty(text))
        {
            spanableString = new SpannableString("");
        }
        else
        {
            // A span passed in is reused and must hold the same characters as text, because match
            // offsets are taken from text.
            if (spanableString == null)
            {
                spanableString = new SpannableString(text);
            }
            applyEmoticons(context, text, spanableString, smallSize);
        }

        return spanableString;
    }

    private static void applyEmoticons(Context context, String text, SpannableString span, boolean smallSize)
    {
        Matcher matcher = emoticonPattern.matcher(text);
        while (matcher.find())
        {

            // indexOf compares through Emoticon.equals against this probe, which holds the
            // whole match with its brackets. Unknown tags keep the probe's -1.
            Emoticon item = new Emoticon(null, matcher.group(), -1);
            int idx = EmoticonManager.emoticonList.indexOf(item);
            if (idx != -1)
            {
                item = EmoticonManager.emoticonList.get(idx);
            }

            // Skips tags with no entry (the probe's -1) and entries whose id is 0, leaving the
            // text unchanged there.
            if (item.getResId() != 0 && item.getResId() != -1)
            {
                span.setSpan(EmoticonHelper.createEmoticonSpanFromResource(context, item.getResId(), smallSize),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
       
        }
    }

    public static GifDrawable getGifEmoticon(String gifTag)
    {
        Emoticon key = new Emoticon(null, gifTag, -1);
        int idx = EmoticonManager.gifEmoticons.indexOf(key);
        if (idx != -1)
        {
            Emoticon emoticon = EmoticonManager.gifEmoticons.get(idx);
            GifDrawable gifDrawable = null;
            // A missing resource or a read failure is caught and logged, leaving gifDrawable null,
            // so callers get null both for unknown tags and for failed loads.
            try
            {
                gifDrawable = new GifDrawable(AppContext.getContext().getResources(), emoticon.getResId());
                gifDrawable.setFilterBitmap(true);
            }
            catch (Resources.NotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return gifDrawable;
        }

        return null;
    }

    public static ImageSpan createEmoticonSpanFromResource(Context context, int resId, boolean smallSize)
    {
        Drawable drawable = context.getResources().getDrawable(resId);
        return EmoticonHelper.createEmoticonSpan(context, drawable, smallSize);
    }

    public static ImageSpan createEmoticonSpan(Context context, Drawable drawable, boolean smallSize)
    {
        int size = 0;
        if (smallSize)
        {
            size = context.getResources().getDimensionPixelSize(R.dimen.in_text_emoticons_small);
        }
        else
        {
            size = context.getResources().getDimensionPixelSize(R.dimen.in_text_emoticons);
        }
        // Square bounds make every emoticon draw at the chosen size whatever the drawable's own
        // shape.
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable);
    }
}
