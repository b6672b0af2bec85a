/*
 * Lets a header state fragment hear when its RecyclerViewFragment refreshes.
 */
package app.ui.base;

public interface Refreshable {

    void onRefreshRequested();

}
