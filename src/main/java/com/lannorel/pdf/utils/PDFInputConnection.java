/*
 * Wraps the input method's InputConnection for a PdfEditText. Each edit it receives is mirrored
 * onto the attached EditTask as an insert, newline, delete or replace call, then passed on to the
 * wrapped connection. tempText holds the current composing text: setComposingRegion and
 * setComposingText fill it, and commitText and finishComposingText clear it, so a commit knows how
 * many mirrored characters to replace. With no EditTask set, nothing is mirrored but every call is
 * still forwarded.
 */
package com.lannorel.pdf.utils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import com.lannorel.pdf.tools.task.EditTask;
import com.lannorel.pdf.view.otherview.PdfEditText;
import com.mine.tools.LogTool;

public class PDFInputConnection extends InputConnectionWrapper {

    private static final String TAG = "PDFInputConnection";
    private PdfEditText editText;

    private EditTask editTask;
    private long lastKeyTime;
    private int composingStart;
    private int composingEnd;
    /**
     * Its length is the number of composing characters already mirrored to the EditTask, which the
     * next change replaces.
     */
    private String tempText = "";


    /**
     * setComposingRegion later reads editText to copy the characters of the composing region.
     */
    public PDFInputConnection(PdfEditText editText, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.editText = editText;
    }

    public EditTask getEditTask() {
        return editTask;
    }

    public void setEditTask(EditTask editTask) {
        this.editTask = editTask;
    }

    public String getTempText() {
        return tempText;
    }

    public void setTempText(String tempText) {
        this.tempText = tempText;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        LogTool.d(TAG, "commitCompletion: " + text);
        return super.commitCompletion(text);
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        LogTool.d(TAG, "commitContent: ");
        return super.commitContent(inputContentInfo, flags, opts);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        LogTool.d(TAG, "commitText: " + text + " newCursorPosition " + newCursorPosition);
        // A lone newline issues one paraNewLineChar and inserts nothing.
        if ("\n".contentEquals(text)) {


            if (editTask != null) {
                editTask.paraNewLineChar();
            }
        } else if (text.length() > 0) {
            String textString = text.toString();
            // Each piece is inserted, with one paraNewLineChar between pieces, so "a\nb" gives one call.
            if (textString.contains("\n")) {
                LogTool.d(TAG, "commitText: 插入的文字包含换行符");
                // The -1 limit keeps trailing empty pieces, so 'a' followed by a newline inserts
                // 'a' and then issues one newline. Empty pieces insert nothing.
                String[] strings = textString.split("\n", -1);

                LogTool.d(TAG, "commitText: 插入的文字包含换行符 拆分内容 " + strings.length);
                for (int i = 0; i < strings.length; i++) {
                    if (editTask != null) {
                        if (i > 0) {
                            editTask.paraNewLineChar();
                        }
                        if (strings[i].length() > 0) {
                            editTask.paraInsertChar(strings[i]);
                        }
                    }
                }

            } else if (tempText.length() > 0) {
                // Text already shown as composing is not mirrored again. A different commit
                // replaces the tempText.length() composed characters: composing 'helo' then
                // committing 'hello' calls replaceComposingTextNew(4, 'hello').
                if (!tempText.equals(text.toString())) {
                    if (editTask != null) {
                        editTask.replaceComposingTextNew(tempText.length(), text.toString());

                    }
                }
            } else {

                if (editTask != null) {
                    editTask.paraInsertChar(text.toString());
                }

            }
        }
        // Cleared on every commit, including empty text, so the next composition starts at zero
        // length.
        tempText = "";
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        LogTool.d(TAG, "deleteSurroundingText: beforeLength " + beforeLength + " afterLength " + afterLength);
        lastKeyTime = System.currentTimeMillis();//得到系统的当前时间
        // Only the difference of the two lengths is mirrored: (1, 0) deletes one character, while
        // (2, 2) deletes none.
        int length = Math.abs(beforeLength - afterLength);
        if (length > 0) {
            if (editTask != null) {
                editTask.deleteRangeTextNew(length);
            }
        }

        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean finishComposingText() {
        LogTool.d(TAG, "finishComposingText: ");
        tempText = "";
        return super.finishComposingText();
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        LogTool.d(TAG, "performEditorAction: editorAction");
        return super.performEditorAction(editorAction);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        LogTool.d(TAG, "sendKeyEvent: " + event.getKeyCode() + " keyAction" + event.getAction());
        // Only key-up events are mirrored, so a down/up pair of DEL or ENTER yields one edit.
        // Other key codes are forwarded without mirroring.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL:
                    lastKeyTime = System.currentTimeMillis();//得到系统的当前时间
                    if (editTask != null) {
                        editTask.paraDeleteChar();
                    }
                    LogTool.d(TAG, "sendKeyEvent: DEL1");
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    if (editTask != null) {
                        editTask.paraNewLineChar();
                    }
                    LogTool.d(TAG, "sendKeyEvent: enter");
                    break;
            }
        }

        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        LogTool.d(TAG, "setComposingRegion: start " + start + " end " + end);
        composingStart = Math.min(start, end);
        composingEnd = Math.max(start, end);
        // Start and end may come in either order. If getChars rejects the range, tempText keeps its previous value.
        char[] chars = new char[composingEnd - composingStart];
        try {
            // The copied text sets the length that the next setComposingText or commitText
            // replaces; an empty region yields an empty string.
            editText.getEditableText().getChars(composingStart, composingEnd, chars, 0);
            tempText = new String(chars);
        } catch (IndexOutOfBoundsException e) {
            LogTool.d(TAG, "editText.getEditableText().getChars: " + composingStart + " " + composingEnd);
        }

        LogTool.d(TAG, "setComposingRegion: temp: " + tempText);
        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (text.length() > 0) {
            // Longer text, or different text of equal length, replaces the old composing text.
            // Shorter text issues one paraDeleteChar per removed character. Identical text
            // mirrors nothing but still updates tempText.
            if (text.length() >= tempText.length() && !tempText.contentEquals(text)) {
                LogTool.d(TAG, "TempText " + tempText);
                LogTool.d(TAG, "text " + text.toString());

                if (editTask != null) {
                    editTask.replaceComposingTextNew(tempText.length(), text.toString());
                }
            } else if (text.length() < tempText.length()) {
                if (editTask != null) {
                    // For example, tempText 'abc' and text 'a' run i = 1 and 2, giving two
                    // paraDeleteChar calls.
                    for (int i = text.length(); i < tempText.length(); i++) {
                        editTask.paraDeleteChar();
                    }
                }
            }
            // Assigned only after mirroring, so the comparisons above see the previous composing
            // text.
            tempText = text.toString();
            LogTool.d(TAG, "setComposingText: >0" + text + " newCursorPosition " + newCursorPosition);
        } else {
            // Empty composing text issues a single paraDeleteChar, however long tempText was.
            if (editTask != null) {
                editTask.paraDeleteChar();
            }
            tempText = "";
            LogTool.d(TAG, "setComposingText: <=0" + text + " newCursorPosition " + newCursorPosition);
        }


        return super.setComposingText(text, newCursorPosition);
    }
}
