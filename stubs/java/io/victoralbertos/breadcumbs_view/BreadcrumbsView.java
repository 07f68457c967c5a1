// Stand-in for BreadcrumbsView: a row of step dots joined by lines; the steps up to the current one are drawn as visited.
package io.victoralbertos.breadcumbs_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a row of dots joined by bars. nextStep and prevStep keep currentStep between 0 and
 * nSteps-1 and redraw. onDraw spreads the dots evenly between the padded edges and centres a
 * single dot. Dots up to currentStep and the bars before it take the visited colours.
 */
public class BreadcrumbsView extends View {
    int nSteps;
    int visitedStepBorderDotColor;
    int visitedStepFillDotColor;
    int nextStepBorderDotColor;
    int nextStepFillDotColor;
    int visitedStepSeparatorColor;
    int nextStepSeparatorColor;
    int radius;
    int sizeDotBorder;
    int heightSeparator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentStep;

    public BreadcrumbsView(Context context) {
        super(context);
        PropertiesHelper.init(this);
    }

    public BreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PropertiesHelper.init(this, attrs);
    }

    public void nextStep() {
        if (currentStep < nSteps - 1) {
            currentStep++;
            invalidate();
        }
    }

    public void prevStep() {
        if (currentStep > 0) {
            currentStep--;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = nSteps * 2 * radius * 3 + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (nSteps <= 0) {
            return;
        }
        float left = getPaddingLeft() + radius;
        float span = getWidth() - getPaddingRight() - radius - left;
        float gap = nSteps > 1 ? span / (nSteps - 1) : 0;
        if (nSteps == 1) {
            left += span / 2;
        }
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < nSteps - 1; i++) {
            paint.setColor(i < currentStep ? visitedStepSeparatorColor : nextStepSeparatorColor);
            float x = left + i * gap;
            canvas.drawRect(x + radius, y - heightSeparator / 2f, x + gap - radius, y + heightSeparator / 2f, paint);
        }
        for (int i = 0; i < nSteps; i++) {
            boolean visited = i <= currentStep;
            float x = left + i * gap;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(visited ? visitedStepFillDotColor : nextStepFillDotColor);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sizeDotBorder);
            paint.setColor(visited ? visitedStepBorderDotColor : nextStepBorderDotColor);
            canvas.drawCircle(x, y, radius - sizeDotBorder / 2f, paint);
        }
    }
}
