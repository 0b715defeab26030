// Small replacement for Tiny's FileCallback (not served): called on the main thread with the compressed file.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile);
}
