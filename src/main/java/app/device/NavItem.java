package app.device;

/**
 * Represents a single navigation menu item for bottom navigation bar
 * Contains icon, title, and sort order information
 * Implements Comparable for sorting navigation items by their sort order
 */
public final class NavItem implements Comparable {
	public final int iconRes;
	public final int altIconRes;
	public final int titleRes;
	public final int sortOrder;

	/**
	 * Primary constructor for NavItem
	 * @param iconRes Resource ID for the normal state icon
	 * @param altIconRes Resource ID for the alternative icon
	 * @param titleRes Resource ID for the item title string
	 * @param sortOrder Order in which the item should appear in the navigation bar
	 */
	public NavItem(int iconRes, int altIconRes, int titleRes, int sortOrder) {
		this.iconRes = iconRes;
		this.altIconRes = altIconRes;
		this.titleRes = titleRes;
		this.sortOrder = sortOrder;
	}

	/**
	 * Secondary constructor for NavItem
	 * @param iconRes Resource ID for both normal and alternative icon states
	 * @param titleRes Resource ID for the item title string
	 * @param sortOrder Order in which the item should appear in the navigation bar
	 */
	public NavItem(int iconRes, int titleRes, int sortOrder) {
		this.iconRes = iconRes;
		// Using same icon resource for both normal and alternative states
		this.altIconRes = iconRes;
		this.titleRes = titleRes;
		this.sortOrder = sortOrder;
	}

	/**
     * Compares this NavItem with another for sorting purposes
     * Items with lower sortOrder will appear first in navigation
     *
     * @param otherObj The other NavItem to compare with
     * @return -1 if this item has lower sortOrder (appears first), otherwise 1
     */
	@Override
	public final int compareTo(Object otherObj) {
		// Throws ClassCastException if the other object is not a NavItem.
		NavItem other = (NavItem) otherObj;
		int result = 0;

		// Lower sortOrder sorts first. Items with equal sortOrder are never reported as equal.
		if (this.sortOrder < other.sortOrder) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}
}
