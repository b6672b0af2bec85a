// Stand-in for com.evernote.client.android.asyncclient.EvernoteNoteStoreClient: keeps the last note created and answers success with it (no network).
package com.evernote.client.android.asyncclient;

import com.evernote.edam.type.Note;

public class EvernoteNoteStoreClient {
    /** The last note handed to createNoteAsync. */
    public static Note lastNote;

    public void createNoteAsync(Note note, EvernoteCallback<Note> callback) {
        lastNote = note;
        if (callback != null) {
            // The callback runs at once on the calling thread, where the real client uploads the
            // note and calls back only after the server answers.
            callback.onSuccess(note);
        }
    }
}
