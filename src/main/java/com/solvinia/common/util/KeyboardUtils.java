/*
 * Thin wrappers for showing and hiding the soft keyboard, checking an EditText for content and
 * forwarding toasts to ScreenUtil.
 */
package com.solvinia.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils
{

    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null manager makes the call a no-op rather than a crash.
        if (inputMethodManager != null)
        {
            // Uses the decor view's token, so the keyboard is hidden for the window whatever view
            // holds focus.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
        {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public static boolean isEmpty(EditText editText)
    {
        // Trimming first makes whitespace-only input count as empty.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static void showToast(String message, boolean isLong)
    {
        ScreenUtil.showToast(message, isLong);
    }

    /** Progress is shown by the request's own dialog; a message given with show is toasted. */
    public static void showProgress(String message, boolean show)
    {
        // Calls with show false, or with no message, do nothing.
        if (show && !TextUtils.isEmpty(message))
        {
            ScreenUtil.showToast(message, false);
        }
    }
}
