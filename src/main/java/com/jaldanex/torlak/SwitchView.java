/*
 * A two-option card toggle whose left and right TextViews come from view_switch, inflated in the
 * constructor after the texts and selected colour are read from the SwitchView attributes. The
 * selected side gets the selectedColor background with white text, and the other side is
 * transparent with grey text. Views are bound with ButterKnife after inflation or on attach and
 * released on detach. Each click sets state, repaints and then notifies the optional listener.
 */
package com.jaldanex.torlak;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;

public class SwitchView extends MaterialCardView implements View.OnClickListener {

    private String leftText;
    private String rightText;
    /**
     * Fallback for the selectedColor attribute; init passes it to getColor as the default.
     */
    private int selectedColor = Color.YELLOW;
    private Unbinder unbinder;
    // 0 = left selected, 1 = right selected
    private int state = 0;
    @Nullable
    private OnSelectListener onSelectListener;
    @BindView(R.id.leftTextView)
    TextView leftTextView;
    @BindView(R.id.rightTextView)
    TextView rightTextView;

    public SwitchView(Context context) {
        super(context);
        init(null, 0);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for XML inflation; a view built in code gets its first binding in
        // onAttachedToWindow, where unbinder is still null.
        unbinder = ButterKnife.bind(this);
        bindView();
    }

    /**
     * Must run after bind, since both TextView fields are null before it; it copies the texts read
     * in init and paints the current state.
     */
    private void bindView() {
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);

        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);

        invalidateView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached before comes back unbound, so it is bound again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
            bindView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both TextView fields until the view is attached again.
        unbinder.unbind();
        unbinder = null;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SwitchView, defStyle, 0);

        leftText = a.getString(R.styleable.SwitchView_leftText);
        rightText = a.getString(R.styleable.SwitchView_rightText);
        // Keeps yellow when the attribute is absent; the two texts become null in that case.
        selectedColor = a.getColor(R.styleable.SwitchView_selectedColor, selectedColor);

        // recycle must follow the last read from the TypedArray.
        a.recycle();

        inflate(getContext(), R.layout.view_switch, this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftTextView) {
            state = 0;
            invalidateView();
        } else if (v == rightTextView) {
            state = 1;
            invalidateView();
        }

        // Runs even when the tapped side was already selected, or when v is neither TextView and
        // state is unchanged.
        if (onSelectListener != null) {
            onSelectListener.onSelected(state);
        }
    }

    private void invalidateView() {
        // Any state other than 0 or 1 leaves the colours as they are.
        if (state == 0) {
            leftTextView.setBackgroundColor(selectedColor);
            rightTextView.setBackgroundColor(Color.TRANSPARENT);

            leftTextView.setTextColor(Color.WHITE);
            rightTextView.setTextColor(Color.GRAY);

        } else if (state == 1) {
            rightTextView.setBackgroundColor(selectedColor);
            leftTextView.setBackgroundColor(Color.TRANSPARENT);

            rightTextView.setTextColor(Color.WHITE);
            leftTextView.setTextColor(Color.GRAY);
        }
    }

    public void setOnSelectListener(@Nullable OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelected(int state);
    }
}
