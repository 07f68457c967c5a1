package com.jaldanex.torlak.custom.sheetmenu;

/**
 * One row of a BottomSheetMenuDialog: an icon (-1 for none), a text and the action run on a tap.
 */
public class SheetMenuItem {

    private int imageId;
    private int textId;
    private ActionListener actionListener;

    public SheetMenuItem(int imageId, int textId, ActionListener actionListener) {
        this.imageId = imageId;
        this.textId = textId;
        this.actionListener = actionListener;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTextId() {
        return textId;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public interface ActionListener {
        void onSelected();
    }
}
