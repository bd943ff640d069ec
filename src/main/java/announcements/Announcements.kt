package announcements

/** What a drag and drop list says to the user of an accessibility service when an item is grabbed. */
class Announcements(var text: String? = null)
