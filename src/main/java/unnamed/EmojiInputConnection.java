/*
 * Wraps an input method's InputConnection for a TextView so that text deletions around the cursor
 * go through EmojiCompat first. The constructor passes the EditorInfo to the helper. Each delete
 * call then hands the view's current Editable to the helper, and falls back to the wrapped
 * connection only when the helper does not handle the deletion.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

final class EmojiInputConnection extends InputConnectionWrapper {

    /**
     * The view whose editable text the delete handling acts on; getEditable reads it again on
     * every call.
     */
    private final TextView textView;
    /**
     * Holds the EmojiCompat calls; the second constructor lets callers supply their own helper.
     */
    private final EmojiCompatDeleteHelper deleteHelper;

    EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        this(textView, inputConnection, editorInfo, new EmojiCompatDeleteHelper());
    }

    EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo,
                         EmojiCompatDeleteHelper delegate) {
        // Passing false fixes the wrapped connection, so it cannot be replaced later through
        // setTarget.
        super(inputConnection, false);
        this.textView = textView;
        this.deleteHelper = delegate;
        // Runs once, during construction; when EmojiCompat is not configured the EditorInfo is
        // left as it is.
        delegate.updateEditorInfo(editorInfo);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // When the helper reports that it handled the deletion, the wrapped connection is not
        // called; otherwise the lengths go on unchanged, counted in UTF-16 units.
        return deleteHelper.handleDeleteSurroundingText(this, getEditable(), beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Same as above, but true tells EmojiCompat to count the lengths in code points.
        return deleteHelper.handleDeleteSurroundingText(this, getEditable(), beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    private Editable getEditable() {
        return textView.getEditableText();
    }

    public static class EmojiCompatDeleteHelper {
        /**
         * Does nothing unless androidx.emoji2.text.EmojiCompat.isConfigured() returns true.
         */
        public void updateEditorInfo(EditorInfo editorInfo) {
            if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                androidx.emoji2.text.EmojiCompat emojiCompat = androidx.emoji2.text.EmojiCompat.get();
                emojiCompat.updateEditorInfo(editorInfo);
            }
        }

        public boolean handleDeleteSurroundingText(InputConnection inputConnection, Editable editable,
                         int beforeLength, int afterLength, boolean inCodePoints) {
            // Returns EmojiCompat's result directly; true means the deletion was done there and no
            // fallback is needed.
            return androidx.emoji2.text.EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength, inCodePoints);
        }
    }
}
