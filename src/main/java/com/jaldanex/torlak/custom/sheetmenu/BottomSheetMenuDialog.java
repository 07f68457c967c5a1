/*
 * Builds a bottom sheet dialog from an inflated layout with a header, then appends one text row
 * per SheetMenuItem in list order. Tapping a row closes the dialog and then calls that item's
 * listener. setHeaderText makes the header visible and sets its text, and it can be called at any
 * time after construction.
 */
package com.jaldanex.torlak.custom.sheetmenu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.helper.Utils;

import java.util.List;

public class BottomSheetMenuDialog extends BottomSheetDialog {
    private TextView headerTextView;

    public BottomSheetMenuDialog(Context context, List<SheetMenuItem> sheetMenuItems) {
        super(context);

        // Inflated with no parent; setContentView then places it in the sheet.
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.bottom_sheet_menu_view, null);
        headerTextView = linearLayout.findViewById(R.id.headerTextView);

        setContentView(linearLayout);
        // Rows go after whatever the layout already holds, so an empty list leaves only the
        // header.
        addMenuItems(linearLayout, sheetMenuItems);
    }

    public void setHeaderText(int textResId){
        headerTextView.setVisibility(View.VISIBLE);
        headerTextView.setText(textResId);
    }

    private void addMenuItems(LinearLayout linearLayout, List<SheetMenuItem> sheetMenuItems) {
        for (SheetMenuItem sheetMenuItem : sheetMenuItems) {
            TextView menuItemTextView = (TextView) getLayoutInflater().inflate(R.layout.sheet_menu_item_layout, null);
            // An image id of -1 means no icon; any other id is drawn on the left of the row and
            // tinted with the primary color.
            if(sheetMenuItem.getImageId() != -1) {
                menuItemTextView.setCompoundDrawablesWithIntrinsicBounds(sheetMenuItem.getImageId(), 0, 0, 0);
                Utils.setTextViewDrawableColor(menuItemTextView, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            menuItemTextView.setText(sheetMenuItem.getTextId());
            menuItemTextView.setOnClickListener(v -> {
                // Dismissing first means the dialog is already closing when the item's action
                // runs.
                dismiss();
                sheetMenuItem.getActionListener().onSelected();
            });
            linearLayout.addView(menuItemTextView);
        }
    }
}
