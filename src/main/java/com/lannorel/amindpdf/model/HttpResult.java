/*
 * Base for request results: each subclass reports success, the typed payload and an info message.
 */
package com.lannorel.amindpdf.model;

/*--------------------------------------------------
*>> 请求结果基类
*-------------------------------------------------- */
public abstract class HttpResult<T> {
	public abstract boolean successful();
	public abstract T getData();
	public abstract String getInfo();
}
