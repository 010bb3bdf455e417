/*
 * Confirmation dialog with a message and confirm and cancel buttons, using R.style.QMUI_Dialog
 * unless another theme is given. Its views are looked up only in onCreate, so callers must call
 * create() or show() before setting the text and listeners.
 */
package com.lanvilio.airkiss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvilio.airkiss.R;

public class YDialog extends Dialog {
    private Button mBtnCancle;
    private Button mBtnConfrim;
    private Context mBaseContext;
    private TextView mTvContent;

    public YDialog(final Context context) {
        this(context, R.style.QMUI_Dialog);
    }

    public YDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        mBaseContext = context;
        init();
    }

    private void init() {
        // Both the back key and a touch outside dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to full width and centered before the content view is set.
        initDialog();
        setContentView(R.layout.dialog_common_layout);
        mBtnCancle = findViewById(R.id.btn_cancle);
        mBtnConfrim = findViewById(R.id.btn_confirm);
        mTvContent = findViewById(R.id.tv_content);
    }

    public void setConfrimListener(final View.OnClickListener listener) {
        // A null listener is ignored and any earlier one stays. The button exists only after
        // onCreate has run.
        if (listener != null) {
            mBtnConfrim.setOnClickListener(listener);
        }
    }

    public void setContentText(final String content) {
        // Before onCreate the text view is still null, and the text is silently dropped.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    public void setCancleListener(final View.OnClickListener listener) {
        if (listener != null) {
            mBtnCancle.setOnClickListener(listener);
        }
    }

    private void initDialog() {
        final Window window = getWindow();
        if (null == window) {
            return;
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}
