/*
 * Holds one view id resource constant, assigned in the static block.
 */
package unnamed;

public final class IdRes {
    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131363617;
    }
}
