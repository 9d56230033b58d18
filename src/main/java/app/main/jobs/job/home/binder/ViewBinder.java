/*
 * Takes the home page's fragment at construction and keeps no state.
 */
package app.main.jobs.job.home.binder;

import androidx.fragment.app.Fragment;

/** View binding helper of a home page; the page binds its views itself. */
public class ViewBinder {
    public ViewBinder(Fragment fragment) {
    }
}
