/*
 * Opens the help link at the clicked position with a VIEW intent and sends a tracking event named
 * after the matching id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

public final class HelpItemClickListener implements AdapterView.OnItemClickListener
{
	public final FeedbackHubActivity activity;

	public final String[] faqIds;

	public final void onItemClick(AdapterView adapterView, View view, int i, long j)
	{
		// Position i indexes both the resource array and faqIds, so both must follow the list's
		// order and be at least as long as the list.
		Uri parse = Uri.parse(this.activity.getResources().getStringArray(R.array.HelpCenterFAQ_URI)[i]);
		Intent intent = new Intent("android.intent.action.VIEW", parse);
		this.activity.startActivity(intent);
		String str = "HelpCenter_FAQ_" + this.faqIds[i];
		this.activity.eventTracker.sendEvent(112, str, 3, 1311, 1);
	}

	public HelpItemClickListener(FeedbackHubActivity feedbackHubActivity, String[] ids)
	{
		this.activity = feedbackHubActivity;
		this.faqIds = ids;
	}
}
