/*
 * A plain holder; both public fields stay unset until the code that shows the dialog fills them.
 */
package com.alnevex.nutil.dialog;

import android.app.Dialog;

/**
 * A shown dialog and the time it was shown, handed to the timer that closes it.
 */
public class GciDialog {
    public Dialog dialog;
    public long showTime;
}
