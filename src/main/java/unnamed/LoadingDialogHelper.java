/*
 * Keeps at most one ProgressDialog in a static field. show closes any current one before making
 * the next, and an optional delayed task on the main looper closes it later.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One loading spinner with a message at a time, closed by dismiss() or after its time-out. */
public final class LoadingDialogHelper {
    private static ProgressDialog dialog;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LoadingDialogHelper() {
    }

    public static void show(Context context, String message) {
        show(context, message, 0, true);
    }

    /** timeoutMs 0 = until dismiss(). */
    public static void show(Context context, String message, int timeoutMs, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        if (timeoutMs > 0) {
            // Captured so the time-out closes only this dialog. If show was called again
            // meanwhile, the field holds the newer dialog and the check leaves it open.
            ProgressDialog shown = dialog;
            MAIN.postDelayed(() -> {
                if (dialog == shown) {
                    dismiss();
                }
            }, timeoutMs);
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, for example after the user cancelled
        // it.
        dialog = null;
    }
}
