package com.lannorel.pdf.tools.task;

/**
 * Callback for background results; SearchTextTaskTool sends each match with finished false and
 * ends with finished true.
 */
public interface TaskCompleteListener<T> {

    void onCompleted(T data,boolean finished);
}
