/*
 * Turns the callbacks of an asynchronous HTTP client into an Android-style task. Status, headers
 * and body parts are gathered into one response builder, doInBackground converts the built
 * response on the thread that calls onCompleted, and the result is posted through a shared static
 * Handler to onPostExecute. A failure goes through onThrowable, which marks the handler cancelled
 * and posts the throwable to onUnCaughtThrowable instead. After cancel(), every later callback
 * returns ABORT and onCompleted returns null without posting.
 */
package com.ning.http.client;

import android.os.Handler;
import android.os.Message;

import me.imid.common.utils.MyLog;

public abstract class AndroidAsyncHandler<T> implements AsyncHandler<T> {
    
    private final MyLog LOG = new MyLog(AndroidAsyncHandler.class);
    
    /**
     * Shared by every instance; the no-argument Handler constructor binds it to the Looper of the
     * thread that first loads this class, which is where onPostExecute and onUnCaughtThrowable
     * then run.
     */
    private static final MessageHandler sHandler = new MessageHandler();
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_THROWABLE = 0x2;
    
    protected final Response.ResponseBuilder mResponseBuilder = new Response.ResponseBuilder();
    /**
     * Read by each callback, so cancel() takes effect at the next status, header or body part
     * rather than immediately.
     */
    private boolean mCancel = false;
    
    @Override
    public STATE onBodyPartReceived(HttpResponseBodyPart content) throws Exception {
        mResponseBuilder.accumulate(content);
        return mCancel ? STATE.ABORT : STATE.CONTINUE;
    }
    
    @Override
    public STATE onStatusReceived(HttpResponseStatus responseStatus) throws Exception {
        mResponseBuilder.accumulate(responseStatus);
        return mCancel ? STATE.ABORT : STATE.CONTINUE;
    }
    
    @Override
    public STATE onHeadersReceived(HttpResponseHeaders headers) throws Exception {
        mResponseBuilder.accumulate(headers);
        return mCancel ? STATE.ABORT : STATE.CONTINUE;
    }
    
    @Override
    public T onCompleted() throws Exception {
        T result = null;
        
        result = doInBackground(mResponseBuilder.build());
        // Checked after doInBackground, so a cancel during conversion still suppresses
        // onPostExecute, although doInBackground itself runs to completion.
        if (mCancel) {
            onCancel();
            result = null;
        } else {
            sHandler.obtainMessage(MESSAGE_POST_RESULT,
                    new AsyncResult<T>(this, result)).sendToTarget();
        }
        return result;
    }
    
    @Override
    public final void onThrowable(Throwable throwable) {
        LOG.e(throwable.toString());
        throwable.printStackTrace();
        // Cancelling first makes any callback arriving afterwards return ABORT.
        cancel();
        sHandler.obtainMessage(MESSAGE_POST_THROWABLE,
                new AsyncResult<Throwable>(this, throwable)).sendToTarget();
    }
    
    protected void cancel() {
        mCancel = true;
    }
    
    protected void onCancel() {
        return;
    }
    
    protected void onUnCaughtThrowable(Throwable throwable) {
        throwable.printStackTrace();
    }
    
    public void onPreExecute() {
        return;
    }
    
    public abstract T doInBackground(Response response) throws Exception;
    
    public abstract void onPostExecute(T result) throws Exception;
    
    private static class AsyncResult<Data> {
        @SuppressWarnings("rawtypes")
        final AndroidAsyncHandler handler;
        /**
         * Filled by the varargs constructor; each message carries exactly one value, read back as
         * results[0].
         */
        final Data[] results;
        
        @SuppressWarnings("rawtypes")
        AsyncResult(AndroidAsyncHandler handler, Data... results) {
            this.handler = handler;
            this.results = results;
        }
    }
    
    private static class MessageHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            AsyncResult<Object> result = (AsyncResult<Object>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    try {
                        result.handler.onPostExecute(result.results[0]);
                    } catch (Exception throwable) {
                        // An exception from onPostExecute is routed back through onThrowable,
                        // which posts a second message so that it ends up in onUnCaughtThrowable.
                        result.handler.onThrowable(throwable);
                    }
                    break;
                case MESSAGE_POST_THROWABLE:
                    result.handler.onUnCaughtThrowable((Throwable) result.results[0]);
                    break;
            }
        }
    }
    
}
