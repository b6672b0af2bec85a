// Stand-in for cn.leancloud.callback.AVCallback: a LeanCloud result callback.
package cn.leancloud.callback;

import cn.leancloud.AVException;

public abstract class AVCallback<T> {
    public void internalDone(T result, AVException exception) {
        internalDone0(result, exception);
    }

    protected abstract void internalDone0(T result, AVException exception);
}
