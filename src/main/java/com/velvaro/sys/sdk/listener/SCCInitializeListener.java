package com.velvaro.sys.sdk.listener;

/**
 * initback(0) when initialize has finished its checks, initback(1) after an error.
 */
public interface SCCInitializeListener {
    void initback(int initBack);
}
