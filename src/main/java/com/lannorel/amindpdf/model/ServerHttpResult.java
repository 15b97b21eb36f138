package com.lannorel.amindpdf.model;

/**
 * The server's answer envelope: {"code": int, "info": message, "data": payload}.
 * Codes: 200 success, 1001 account not activated, 1002 not authorized for the service,
 * 1003 no payment found for the purchase.
 */
public class ServerHttpResult<T> extends HttpResult<T> {
    private int code;
    private String info;
    private T data;

    @Override
    public boolean successful() {
        return code == 200;
    }

    public boolean noActive() {
        return code == 1001;
    }

    public boolean noAuthorized() {
        return code == 1002;
    }

    public boolean noPay() {
        return code == 1003;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
