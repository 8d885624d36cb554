/*
 * Finds the sun.misc.Unsafe instance by reflection; run() lets the same lookup be passed as a
 * privileged action.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeGetter implements PrivilegedExceptionAction
{
  // Scans the static fields of Unsafe for its singleton instance.
  public static final Unsafe getUnsafe()
    throws Exception
  {
    for (Field field : Unsafe.class.getDeclaredFields())
    {
      field.setAccessible(true);
      // get(null) reads a static field, and throws on an instance field.
      Object obj = field.get(null);
      if (Unsafe.class.isInstance(obj)) {
        return Unsafe.class.cast(obj);
      }
    }
    // Reached only if no field holds an Unsafe.
    return null;
  }
  
  @Override
  public final Object run()
    throws Exception
  {
    return getUnsafe();
  }
}
