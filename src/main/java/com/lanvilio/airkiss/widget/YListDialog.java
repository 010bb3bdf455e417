/*
 * Full-width, centered dialog with three clickable rows (send, delete and detail) whose actions
 * the caller supplies as click listeners. As with YDialog, the rows are looked up only in
 * onCreate, so listeners can be attached only after create() or show().
 */
package com.lanvilio.airkiss.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lanvilio.airkiss.R;

/**
 * 列表弹窗
 */
public class YListDialog extends Dialog {
    private RelativeLayout mViewDelHotSpot;
    private RelativeLayout mViewSendHotSpot;
    private RelativeLayout mViewDetail;
    private Context mBaseContext;

    public YListDialog(final Context context) {
        this(context, R.style.QMUI_Dialog);
    }

    public YListDialog(final Context context, final int themeResId) {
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
        // Width and gravity are applied to the window before the row layout is set.
        initDialog();
        setContentView(R.layout.dialog_list_layout);
        // Binds the three rows; until this runs the fields are null and the setters below cannot
        // attach listeners.
        mViewDelHotSpot = findViewById(R.id.view_del_hot_sopt);
        mViewSendHotSpot = findViewById(R.id.view_send_hot_spot);
        mViewDetail = findViewById(R.id.view_detail);
    }

    public void setSendOnClickListener(final View.OnClickListener listener) {
        // A null listener is ignored, so a row keeps any listener set earlier; the same rule holds
        // for the delete and detail setters.
        if (listener != null) {
            mViewSendHotSpot.setOnClickListener(listener);
        }
    }

    public void setDelOnClickListener(final View.OnClickListener listener) {
        if (listener != null) {
            mViewDelHotSpot.setOnClickListener(listener);
        }
    }

    public void setDetailOnClickListener(final View.OnClickListener listener) {
        if (listener != null) {
            mViewDetail.setOnClickListener(listener);
        }
    }

    private void initDialog() {
        final Window window = getWindow();
        if (null == window) {
            return;
        }
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog window to the full width and centers it vertically and
        // horizontally.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}
