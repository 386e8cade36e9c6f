/*
 * Callback with one no-argument method, signalling that some data work finished.
 */
package com.quavevia.manyshops.listener;

public interface OnDataFinishListener {
    void onFinish();
}
