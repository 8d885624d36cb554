/*
 * Fixes the task type of every subclass at 9, which subclasses cannot override.
 */
package unnamed;

public abstract class DeviceTask
  extends SharedTask
{
  @Override
  public final int getType()
  {
    return 9;
  }
}
