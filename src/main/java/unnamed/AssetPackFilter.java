/*
 * Accepts a file name only when the whole name matches the pattern held in y.a; the directory
 * argument is not consulted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class AssetPackFilter implements FilenameFilter
{
  public static final AssetPackFilter instance = new AssetPackFilter();

  public AssetPackFilter()
  {
    super();
  }

  @Override
  public final boolean accept(File file, String name)
  {
    return com.google.android.play.core.assetpacks.y.a.matcher(name).matches();
  }
}
