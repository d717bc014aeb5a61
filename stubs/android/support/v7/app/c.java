/*
 * Stand-in for the support library's alert dialog under its shrunk name (android.support.v7.app.c),
 * which no registry serves: its builder c.a hands on to the platform's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** The title. */
        public a a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** What the shrunk build set here is hidden: it sets nothing. */
        public a b() {
            return this;
        }

        /** Whether back or a touch outside cancels the dialog. */
        public a a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** The positive button. */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** The negative button. */
        public a b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Makes the dialog. */
        public AlertDialog d() {
            return builder.create();
        }
    }
}
