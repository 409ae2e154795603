/*
 * Callback that receives a loaded image as a Drawable.
 */
package io.emma.android.interfaces;

import android.graphics.drawable.Drawable;

public interface EMMALoadImageInterface {

    void onLoaded(Drawable drawable);
}
