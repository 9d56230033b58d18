// Stand-in for the JS bridge library com.github.lzyzsd.jsbridge (not served by a registry):
// a handler registered on BridgeWebView under a name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
