/*
 * Abstract ApiRequestBase subclass; subclasses decide whether they accept an ApiClientCall and
 * which Feature array, or null, they offer for it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

public abstract class ApiFeatureChecker extends ApiRequestBase
{
	public ApiFeatureChecker(int clientVersion)
	{
		super(clientVersion);
	}

	public abstract boolean accepts(ApiClientCall<?> clientCall);

	@Nullable
	public abstract Feature[] getAvailableFeatures(ApiClientCall<?> clientCall);
}
