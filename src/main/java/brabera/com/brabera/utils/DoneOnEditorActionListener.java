/*
 * An editor-action listener: only the done action is handled, and every other action falls through
 * to the default behaviour.
 */
package brabera.com.brabera.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Hides the keyboard when the IME "done" action is pressed.
 */
public class DoneOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Returning true consumes the action, so the default done handling doesn't run as
            // well.
            return true;
        }
        // False lets the system handle other actions, such as next or go, as usual.
        return false;
    }
}
