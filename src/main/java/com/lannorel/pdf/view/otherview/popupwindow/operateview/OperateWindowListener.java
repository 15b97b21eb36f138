package com.lannorel.pdf.view.otherview.popupwindow.operateview;

import com.lannorel.pdf.tools.task.OnGetTextListener;

/**
 * Receives the selected text for the action chosen in the text-selection menu.
 */
public interface OperateWindowListener extends OnGetTextListener {
    void underLineText(String text);

    void strikeoutText(String text);

    void highlightText(String text);
}
