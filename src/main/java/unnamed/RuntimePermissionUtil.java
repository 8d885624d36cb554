/*
 * Keeps a static, lazily created list of named entries, each with a current flag and a default
 * flag. register adds a name once, restoreDefault copies a name's default into its current flag,
 * and isAnyEnabled reports whether any current flag is set; the three wrappers below only forward
 * to them. Nothing shown sets a default to false, so after register, restoreDefault makes that
 * entry enabled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class RuntimePermissionUtil
{
	public String name;
	public boolean enabled;
	public boolean defaultEnabled;
	public static ArrayList registry;

	public static boolean isAnyEnabled()
	{
		if (registry != null)
		{
			Iterator it = registry.iterator();
			while (it.hasNext())
			{
				if (((RuntimePermissionUtil) it.next()).enabled)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Acts on the first entry with that name; returns false when the list is absent or lacks the
	 * name.
	 */
	public static boolean restoreDefault(String str)
	{
		if (registry != null)
		{
			Iterator it = registry.iterator();
			while (it.hasNext())
			{
				RuntimePermissionUtil runtimePermissionUtil = (RuntimePermissionUtil) it.next();
				if (runtimePermissionUtil.name.equals(str))
				{
					runtimePermissionUtil.enabled = runtimePermissionUtil.defaultEnabled;
					return true;
				}
			}
		}
		return false;
	}

	public static void register(String str)
	{
		RuntimePermissionUtil runtimePermissionUtil = new RuntimePermissionUtil();
		runtimePermissionUtil.name = str;
		runtimePermissionUtil.enabled = false;
		runtimePermissionUtil.defaultEnabled = true;
		if (registry != null)
		{
			boolean found = false;
			Iterator it = registry.iterator();
			while (true)
			{
				if (!it.hasNext())
				{
					break;
				}
				RuntimePermissionUtil existing = (RuntimePermissionUtil) it.next();
				// A repeated name keeps the existing entry and its current flag, so a name never
				// appears twice.
				if (existing.name.equals(str))
				{
					existing.defaultEnabled = true;
					found = true;
					break;
				}
			}
			if (!found)
			{
				registry.add(runtimePermissionUtil);
			}
			return;
		}
		registry = new ArrayList();
		registry.add(runtimePermissionUtil);
	}

	/**
	 * The names some callers use: a rationale was shown (register), the permission may still be
	 * asked (restoreDefault found it), and some permission is now never-ask-again (isAnyEnabled).
	 */
	public static void updateAskStatus(String str)
	{
		register(str);
	}

	public static boolean canAskAgain(String str)
	{
		return restoreDefault(str);
	}

	public static boolean hasNeverAskAgain()
	{
		return isAnyEnabled();
	}
}
