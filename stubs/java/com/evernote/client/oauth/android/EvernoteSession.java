// Stand-in for com.evernote.client.oauth.android.EvernoteSession (the older Evernote SDK): signs in with the token a test set, else stays signed out; its note store keeps the last note created (no network).
package com.evernote.client.oauth.android;

import android.content.Context;
import android.content.Intent;

import com.evernote.edam.notestore.NoteStore;
import com.evernote.edam.type.Note;

import java.io.File;

public class EvernoteSession {
    /** Set by a test: the token the next sign-in yields. */
    public static String grantedToken;
    /** The last note handed to the note store's createNote. */
    public static Note lastNote;
    private static EvernoteSession sInstance;

    private String authToken;

    /**
     * Every argument is ignored, where the real session keeps the key, secret and host for OAuth.
     */
    public EvernoteSession(Context ctx, String consumerKey, String consumerSecret, String evernoteHost, File dataDirectory) {
    }

    public static EvernoteSession getSession() {
        return sInstance;
    }

    public static void setSInstance(EvernoteSession session) {
        sInstance = session;
    }

    protected void setIntentClass(Context ctx, Intent intent) {
    }

    public boolean isLoggedIn() {
        return authToken != null;
    }

    public void logOut(Context ctx) {
        authToken = null;
    }

    /**
     * No sign-in screen opens, unlike the real session; the token is set at once or left unset.
     */
    public void authenticate(Context ctx) {
        if (grantedToken != null) {
            authToken = grantedToken;
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public NoteStore.Client createNoteStore() {
        return new NoteStore.Client(null) {
            @Override
            public Note createNote(String token, Note note) {
                lastNote = note;
                return note;
            }
        };
    }
}
