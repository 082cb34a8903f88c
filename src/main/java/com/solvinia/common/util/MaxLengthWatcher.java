/*
 * Enforces a character limit on one EditText: after each change that leaves the text longer than
 * maxLength, it toasts the warning, cuts the text back and restores the cursor.
 */
package com.solvinia.common.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Edittext 输入字符数监听器
 * 
 */
public class MaxLengthWatcher implements TextWatcher
{

    /**
     * 字数上限
     */
    private int maxLength;

    /**
     * 超出上限提示语
     */
    private String warningMessage;

    /**
     * 操作的对象
     */
    private EditText editText;

    public MaxLengthWatcher(int maxLength, String warningMessage, EditText editText)
    {
        this.maxLength = maxLength;
        this.warningMessage = warningMessage;
        this.editText = editText;
    }

    /**
     * Nothing is done before or after a change; all trimming happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Editable editable = editText.getText();
        int len = editable.length();

        if (len > maxLength)
        {
            Toast.makeText(editText.getContext(), warningMessage, Toast.LENGTH_SHORT).show();

            // 获取 Edittext 的当前光标位置
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // 切割
            String newStr = str.substring(0, maxLength);
            // 设置
            editText.setText(newStr);
            // 光标问题
            editable = editText.getText();
            int newLen = editable.length();
            // Clamps the old cursor: with maxLength 10 and the cursor at 14 it moves to 10, while
            // a cursor at 5 stays at 5.
            if (selEndIndex > newLen)
            {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

}
