/*
 * Holds one Toast made on the application context and reuses it for every show, so a new message
 * replaces the text on screen instead of queueing another toast. show sets the text and the
 * length, update makes the same call, and dismissDelayed cancels the toast later from the main
 * thread.
 */
package com.renmerel.activitys.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A message at the bottom of a screen: one toast, whose text each show replaces. A message shown
 * as going on (the default) stays long; a final one short, unless setDuration makes it long.
 */
public class MessageToast {

    private final Toast toast;

    public MessageToast(Context context) {
        // The application context keeps the toast from holding on to an activity; LENGTH_LONG is
        // only the starting length.
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
    }

    public void show(int stringId) {
        show(stringId, true);
    }

    public void show(int stringId, boolean ongoing) {
        toast.setText(stringId);
        toast.setDuration(ongoing ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Replaces the text of the message shown. */
    public void update(int stringId, boolean ongoing) {
        show(stringId, ongoing);
    }

    /** Takes the message away after the given milliseconds. */
    public void dismissDelayed(int millis) {
        // Cancels whatever the toast shows at that moment, including a message shown after this
        // call.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, millis);
    }

    /** How long, in milliseconds, the message stays: 3.5 s or more is the long toast. */
    public void setDuration(int millis) {
        // Toast knows only two lengths, so the milliseconds are rounded to one of them: 3000 gives
        // short and 3500 gives long. A later show sets its own length again.
        toast.setDuration(millis >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
