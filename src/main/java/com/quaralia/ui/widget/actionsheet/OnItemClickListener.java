package com.quaralia.ui.widget.actionsheet;

/**
 * Receives the zero-based index of the tapped ActionSheet row.
 */
public interface OnItemClickListener {

    void onClick(int which);
}
