package com.velvaro.sys.sdk.dialog;

/**
 * Version and real-name dialog type; ElvoViaCenterSDK only declares a field of it.
 */
public class SCCVersionAndAuthenticationDialogSCC {
}
