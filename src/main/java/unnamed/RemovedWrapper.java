/*
 * Marks a non-null Entity as removed, and toString renders it as Removed[value]. Without an equals
 * override, two wrappers are equal only when they are the same object.
 */
package unnamed;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * A wrapper of a removed value.
 **/
public final class RemovedWrapper {
  @JvmField
  @NotNull
  public final Entity value;

  @Override
  @NotNull
  public final String toString() {
    return NameUtil.newBuilder("Removed[").append(value).append(']').toString();
  }

  public RemovedWrapper(@NotNull Entity value) {
    this.value = value;
  }
}
