/*
 * A feature callback that acts only when the feature is enabled, FacebookSdk.c() holds and
 * Utility.A() does not. It then gathers the stored error report files, keeps those with content
 * and a timestamp, sorts them, and sends at most 1000 as a JSON array under error_reports.
 */
package unnamed;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ErrorReportSender implements FeatureManager.Callback {
public static final ErrorReportSender instance;

public ErrorReportSender() {
super();
}

@Override
public final void onCompleted(boolean enabled) {
if (!enabled) {
return;
}

FacebookSdk sdk = FacebookSdk.INSTANCE;
if (!FacebookSdk.c()) {
return;
}

if (Utility.A()) {
return;
}

File reportDir = SequenceBase.getReportDirectory();
File[] EMPTY_REPORTS = new File[0]; // No reports to send
// A missing report directory gives an empty array, so an empty batch is still sent.
File[] reportFiles = reportDir == null ? EMPTY_REPORTS : reportDir.listFiles(ErrorReportFilter.instance);

List<TimestampedItem> validReports = new ArrayList<>();
for (File file : reportFiles) {
TimestampedItem report = new TimestampedItem(file);
// Reports lacking content or a timestamp are dropped before sorting, and the whole valid list, not
// just the sent slice, is handed to the setQrCodeExpanded callback.
if (report.content != null && report.timestamp != null) {
validReports.add(report);
}
}

CollectionUtils.sortWith(validReports, TimestampComparator.instance);

JSONArray errorReports = new JSONArray();
// Send at most 1000 reports
for (int i = 0; i < validReports.size() && i < 1000; i++) {
errorReports.put(validReports.get(i));
}

SequenceBase.sendReports("error_reports", errorReports, new setQrCodeExpanded(validReports, 1));
}

static {
instance = new ErrorReportSender();
}
}
