package com.obvora.internal.features.debug.ui.location.geofence.map

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Polygon

/**
 * Debug map of the user's geofences: circles for round geofences, polygons for shaped ones. Each
 * shape carries its geofence's name as its tag.
 */
class PulsateDebugMapFragment : Fragment() {

    /**
     * The tag is read when the shape is tapped. A shape with no tag shows nothing.
     */
    companion object {
        /**
         * A tapped polygon geofence shows its name.
         */
        fun m1(fragment: PulsateDebugMapFragment, polygon: Polygon) {
            fragment.showGeofenceName(polygon.tag)
        }

        /**
         * A tapped circle geofence shows its name.
         */
        fun c1(fragment: PulsateDebugMapFragment, circle: Circle) {
            fragment.showGeofenceName(circle.tag)
        }
    }

    private fun showGeofenceName(tag: Any?) {
        val context = context
        // No toast for an untagged shape, or once the fragment is detached and has no context.
        if (tag != null && context != null) {
            Toast.makeText(context, tag.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
