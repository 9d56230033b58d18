// Stand-in for the JS bridge library com.github.lzyzsd.jsbridge (not served by a registry):
// the reply channel a bridge handler answers the page through.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
