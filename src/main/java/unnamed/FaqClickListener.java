package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;

/**
 * The underlined FAQ link of the device-list and bind-code screens: opens the app's help centre,
 * which lists the FAQ entries.
 */
public final class FaqClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public FaqClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), FeedbackHubActivity.class));
    }
}
