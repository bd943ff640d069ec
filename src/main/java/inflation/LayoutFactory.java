package inflation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Inflater factory installed on tablets. It creates the framework views named without a package
 * (TextView, ImageView, WebView, ...) through a cache of their constructors, and leaves every other
 * name to the inflater by returning null.
 */
public class LayoutFactory implements LayoutInflater.Factory {

    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.view."};
    private static final Class<?>[] SIGNATURE = {Context.class, AttributeSet.class};
    private static final Map<String, Constructor<? extends View>> constructors = new HashMap<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A dot means a fully qualified class name; returning null lets the inflater create it.
        if (name.indexOf('.') != -1) {
            return null;
        }
        // Prefixes are tried in order, so TextView resolves under android.widget before
        // android.view.
        for (String prefix : PREFIXES) {
            try {
                return constructorFor(prefix + name).newInstance(context, attrs);
            } catch (ClassNotFoundException e) {
                // Not in this package: try the next one.
            } catch (Exception e) {
                // Any other failure, such as a non-View class or no (Context, AttributeSet)
                // constructor, falls back to the inflater.
                return null;
            }
        }
        return null;
    }

    /**
     * Synchronized because the static cache is shared by every instance. Classes that are not
     * found are never cached, so a miss is retried on each call.
     */
    private static synchronized Constructor<? extends View> constructorFor(String className)
            throws ClassNotFoundException, NoSuchMethodException {
        Constructor<? extends View> constructor = constructors.get(className);
        if (constructor == null) {
            constructor = Class.forName(className).asSubclass(View.class).getConstructor(SIGNATURE);
            constructors.put(className, constructor);
        }
        return constructor;
    }
}
