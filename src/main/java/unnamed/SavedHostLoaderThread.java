/*
 * Background thread that reads a saved string from private shared preferences, loads it into
 * SavedHostConfig and, if the singleton then has hostInfo, passes it to the activity's
 * showPairedDevice and logs it. Any exception on this path is caught and logged.
 */
package unnamed;

import android.app.Activity;

import com.teltario.linktomyasus.NavDrawerActivity;

public final class SavedHostLoaderThread extends Thread {
	public final NavDrawerActivity activity;

	@Override
	public final void run() {
		try {

			// The preferences file is named after this class and the key after SavedHostConfig; a
			// missing key falls back to the StringPool default.
			String dataStr = this.activity.getApplication().getSharedPreferences(SavedHostLoaderThread.class.getSimpleName(),
					Activity.MODE_PRIVATE).getString(SavedHostConfig.class.getSimpleName() , StringPool.get(1039748708039609606L));
			// An empty string skips loading entirely.
			if (dataStr.length() > 0) {
				SavedHostConfig.load(dataStr);

				SavedHostConfig conf = SavedHostConfig.getInstance();
				if (conf != null && conf.hostInfo != null) {
					NavDrawerActivity activity = this.activity;
					int ignored = NavDrawerActivity.unusedInt;
					activity.showPairedDevice(conf.hostInfo);
					// Reads hostInfo[0] and hostInfo[1]; a shorter array throws, and the catch
					// below logs it.
					Logger.debug(StringPool.get(1039748703744642310L), StringPool.get(1039748626435230982L) + conf.hostInfo[0] + StringPool.get(1039748523356015878L) + conf.hostInfo[1]);
				}
			}
		} catch(Exception e) {
			Logger.errorWithTrace(StringPool.get(1039748480406342918L), StringPool.get(1039748403096931590L), e);
		}
	}

	public SavedHostLoaderThread(NavDrawerActivity activity) {
		super();

		this.activity = activity;
	}
}
