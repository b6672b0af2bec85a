// Stand-in for com.evernote.client.android.asyncclient.EvernoteCallback: the outcome of a call.
package com.evernote.client.android.asyncclient;

public interface EvernoteCallback<T> {
    void onSuccess(T result);

    void onException(Exception exception);
}
