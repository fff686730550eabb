// Stand-in for Android_CN_OAID's async result callback (not served by any registry).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
