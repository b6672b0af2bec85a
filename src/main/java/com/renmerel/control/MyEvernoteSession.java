package com.renmerel.control;

import android.content.Context;
import android.content.Intent;

import com.evernote.client.oauth.android.EvernoteSession;
import com.renmerel.activitys.MyEvernoteOAuthActivity;

import java.io.File;

/**
 * 重写EvernoteSession类的被调用的setIntentClass方法，目的是把默认的EvernoteOAuthActivity替换为我们自己的MyEvernoteOAuthActivity。
 */

public class MyEvernoteSession extends EvernoteSession {
	/**
	 * The session is created with the same arguments as the base class. Only the OAuth activity it
	 * launches differs.
	 */
	public MyEvernoteSession(Context ctx, String consumerKey,
			String consumerSecret, String evernoteHost, File dataDirectory) {
		super(ctx, consumerKey, consumerSecret, evernoteHost, dataDirectory);
	}

	/**
	 * Creates a new SDK {@link MyEvernoteSession} instance if none exists yet.
	 * This must be called before any of the other session methods.
	 * 
	 * @param ctx
	 *            The activity context to use for creating dialogs and obtaining
	 *            the authentication tokens.
	 * @param consumerKey
	 *            Your Evernote API consumer key.
	 * @param consumerSecret
	 *            Your Evernote API consumer secret.
	 * @param evernoteHost
	 *            Your Evernote host.
	 * @param dataDirectory
	 *            The path to the directory to be used for storing cached data
	 *            and authentication information
	 * @return The current session instance. If a previous instance existed,
	 *         it is returned unchanged.
	 */
	public static MyEvernoteSession initMy(Context ctx, String consumerKey,
			String consumerSecret, String evernoteHost, File dataDirectory) {
		// Only the first call creates a session. Later calls return the existing one and ignore
		// their arguments.
		if (EvernoteSession.getSession() == null) {
			EvernoteSession.setSInstance(new MyEvernoteSession(ctx,
					consumerKey, consumerSecret, evernoteHost, dataDirectory));
		}
		// If a plain EvernoteSession was installed earlier by other code, this cast throws
		// ClassCastException.
		return (MyEvernoteSession) EvernoteSession.getSession();
	}

	/**
	 * 重写EvernoteSession类的被调用的setIntentClass方法，目的是把默认的EvernoteOAuthActivity
	 * 替换为我们自己的MyEvernoteOAuthActivity，
	 **/
	@Override
	protected void setIntentClass(Context ctx, Intent intent) {
		// The base class configures the intent first, and then the target class is replaced, so
		// the extras it set still reach MyEvernoteOAuthActivity.
		super.setIntentClass(ctx, intent);

		intent.setClass(ctx, MyEvernoteOAuthActivity.class);
	}

}
