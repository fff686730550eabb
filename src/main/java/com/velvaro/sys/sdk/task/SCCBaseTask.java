package com.velvaro.sys.sdk.task;

/**
 * A request task: start() sends it, end() releases what it holds.
 */
public interface SCCBaseTask {
    void start();

    void end();
}
