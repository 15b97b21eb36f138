package com.lannorel.pdf.tools.task;

/**
 * Text editing driven by the soft keyboard through PDFInputConnection.
 */
public abstract class EditTask {

    public abstract void paraNewLineChar();

    public abstract void paraInsertChar(String text);

    public abstract void paraDeleteChar();

    /**
     * Replaces the last replaceLength characters typed with text.
     */
    public abstract void replaceComposingTextNew(int replaceLength, String text);

    /**
     * Deletes length characters before the caret.
     */
    public abstract void deleteRangeTextNew(int length);
}
