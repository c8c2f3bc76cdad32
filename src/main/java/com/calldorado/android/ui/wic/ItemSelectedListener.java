package com.calldorado.android.ui.wic;

/**
 * Told which row of a choice list was picked, with its text.
 */
public interface ItemSelectedListener {
    /**
     * position counts from 0; text is the label of that row.
     */
    void onItemSelected(int position, String text);
}
