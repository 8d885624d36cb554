/*
 * Holds a single view id, set in a static initializer rather than inline.
 */
package unnamed;

public final class ViewIdResources {

  public static final int view_tree_view_model_store_owner;

  static {
    view_tree_view_model_store_owner = 0x7f0a0722;
  }
}
