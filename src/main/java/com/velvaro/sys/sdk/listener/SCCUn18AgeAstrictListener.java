package com.velvaro.sys.sdk.listener;

/**
 * Result of the minors' play-time check: onSuccess while play may go on, onFailure when it must
 * stop.
 */
public interface SCCUn18AgeAstrictListener {
    void onSuccess(String msg);

    void onFailure(String msg);
}
