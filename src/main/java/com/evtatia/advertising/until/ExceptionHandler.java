/*
 * Installs a process-wide handler for uncaught exceptions that records each crash through KvDb,
 * shows a toast on a separate looper thread, waits three seconds and then kills the process. init
 * must run first, since it supplies the context used for the record and the toast and saves the
 * previous default handler. That saved handler is called only when handleException returns false.
 */
package com.evtatia.advertising.until;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.evtatia.advertising.db.KvDb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Map<String,String> params = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static ExceptionHandler instance = new ExceptionHandler();

    private ExceptionHandler() {
    }

    public static ExceptionHandler getInstance(){
        return instance;
    }

    /**
     * Saves the current default handler before replacing it, so a crash that handleException
     * declines can still go to it.
     */
    public void init(Context context){
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        InLog.d("ExceptionHandler","init");

    }

    /**
     * 捕获异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        String ExClassName;
        Throwable ex1 = ex;
        // A name is cut out only when a message exists, taking the text before the first colon of
        // toString, e.g. "java.lang.IllegalStateException: bad" becomes
        // "java.lang.IllegalStateException".
        if (ex.getLocalizedMessage() == null || ex.getLocalizedMessage().isEmpty())
            ExClassName = ex.toString();
        else{
            int endClassName = ex.toString().indexOf(":");
            ExClassName = ex.toString().substring(0,endClassName);
        }
        KvDb.insertToAdvdemoCrash(context,ExClassName,ex.getLocalizedMessage(), ex.getMessage(), System.currentTimeMillis());
        if (!handleException(ex) && !CheckUtil.isEmpty(defaultHandler)) {
            InLog.d("Exception","用户没有处理,系统默认的异常处理器会处理");
            defaultHandler.uncaughtException(t, ex);
        } else {
            InLog.d("ex","ex:"+ex1.toString()+"exmessage:"+ex1.getMessage()+"exclassname:"+ex1.getStackTrace()[0].getClassName());
            try {
                // Gives the toast thread time to show its message before the process is killed.
                Thread.sleep(3000);
                InLog.e("try","sleep");
            } catch (InterruptedException e) {
                InLog.e("error : ",e.getCause());
            }
            InLog.d("finally","uncaughtException");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * handleException:
     * @param ex
     * @return boolean 用户是否处理异常
     */
    private boolean handleException(final Throwable ex) {
        InLog.d("inhandleException",ex.toString());
        if (CheckUtil.isEmpty(ex))
            return false;
        // Toast needs a Looper on the posting thread, so a fresh thread prepares one, and its loop
        // keeps the thread alive until the process dies.
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        // A true result makes uncaughtException take the toast-and-kill path.
        return true;
    }
}
