/*
 * Routes a click to one of two actions chosen by the type given with the target at construction.
 */
package unnamed;

import android.view.View;

import com.facebook.internal.WebDialog;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public DispatchingClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 treats target as a WebDialog and cancels it. Any other type casts target to
        // StyledPlayerControlView.e and passes its this$0 and e() result to
        // StyledPlayerControlView.a. A target that doesn't match its type fails with
        // ClassCastException.
        switch (type) {
            case 0:
                WebDialog dialog = (WebDialog) target;
                NullChecks.checkNotNullParameter(dialog, "this$0");
                dialog.cancel();
                return;
            default:
                StyledPlayerControlView.e controlItem = (StyledPlayerControlView.e) target;
                StyledPlayerControlView.a(controlItem.this$0, controlItem.e());
                return;
        }
    }
}
