// Stand-in for com.evernote.client.android.EvernoteClientFactory: hands out the note store client.
package com.evernote.client.android;

import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;

public class EvernoteClientFactory {
    private final EvernoteNoteStoreClient noteStoreClient = new EvernoteNoteStoreClient();

    public EvernoteNoteStoreClient getNoteStoreClient() {
        return noteStoreClient;
    }
}
