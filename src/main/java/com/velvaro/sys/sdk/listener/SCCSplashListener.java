package com.velvaro.sys.sdk.listener;

/**
 * Splash listener the game may register with ElvoViaCenterSDK.setSplashListener.
 */
public interface SCCSplashListener {
}
