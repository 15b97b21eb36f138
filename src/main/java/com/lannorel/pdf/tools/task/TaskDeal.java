package com.lannorel.pdf.tools.task;

/**
 * 实现此接口的的类，皆为后台执行的耗时任务类
 */
public interface TaskDeal {

    /**
     * Drops state left by the task; may do nothing.
     */
    void clean();
}
