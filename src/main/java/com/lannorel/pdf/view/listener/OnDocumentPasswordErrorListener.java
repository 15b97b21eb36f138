package com.lannorel.pdf.view.listener;

import com.lannorel.pdf.exception.PasswordErrorException;

public interface OnDocumentPasswordErrorListener {
    void onError(PasswordErrorException e);
}
