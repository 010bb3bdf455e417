/*
 * Stand-in for the guide library com.app.hubert.guide: one guide page, a dimmed layer that leaves
 * one view's area clear and holds the page's own layout.
 */
package com.app.hubert.guide.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GuidePage {
    private View highLightView;
    private HighLight.Shape shape;
    private int round;
    private int padding;
    private HighlightOptions options;
    private int layoutRes;
    private int[] closeIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * round and padding are in dp.
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        this.highLightView = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        return addHighLightWithOptions(view, shape, 0, 0, options);
    }

    /**
     * A click on any of closeIds in the layout removes the guide.
     */
    public GuidePage setLayoutRes(int layoutRes, int... closeIds) {
        this.layoutRes = layoutRes;
        this.closeIds = closeIds;
        return this;
    }

    /**
     * The layer with the page's layout inflated on it; close is what the close views run.
     */
    public View createLayer(Activity activity, View.OnClickListener close) {
        Layer layer = new Layer(activity);
        LayoutInflater.from(activity).inflate(layoutRes, layer, true);
        for (int id : closeIds) {
            layer.findViewById(id).setOnClickListener(close);
        }
        return layer;
    }

    private class Layer extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final float density;

        Layer(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setWillNotDraw(false);
            setClickable(true);
        }

        /**
         * The highlighted view's place in this layer, grown by the padding. It is taken when the
         * layer is laid out or drawn, since the view may not be laid out when the guide is shown.
         */
        private void locate() {
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            highLightView.getLocationInWindow(target);
            float left = target[0] - own[0] - padding * density;
            float top = target[1] - own[1] - padding * density;
            hole.set(left, top, left + highLightView.getWidth() + 2 * padding * density,
                    top + highLightView.getHeight() + 2 * padding * density);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            locate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            locate();
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            if (shape == HighLight.Shape.CIRCLE) {
                canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
            } else {
                canvas.drawRoundRect(hole, round * density, round * density, clear);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && hole.contains(event.getX(), event.getY())
                    && options != null && options.onClickListener != null) {
                options.onClickListener.onClick(highLightView);
            }
            return true;
        }
    }
}
