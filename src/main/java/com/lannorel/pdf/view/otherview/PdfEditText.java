/*
 * EditText whose input method connection is a PDFInputConnection wrapping the default one, and
 * which passes an EditTask on to that wrapper. The wrapper is created once in init(), which every
 * constructor calls, and gets a fresh target each time onCreateInputConnection runs.
 * cleanTempText() clears both the wrapper's temporary text and the field's own text.
 */
package com.lannorel.pdf.view.otherview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.lannorel.pdf.tools.task.EditTask;
import com.lannorel.pdf.utils.PDFInputConnection;
import com.mine.tools.LogTool;

public class PdfEditText extends AppCompatEditText {

    private final static String TAG = PdfEditText.class.getSimpleName();

    private PDFInputConnection inputConnection;


    /**
     * 构造函数
     */

    public PdfEditText(Context context) {
        super(context);
        init();
    }

    public PdfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PdfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // The target is null until onCreateInputConnection supplies the editor's real connection.
        inputConnection = new PDFInputConnection(this, null, true);

    }


    /**
     * 清除文本内容
     */
    public void cleanTempText() {

        // The wrapper's buffer and the visible text are cleared separately, and each step is
        // skipped when it is already empty.
        if (!inputConnection.getTempText().equals("")){
            inputConnection.setTempText("");

        }
        if (!TextUtils.isEmpty(getText())) {
            setText("");
            /**
             * 结束联想词条
             */
            clearComposingText();
        }
    }



    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        // This assignment replaces all imeOptions flags that super set, leaving only
        // IME_ACTION_NONE.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;
        // The same wrapper is reused across connections; only its target changes.
        inputConnection.setTarget(target);
        return inputConnection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        LogTool.d(TAG, text);

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * 设置编辑任务
     */
    public void setEditTask(EditTask editTask) {
        // init() runs in each of the three constructors, so once construction ends this check
        // passes.
        if (inputConnection != null) {
            inputConnection.setEditTask(editTask);
        }
    }
}
