/*
 * Disables every view in a tree except the listed ids, and leaves enabled every ancestor of a
 * listed view. For each child whose id is not listed, it recurses. When nothing listed is found
 * beneath that child, the child is disabled and its click listener removed. It returns whether any
 * listed view was found in the subtree.
 */
package app.device;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public final class ViewEnabler {

    public static boolean disableUnlistedViews(final View vg, int depth, final Integer... ids) {
        boolean viewFound = false;
        List<Integer> allowedIds = Arrays.asList(ids);
        // A null view returns false when depth is 0 or more.
        if(vg == null && depth > -1) {
            return false;
        }
        // a view that is not a ViewGroup ends the traversal
        try {
            // A view that is not a ViewGroup throws ClassCastException, which is caught below and
            // returns false, so the caller disables that leaf.
            ViewGroup viewGroup = (ViewGroup) vg;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                final View view = viewGroup.getChildAt(i);
                if(view == null) continue;
                // A listed child counts as found, and neither it nor anything beneath it is
                // changed.
                if(!allowedIds.contains(view.getId())) {
                    // Example: a group with listed child A and unlisted leaf B keeps A, disables B
                    // and returns true, so the group's parent keeps the group enabled.
                    if(!disableUnlistedViews(view, ++depth, ids)) {
                        view.setEnabled(false);
                        view.setOnClickListener(null);
                    } else {
                        viewFound = true;
                    }
                }
                else {
                    viewFound = true;
                }
            }
        }
        catch (ClassCastException ignored) {
            return viewFound;
        }
        return viewFound;
    }
}
