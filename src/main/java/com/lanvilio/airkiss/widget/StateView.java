/*
 * Compound view that inflates an image view and a text view into itself. When built from XML, it
 * fills them from the CommonValueStateView attributes: the title text and an optional image
 * resource.
 */
package com.lanvilio.airkiss.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.airkiss.R;

/**
 * 状态view，既有图片ImageView，又有一个text作为提示
 */
public class StateView extends ConstraintLayout {
    private ImageView ivState;
    private TextView tvDetail;

    public StateView(final Context context) {
        super(context);
        initView(context);
    }

    public StateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only this XML constructor reads state_title and iv_state; views created from code keep
     * whatever the inflated layout defines.
     */
    public StateView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonValueStateView);
        String titleText = typedArray.getString(R.styleable.CommonValueStateView_state_title);
        // -1 marks a missing iv_state attribute; the image is then set to GONE so it takes no
        // space.
        final int ivStateResId = typedArray.getResourceId(R.styleable.CommonValueStateView_iv_state, -1);
        typedArray.recycle();
        setTitle(titleText);
        if (ivStateResId != -1) {
            setIvResource(ivStateResId);
        } else {
            ivState.setVisibility(GONE);
        }
    }

    private void initView(final Context context) {
        // Inflating with this view as the parent attaches the layout's children directly, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.view_state_view_item, this);

        ivState = findViewById(R.id.iv_state);
        tvDetail = findViewById(R.id.tv_detail);
    }

    private void setIvResource(final int ivStateResId) {
        ivState.setImageResource(ivStateResId);
    }

    private void setTitle(final String titleText) {
        // A missing or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleText)) {
            tvDetail.setText(titleText);
        }
    }

}
