/*
 * Callback pair for an asynchronous result: onSuccess gets the value, onFail gets a message.
 */
package com.bratatia.miband5_watchface.interfaces;

public interface IResultListener<T> {
    void onSuccess(T t);
    void onFail(String messError);
}
