/*
 * A countdown that ticks each second, storing the whole seconds left in the host fragment and
 * showing them as minutes and seconds. When it ends, it zeroes the count and either starts a new
 * request or puts the host in its error state.
 */
package unnamed;

import android.os.CountDownTimer;

import java.util.Locale;

public final class CountdownTextTimer extends CountDownTimer
{
	public final BindCodeDialogFragment host;

	@Override
	public final void onFinish()
	{
		Logger.debug(StringDecoder.decode(1040306516917177606L), StringDecoder.decode(1040306456787635462L));

		host.timeoutSeconds = 0;
		if (host.bindCodeManager.canRequest())
		{
			host.updateState(BindCodeDialogFragment.BindCodeState.STATE_LOADING, null);
			host.bindCodeManager.request(StringDecoder.decode(1040306284988943622L), StringDecoder.decode(1040306229154368774L), null);
		} else
		{
			host.updateState(BindCodeDialogFragment.BindCodeState.STATE_ERROR, null);
		}
	}

	@Override
	public final void onTick(long ms)
	{
		host.timeoutSeconds = (int) (ms / 1000);

		// Adds one second so the display rounds up: 59500 ms gives 59 + 1 = 60, shown as 1 minute
		// 0 seconds, while timeoutSeconds above stays 59.
		long minute = (ms / 1000 + 1) / 60;
		long seconds = (ms / 1000 + 1) % 60;

		String minuteStr = String.format(Locale.getDefault(), StringDecoder.decode(1040306568456785158L), minute);
		String secondsStr = String.format(Locale.getDefault(), StringDecoder.decode(1040306546981948678L), seconds);

		String time = new StringBuilder(minuteStr).append(StringDecoder.decode(1040306525507112198L)).append(secondsStr).toString();
		host.timeText.setText(time);
	}

	public CountdownTextTimer(BindCodeDialogFragment fragment, long millisInFuture)
	{
		super(millisInFuture, 1000);
		this.host = fragment;
	}
}
