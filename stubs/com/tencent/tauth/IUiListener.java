package com.tencent.tauth;

/** Stand-in for the QQ connect SDK's listener of a request to the QQ app. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
