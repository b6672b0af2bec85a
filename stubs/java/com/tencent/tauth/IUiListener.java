// Stand-in for com.tencent.tauth.IUiListener: the outcome of a QQ share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
