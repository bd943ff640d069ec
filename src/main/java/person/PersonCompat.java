/*
 * Immutable snapshot of a person's name, icon, URI, key and bot/important flags. A mutable Builder
 * is filled before construction, and a Converter maps to and from the platform android.app.Person.
 * Going to Person copies every field and rebuilds the platform icon from the IconCompat. Coming
 * from Person reads each getter into a Builder and then constructs from it.
 */
package person;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonCompat {
    public final boolean bot;
    public final IconCompat icon;
    public final boolean important;
    public final String key;
    public final CharSequence name;
    public final String uri;

    public static final class Builder {
        public boolean bot;
        public IconCompat icon;
        public boolean important;
        public String key;
        public CharSequence name;
        public String uri;
    }

    public static final class Converter {
        /**
         * Sets every field on a fresh Person.Builder. A null icon stays null rather than being
         * converted, and the other fields pass through unchanged, nulls included.
         */
        public static Person toPerson(PersonCompat personCompat) {
            Person.Builder builder = new Person.Builder().setName(personCompat.name);
            IconCompat iconCompat = personCompat.icon;
            return builder.setIcon(iconCompat != null ? IconCompat.a_2.f(iconCompat, null) : null).setUri(personCompat.uri).setKey(personCompat.key).setBot(personCompat.bot).setImportant(personCompat.important).build();
        }

        /**
         * The result reflects the Person's values at the moment of the call; later changes to the
         * Person are not seen.
         */
        public static PersonCompat fromPerson(Person person) {
            Builder builder = new Builder();
            builder.name = person.getName();
            if (person.getIcon() != null) {
                Icon icon = person.getIcon();
                PorterDuff.Mode mode = IconCompat.DEFAULT_TINT_MODE;
                IconCompat iconCompat;
                // Resource (2), URI (4) and adaptive URI (6) icons are converted; any other type wraps the Icon itself.
                int type = IconCompat.a_2.c(icon);
                if (type == 2) {
                    iconCompat = IconCompat.a(IconCompat.a_2.b(icon), IconCompat.a_2.a(icon));
                } else if (type == 4) {
                    Uri iconUri = IconCompat.a_2.d(icon);
                    String uriString = iconUri.toString();
                    iconCompat = new IconCompat(4);
                    iconCompat.b = uriString;
                } else if (type == 6) {
                    Uri iconUri = IconCompat.a_2.d(icon);
                    String uriString = iconUri.toString();
                    iconCompat = new IconCompat(6);
                    iconCompat.b = uriString;
                } else {
                    // Type -1 marks this wrapper: the platform Icon is kept as the same object
                    // rather than being unpacked into other fields.
                    iconCompat = new IconCompat(-1);
                    iconCompat.b = icon;
                }
                builder.icon = iconCompat;
            } else {
                builder.icon = null;
            }
            builder.uri = person.getUri();
            builder.key = person.getKey();
            builder.bot = person.isBot();
            builder.important = person.isImportant();
            return new PersonCompat(builder);
        }
    }

    /**
     * Copies the builder's fields once, so later changes to the Builder do not reach this
     * instance. The icon object itself is shared by reference.
     */
    public PersonCompat(Builder builder) {
        this.name = builder.name;
        this.icon = builder.icon;
        this.uri = builder.uri;
        this.key = builder.key;
        this.bot = builder.bot;
        this.important = builder.important;
    }
}
