/*
 * Holds a Crashlytics report, its session id and its report file in final fields and exposes them
 * through the AbstractReportWithSessionId accessors. Equality, hashing and toString are all
 * value-based over the three fields.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;

public final class ReportWithSessionId extends AbstractReportWithSessionId {
    public final CrashlyticsReport report;
    public final String sessionId;
    public final File reportFile;

    public ReportWithSessionId(CrashlyticsReport report, String sessionId, File reportFile) {
        this.report = report;
        // Only sessionId is checked for null; report and reportFile are stored as passed.
        if (sessionId == null) {
            throw new NullPointerException("Null sessionId");
        } else {
            this.sessionId = sessionId;
            this.reportFile = reportFile;
        }
    }

    @Override
    public CrashlyticsReport report() {
        return this.report;
    }

    @Override
    public File reportFile() {
        return this.reportFile;
    }

    @Override
    public String sessionId() {
        return this.sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof AbstractReportWithSessionId) {
            AbstractReportWithSessionId that = (AbstractReportWithSessionId)o;
            return this.report.equals(that.report()) && this.sessionId.equals(that.sessionId()) && this.reportFile.equals(that.reportFile());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starts from the report hash XOR 1000003, then for each later field multiplies by 1000003
        // and XORs in that field's hash. int overflow wraps, and swapping field values changes the
        // result.
        return ((this.report.hashCode() ^ 1000003) * 1000003 ^ this.sessionId.hashCode()) * 1000003 ^ this.reportFile.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder return_value = StringBuilderFactory.create("CrashlyticsReportWithSessionId{report=");
        return_value.append(this.report);
        return_value.append(", sessionId=");
        return_value.append(this.sessionId);
        return_value.append(", reportFile=");
        return_value.append(this.reportFile);
        return_value.append("}");
        return return_value.toString();
    }
}
