/*
 * A message dialog with either two buttons or one. Its texts, listener and flags come from the
 * constructors and reach the views only when onCreate runs initView during the first show. Callers
 * build it and then call showCentered, which sets the window animation, centered gravity,
 * transparent background and cancelability before showing. Every button click is forwarded to the
 * DialogListener and then cancels the dialog.
 */
package com.solvinia.weal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView contentView;
    private LinearLayout buttonLayout;
    private Button rightButton, leftButton;
    private Button midButton;
    private Context context;
    /**
     * When non-empty, the extra view replaces both the title and the message.
     */
    private String content = null;

    private String title;
    private String message = "";
    private String rightText;
    private String leftText;
    private String midText;
    private boolean showTitle = true;// 是否显示标题，默认显示。。。

    /**
     * initView applies this to the message view only at its end.
     */
    private int gravity = Gravity.CENTER;

    private DialogListener listener;

    /**
     * mode 0：默认样式（左右两个按钮） 1：只显示中间按钮
     */
    private int mode = 0;

    private Activity activity;

    private TextView extraView;
    private boolean cancelable = true;

    /**
     * Leaves listener null and mode at 0; the fields initView reads keep their defaults.
     */
    public MessageDialog(Context context) {
        super(context, R.style.MessageBox);
        this.context = context;
    }

    public MessageDialog(Context context, DialogListener listener, String title, String message, String extra, String leftText, String rightText, boolean showTitle,
            boolean cancelable) {
        this(context);
        this.title = title;
        this.context = context;
        this.message = message;
        this.content = extra;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        this.showTitle = showTitle;
        this.cancelable = cancelable;
    }

    /**
     * Used for mode 1, where only the middle button with midText shows. Title stays null, so the
     * layout's own title text is kept when showTitle is true.
     */
    public MessageDialog(Context context, DialogListener listener, String message, int mode, String midText, boolean showTitle, boolean cancelable) {
        this(context);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.mode = mode;
        this.midText = midText;
        this.showTitle = showTitle;
        this.cancelable = cancelable;
    }

    /**
     * 显示dlg 并播放动画
     */
    public void showCentered() {
        getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This has the same effect as setCancelable(cancelable); false stops the back key from
        // cancelling.
        if (cancelable == false) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        show();
    }

    /**
     * 绘制ui
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate once, on the first show, so changing fields after that does not
        // reach the views.
        setContentView(R.layout.chat_view_dialog_info_show);
        initView();
    }

    private void initView() {
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_dialog_btn);
        leftButton = (Button) findViewById(R.id.btn_dialog_left);
        rightButton = (Button) findViewById(R.id.btn_dialog_right);
        midButton = (Button) findViewById(R.id.btn_dialog_mid);
        titleView = (TextView) findViewById(R.id.tv_title);
        extraView = (TextView) findViewById(R.id.tv_dialog_extra);
        // Button texts are set in every mode, though in mode 1 their row is hidden.
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        contentView.setText(message);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
        // A non-empty extra hides both the title and the message views and is shown in their place.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            extraView.setText(content);
            extraView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);

            if (showTitle) {
                titleView.setVisibility(View.VISIBLE);
                // An empty or null title keeps whatever text the layout gives the title view.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }
            contentView.setText(message);
        }

        // Any mode other than 1 shows the left/right button row.
        if (mode == 1) {
            midButton.setText(midText);
            midButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            midButton.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        setContentGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        if (leftButton == v) {
            listener.onLeftClick();
        } else if (rightButton == v) {
            listener.onRightClick();
        } else if (midButton == v) {
            // The middle button reports through onRightClick, so mode-1 callers handle it there.
            listener.onRightClick();
        }
        // This runs after the listener for every button, so callbacks need not close the dialog
        // themselves.
        cancel();
    }

    /**
     * contentView is assigned in initView, so calling this before the dialog has been shown throws
     * a NullPointerException.
     */
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }
}
