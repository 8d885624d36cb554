package unnamed;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

/** {@link BreadcrumbSource} that ignores the handler it is given. */
public final class NoOpBreadcrumbSource implements BreadcrumbSource {

    /**
     * The handler is dropped, even when it is null, so no breadcrumbs are ever passed to it.
     */
    @Override
    public final void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler) {
        // No-op
    }
}
