/*
 * Callback for a payment flow: in progress, success with a message, or failure.
 */
package com.valrabex.wrapper.payment;

public interface PayResultListener {

    void onProcess();

    void onSuccess(String message);

    void onFail();
}
