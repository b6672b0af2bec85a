/*
 * Lets a fragment claim an activity result; true means it was handled.
 */
package app.result;

import android.content.Intent;

public interface ActivityResultListener {
    boolean handleResult(int requestCode, int resultCode, Intent data);
}
