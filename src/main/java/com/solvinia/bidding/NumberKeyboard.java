/*
 * Drives a four-slot numeric code entry from a system KeyboardView. The constructor builds a row
 * of four TextViews in the container, with a thin coloured divider between each pair. It then
 * loads the key layout and routes key events to the listener. Digit keys fill the first empty
 * slot, and delete clears the last filled one. When the fourth slot is filled,
 * InputListener.onComplete receives the four slots joined in order. clearText empties all slots
 * for a new entry.
 */
package com.solvinia.bidding;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dornelio.R;

import java.util.List;

public class NumberKeyboard {

    /**
     * Callback that receives the full code when the final slot gets a character.
     */
    public interface InputListener {
        public void onComplete(String value);
    }

    private Keyboard keyboard;
    private KeyboardView keyboardView;
    private Context context;
    public boolean keyboardEnabled = true;
    LinearLayout container;
    /**
     * The array length sets both the number of entry slots and where completion fires, since
     * appendKey and buildKeys both loop over textViews.length.
     */
    TextView[] textViews = new TextView[4];
    InputListener inputListener;

    public NumberKeyboard(KeyboardView keyboardView, Context context, LinearLayout container, InputListener inputListener) {
        this.context = context;
        this.container = container;
        this.keyboardView = keyboardView;
        // buildKeys reads context and container, so it has to run after both fields are assigned.
        buildKeys();
        keyboard = new Keyboard(context, R.xml.symbols_num);
        keyboardView.setEnabled(true);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(true);

        keyboardView.setOnKeyboardActionListener(keyListener);
        this.inputListener = inputListener;

        // The keys are read back from the view, so they are the ones from the keyboard just set.
        // Mode-change and delete keys are put into the pressed state from the start, which marks
        // them apart from the digit keys.
        List<Key> keys = keyboardView.getKeyboard().getKeys();
        for (Key key : keys) {
            if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE || key.codes[0] == Keyboard.KEYCODE_DELETE) {
                key.onPressed();
            }
        }
    }

    /**
     * Adds slots and dividers in alternating order. With four slots, three dividers end up between
     * them, giving slot, divider, slot, divider, slot, divider, slot.
     */
    private void buildKeys() {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weights share the container's width evenly among the four slots.
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_VERTICAL;
            textViews[i].setLayoutParams(params);
            container.addView(textViews[i]);
            textViews[i].setTextColor(Color.WHITE);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setTextSize(30);

            if (i < textViews.length - 1) {
                View view = new View(context);
                // Divider size comes from dimension resources, converted from float pixels to int
                // by truncation.
                LayoutParams params2 = new LayoutParams((int) context.getResources().getDimension(R.dimen.width_input_tv_cutline),
                        (int) context.getResources().getDimension(R.dimen.width_input_divider));
                params2.gravity = Gravity.CENTER;
                view.setLayoutParams(params2);
                view.setBackgroundColor(Color.parseColor("#ffca00"));
                container.addView(view);
            }

        }
    }

    /**
     * Only onKey does any work; the other callbacks are required by the interface and left empty.
     */
    private OnKeyboardActionListener keyListener = new OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                deleteKey();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // 模式切换键不输入字符
            } else {
                // The key code is taken as a character code, so a key whose code is 55 appends
                // "7".
                appendKey(Character.toString((char) primaryCode));
            }
        }
    };

    /**
     * Only the text is cleared. The slot views and dividers stay in place, so the next appendKey
     * starts again at the first slot.
     */
    public void clearText() {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText("");
        }
    }

    /**
     * Visibility changes only when the keyboard is currently GONE or INVISIBLE.
     */
    public void show() {
        int currentVisibility = keyboardView.getVisibility();
        if (currentVisibility == View.GONE || currentVisibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE, not GONE, so the keyboard still takes up its layout space while hidden.
     */
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the first empty slot and stops. For example, with slots "1","2","","" a key "5" lands
     * in the third slot. When every slot is already filled, the loop finds no empty slot and the
     * key is dropped.
     */
    private void appendKey(String key) {
        for (int i = 0; i < textViews.length; i++) {
            TextView tv = textViews[i];
            if (tv.getText().toString().equals("")) {
                tv.setText(key);
                // Completion fires only when the last slot is the one just filled. It does not
                // fire again until deleteKey or clearText frees that slot.
                if (i == textViews.length - 1) {
                    inputListener.onComplete(currentText());
                }
                break;
            }
        }
    }

    /**
     * Clears the right-most filled slot. For example, "1","2","5","" becomes "1","2","","". If
     * every slot is empty, nothing happens.
     */
    private void deleteKey() {
        for (int i = textViews.length - 1; i >= 0; i--) {
            TextView tv = textViews[i];
            if (!tv.getText().toString().equals("")) {
                tv.setText("");
                break;
            }
        }
    }

    /**
     * Joins the slots in order. Because appendKey fills them left to right, the result reads in
     * the order the keys were typed.
     */
    private String currentText() {
        StringBuffer sb = new StringBuffer();
        for (TextView tv : textViews) {
            sb.append(tv.getText().toString());
        }
        return sb.toString();
    }

}
