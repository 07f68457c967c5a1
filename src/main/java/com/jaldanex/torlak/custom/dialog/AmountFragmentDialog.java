/*
 * Bottom sheet that lets the user pick a number and reports it to whichever host implements
 * ActionListener. newInstance stores the starting amount in the arguments, and onCreate reads it
 * back. onViewCreated wires the buttons and presets the picker. Apply dismisses the sheet and then
 * reports the picker's value; cancel only dismisses.
 */
package com.jaldanex.torlak.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.shawnlin.numberpicker.NumberPicker;

public class AmountFragmentDialog extends BottomSheetDialogFragment implements ResponseListener {

    public static final String TAG = "AmountFragmentDialog";

    public interface ActionListener {
        void onAmountSelected(int amount);
    }

    private ActionListener actionListener;

    NumberPicker numberPicker;

    Button cancelButton;

    Button applyButton;

    private int amount;

    public static AmountFragmentDialog newInstance(int amount) {
        Bundle arguments = new Bundle();
        arguments.putInt("amount", amount);

        AmountFragmentDialog amountFragmentDialog = new AmountFragmentDialog();
        amountFragmentDialog.setArguments(arguments);

        return amountFragmentDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment is preferred over the activity; if neither implements
        // ActionListener, the listener stays null and choices are not reported.
        if (getParentFragment() instanceof AmountFragmentDialog.ActionListener)
            actionListener = (ActionListener) getParentFragment();
        else if (getActivity() instanceof AmountFragmentDialog.ActionListener)
            actionListener = (ActionListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the arguments, so the value survives recreation of the fragment.
        amount = getArguments().getInt("amount");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_amount_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberPicker = view.findViewById(R.id.numberPicker);
        cancelButton = view.findViewById(R.id.cancelButton);
        applyButton = view.findViewById(R.id.applyButton);

        cancelButton.setOnClickListener(view1 -> cancel());
        applyButton.setOnClickListener(view1 -> apply());

        // An amount of zero or less leaves the picker at its own initial value.
        if (amount > 0)
            numberPicker.setValue(amount);
    }

    private void setAmount(int amount) {
        if (actionListener != null)
            actionListener.onAmountSelected(amount);
    }

    void cancel() {
        // Allowing state loss means dismissing after the host has saved its state does not throw.
        dismissAllowingStateLoss();
    }

    void apply() {
        dismissAllowingStateLoss();
        setAmount(numberPicker.getValue());
    }

    @Override
    public boolean availableToHandle() {
        return isAdded();
    }
}
