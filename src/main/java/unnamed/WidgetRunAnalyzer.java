/*
 * Subclass of b whose constructor just hands the given WidgetRun to b's constructor.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public final class WidgetRunAnalyzer extends androidx.constraintlayout.core.widgets.analyzer.b {
    public WidgetRunAnalyzer(WidgetRun run) {
        super(run);
    }
}
