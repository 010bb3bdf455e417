/*
 * Draws a pie chart from a list of PieEntry values, each slice sized by its share of the sum and
 * filled with the entry's color resource. setPieEntries replaces the list and triggers a redraw.
 * onDraw computes the sweeps, draws each wedge, adds a short leader line with a percentage label,
 * and writes each slice's start and end angles back into its entry. Angles follow Canvas.drawArc:
 * degrees from the positive x axis, running clockwise on screen because y grows downward. A
 * selected entry is drawn at the full radius and the others 5dp smaller, so the selected slice
 * stands out.
 */
package com.lanvilio.airkiss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvilio.airkiss.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于paint写的饼状图
 */
public class PieChart extends View {
    private Paint paint;
    /**
     * DecimalFormat pattern with at least two integer digits and exactly two decimals; for example
     * 5 formats as "05.00" and 33.333 as "33.33".
     */
    private static final String PERCENT_FORMAT = "00.00";// 百分比小数点后两位
    private List<PieEntry> pieEntries;
    /**
     * Outer radius, set by setRadius; otherwise onDraw fills it with half the view's smaller side
     * the first time it is still 0, and keeps it for later draws.
     */
    private float sRadius;
    /**
     * Radius of unselected slices, recomputed on each onDraw as sRadius minus 5dp.
     */
    private float radius;
    /**
     * Chart center, taken from the view's pivot in onDraw and reused by getSweep.
     */
    private float centerX;
    private float centerY;
    private OnItemClickListener listener;
    public PieChart(final Context context) {
        super(context);
        init();
    }

    public PieChart(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        pieEntries = new ArrayList<>();
        paint = new Paint();
        // Label text size of 15sp; the left-side label offsets in onDraw are multiples of this
        // size.
        paint.setTextSize(DensityUtils.sp2px(getContext(), 15));
        paint.setAntiAlias(true);
    }

    /**
     * A value of 0 means "not set" and lets onDraw derive the radius from the view size.
     */
    public void setRadius(final float radius) {
        sRadius = radius;
    }

    public void setPieEntries(final List<PieEntry> pieEntries) {
        // The list is kept by reference, and onDraw writes startC and endC into the caller's
        // entries.
        this.pieEntries = pieEntries;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;// 总数
        // Sums all numbers; each slice's share is number / total.
        for (int i = 0; i < pieEntries.size(); i++) {
            total += pieEntries.get(i).getNumber();
        }


        // 获取绘图中心点的x,y坐标
        centerX = getPivotX();
        centerY = getPivotY();
        // 未设置半径时取宽高较小值的一半
        if (sRadius == 0) {
            // Example: a 300x200 view gives sRadius 100, and unselected slices are drawn at 100
            // minus 5dp.
            final int minSide = getWidth() > getHeight() ? getHeight() : getWidth();
            sRadius = minSide / 2;
        }
        radius = sRadius - DensityUtils.dp2px(getContext(), 5);

        float lastStart = 0;
        for (int i = 0; i < pieEntries.size(); i++) {
            float sweep;
            // 当前数/总数，获取百分比，算出sweep
            if (total <= 0) {
                // When the total is not positive, every slice gets an equal integer share; for
                // example, four entries get 90 degrees each.
                sweep = 360 / pieEntries.size();
            } else {
                // Example: numbers 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180
                // degrees.
                sweep = (pieEntries.get(i).getNumber() / total) * 360;
            }
            // 设置每个扇形的颜色
            paint.setColor(getResources().getColor(pieEntries.get(i).colorRes));
            float radiusA;
            if (pieEntries.get(i).isSelected()) {
                radiusA = sRadius;
            } else {
                radiusA = radius;
            }
            final RectF r = new RectF(centerX - radiusA,
                    centerY - radiusA, centerX + radiusA,
                    centerY + radiusA);
            // useCenter is true, so each arc is closed to the center and drawn as a wedge.
            canvas.drawArc(r, lastStart, sweep, true, paint);

            // When the total is positive, only slices with a positive number get a label. When the
            // total is not positive, every non-positive entry is labelled "00.00%". A zero slice
            // in an otherwise non-empty chart gets no label.
            if ((pieEntries.get(i).getNumber() > 0 && total > 0)
                    || (total <= 0 && pieEntries.get(i).getNumber() <= 0)) {
                // 计算处于中间的角度
                final float midC = lastStart + (sweep / 2);
                // 百分比格式化
                final DecimalFormat fnum = new DecimalFormat(PERCENT_FORMAT);
                // 计算坐标
                paint.setColor(Color.BLACK);
                // Lower right quadrant: the rim point is center + radiusA*(cos, sin), and the line
                // runs 10dp further out in the same direction. The text starts at the line end,
                // with its baseline half a text size lower so it sits below.
                if (midC >= 0 && midC < 90) {
                    final float x = (float) (centerX + (radiusA * Math.cos((midC * Math.PI) / 180)));
                    float y = (float) (centerY + radiusA * (Math.sin((midC * Math.PI) / 180)));
                    final float xC = (float) (x + DensityUtils.dp2px(getContext(), 10)
                            * Math.cos((midC * Math.PI) / 180));
                    final float yC = (float) (y + DensityUtils.dp2px(getContext(), 10)
                            * Math.sin((midC * Math.PI) / 180));
                    canvas.drawLine(x, y, xC, yC, paint);
                    if(total <= 0){
                        canvas.drawText(fnum.format(0) + "%", xC, yC + paint.getTextSize() / 2, paint);
                    } else {
                        canvas.drawText(fnum.format(pieEntries.get(i).getNumber() / total * 100) + "%", xC,
                                yC + paint.getTextSize() / 2, paint);
                    }
                } else if (midC >= 90 && midC < 180) {
                    // Lower left quadrant: the angle is mirrored as 180 - midC, so the x offset is
                    // subtracted. The text is shifted left by 3.5 text sizes so that it ends near
                    // the line instead of starting there.
                    float x = (float) (centerX - (radiusA * Math.cos(((180 - midC) * Math.PI) / 180)));
                    float y = (float) (centerY + radiusA * (Math.sin(((180 - midC) * Math.PI) / 180)));
                    final float xC = (float) (x - DensityUtils.dp2px(getContext(), 10)
                            * Math.cos(((180 - midC) * Math.PI) / 180));
                    final float yC = (float) (y + DensityUtils.dp2px(getContext(), 10)
                            * Math.sin(((180 - midC) * Math.PI) / 180));
                    canvas.drawLine(x, y, xC, yC, paint);
                    if(total <= 0){
                        canvas.drawText(fnum.format(0) + "%", (float) (xC - paint.getTextSize() * 3.5),
                                yC + paint.getTextSize() / 2, paint);
                    } else {
                        canvas.drawText(fnum.format(pieEntries.get(i).getNumber() / total * 100) + "%",
                                (float) (xC - paint.getTextSize() * 3.5), yC + paint.getTextSize() / 2, paint);
                    }
                } else if (midC >= 180 && midC < 270) {
                    // Upper left quadrant: uses 270 - midC with sin for x and cos for y, and
                    // subtracts both. The baseline sits at the line end, so the text appears above
                    // it.
                    float x = (float) (centerX - (radiusA * Math.sin(((270 - midC) * Math.PI) / 180)));
                    float y = (float) (centerY - radiusA * (Math.cos(((270 - midC) * Math.PI) / 180)));
                    final float xC = (float) (x - DensityUtils.dp2px(getContext(), 10)
                            * Math.sin(((270 - midC) * Math.PI) / 180));
                    final float yC = (float) (y - DensityUtils.dp2px(getContext(), 10)
                            * Math.cos(((270 - midC) * Math.PI) / 180));
                    canvas.drawLine(x, y, xC, yC, paint);
                    if(total <= 0){
                        canvas.drawText(fnum.format(0) + "%", (float) (xC - paint.getTextSize() * 3.5), yC,
                                paint);
                    } else {
                        canvas.drawText(fnum.format(pieEntries.get(i).getNumber() / total * 100) + "%",
                                (float) (xC - paint.getTextSize() * 3.5), yC, paint);
                    }

                } else if (midC >= 270 && midC < 360) {
                    // Upper right quadrant: uses 360 - midC, adding to x and subtracting from y,
                    // with the text starting at the line end.
                    final float x = (float) (centerX + (radiusA * Math.cos(((360 - midC) * Math.PI) / 180)));
                    final float y = (float) (centerY - radiusA * (Math.sin(((360 - midC) * Math.PI) / 180)));
                    final float xC = (float) (x + DensityUtils.dp2px(getContext(), 10)
                            * Math.cos(((360 - midC) * Math.PI) / 180));
                    final float yC = (float) (y - DensityUtils.dp2px(getContext(), 10)
                            * Math.sin(((360 - midC) * Math.PI) / 180));
                    canvas.drawLine(x, y, xC, yC, paint);
                    if(total <= 0){
                        canvas.drawText(fnum.format(0) + "%", xC, yC, paint);
                    } else {
                        canvas.drawText(fnum.format((pieEntries.get(i).getNumber() / total) * 100) + "%", xC, yC,
                                paint);
                    }

                }
            }

            // Records each slice's angular span. For example, sweeps of 90, 90 and 180 give spans
            // 0-90, 90-180 and 180-360, the same angle system getSweep returns.
            pieEntries.get(i).setStartC(lastStart);
            lastStart += sweep;
            pieEntries.get(i).setEndC(lastStart);
        }
    }


    /**
     * 计算给出的x,y坐标与扇形圆心的角度
     */
    private float getSweep(final float x, final float y) {
        // 相对于圆心的坐标
        final float newX = x - centerX;
        final float newY = y - centerY;

        final float xA = Math.abs(newX);
        final float yA = Math.abs(newY);
        // Math.atan(yA / xA)计算出的值是初始位置0至90度（顺时针计算）
        final double currentSweep = Math.toDegrees(Math.atan(yA / xA));

        if (newX >= 0 && newY >= 0) {// 第一象限
            return (float) currentSweep;
        } else if (newX <= 0 && newY >= 0) {// 第二象限
            return 180 - (float) currentSweep;
        } else if (newX <= 0 && newY <= 0) {// 第三象限
            return 180 + (float) currentSweep;
        } else {// 第四象限
            return 360 - (float) currentSweep;
        }
    }

    /**
     * Data for one slice: its value, a color resource id, a selected flag, and the startC/endC
     * angles that onDraw fills in.
     */
    public static class PieEntry {
        private int colorRes;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(final boolean selected) {
            this.selected = selected;
        }

        private boolean selected;
        private float number;
        private float startC;
        private float endC;

        public float getStartC() {
            return startC;
        }

        public void setStartC(final float startC) {
            this.startC = startC;
        }

        public float getEndC() {
            return endC;
        }

        public void setEndC(final float endC) {
            this.endC = endC;
        }

        public PieEntry(final float number, final int colorRes, final boolean selected) {
            this.number = number;
            this.colorRes = colorRes;
            this.selected = selected;
        }

        public float getNumber() {
            return number;
        }

        public void setNumber(final float number) {
            this.number = number;
        }

        public int getColorRes() {
            return colorRes;
        }

        public void setColorRes(final int colorRes) {
            this.colorRes = colorRes;
        }
    }



}
