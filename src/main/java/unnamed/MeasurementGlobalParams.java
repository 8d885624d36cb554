/*
 * Registers five measurement flags against one provider URI when the class is first loaded, and
 * keeps only the uninstall-clearing flag, which b() reads and unboxes. zza() does nothing.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zzoj;

public final class MeasurementGlobalParams
  implements zzoj
{
  public static final BooleanFlag globalParams;
  
  static
  {
    Uri uri = UriProvider.getUri();
    FlagBuilder builder = new FlagBuilder(uri, true, true);
    builder.booleanFlag("measurement.client.global_params", true);
    builder.booleanFlag("measurement.service.global_params_in_payload", true);
    // Only this call's result is stored; the other builder calls discard theirs.
    globalParams = (BooleanFlag)builder.booleanFlag("measurement.service.clear_global_params_on_uninstall", true);
    builder.booleanFlag("measurement.service.global_params", true);
    builder.longFlag("measurement.id.service.global_params", 0L);
  }
  
  @Override
  public final boolean b()
  {
    // The cast and unboxing throw if get() yields null or a non-Boolean.
    return ((Boolean)globalParams.get()).booleanValue();
  }
  
  @Override
  public final void zza() {}
}
