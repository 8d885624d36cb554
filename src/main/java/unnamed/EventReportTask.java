package unnamed;

/** The same BI event report as UploadTask, used by the screens that report their exit. */
public class EventReportTask extends UploadTask {
}
