package theme;

import app.device.SharedPrefs;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Reads the themed colors. Each accessor passes the bundled color resource as
 * the default value together with the color's preference key.
 */
public final class ThemeColors {

    /**
     * The bundled resource is read on every call, even when a stored value replaces it.
     */
    public static int primaryColor() {
        int value = Utils.getIntegerResource(R.color.FI_Color);
        return SharedPrefs.getInt(value, "primary_color");
    }

    public static int secondaryColor() {
        int value = Utils.getIntegerResource(R.color.FI_Color_Secondary);
        return SharedPrefs.getInt(value, "secondary_color");
    }

    /**
     * The accent set against the primary colour (bar titles, tab indicators): the secondary colour.
     */
    public static int getAccentColor() {
        return secondaryColor();
    }

    public static int buttonTextColor() {
        int value = Utils.getIntegerResource(R.color.button_text_color);
        return SharedPrefs.getInt(value, "button_text_color");
    }

    public static int actionBarColor() {
        int value = Utils.getIntegerResource(R.color.action_bar_color);
        return SharedPrefs.getInt(value, "action_bar_color");
    }

    public static int actionBarTextColor() {
        int value = Utils.getIntegerResource(R.color.action_bar_text_color);
        return SharedPrefs.getInt(value, "action_bar_text_color");
    }

    public static int buttonColor() {
        int value = Utils.getIntegerResource(R.color.button_color);
        return SharedPrefs.getInt(value, "button_color");
    }

    public static int dialogHeaderColor() {
        int value = Utils.getIntegerResource(R.color.dialog_header_color);
        return SharedPrefs.getInt(value, "dialog_header_color");
    }

    public static int sectionHeaderColor() {
        int value = Utils.getIntegerResource(R.color.section_header_color);
        return SharedPrefs.getInt(value, "section_header_color");
    }

    /**
     * The preference key carries a _color suffix that the resource name lacks; this method is the
     * only place pairing the two.
     */
    public static int loginMenuItemColor() {
        int value = Utils.getIntegerResource(R.color.login_menu_item);
        return SharedPrefs.getInt(value, "login_menu_item_color");
    }

    /**
     * Text color keys differ from the FI_ resource names, so renaming either side means changing
     * only this pairing.
     */
    public static int primaryTextColor() {
        int value = Utils.getIntegerResource(R.color.FI_Primary_Text);
        return SharedPrefs.getInt(value, "primary_text_color");
    }

    public static int secondaryTextColor() {
        int value = Utils.getIntegerResource(R.color.FI_Secondary_Text);
        return SharedPrefs.getInt(value, "secondary_text_color");
    }

    /**
     * Screen background, white unless the bank sets its own.
     */
    public static int getBackgroundColor() {
        int value = Utils.getIntegerResource(R.color.FI_Background);
        return SharedPrefs.getInt(value, "background_color");
    }

    /**
     * Text on the screen background, black unless the bank sets its own.
     */
    public static int getTextColor() {
        int value = Utils.getIntegerResource(R.color.FI_Text);
        return SharedPrefs.getInt(value, "text_color");
    }

    /** The tabs' background: the bar's colour. */
    public static int tabBackgroundColor() {
        return actionBarColor();
    }

    /** The selected tab's indicator and text: the secondary colour. */
    public static int tabIndicatorColor() {
        return secondaryColor();
    }

    /**
     * Icons take the bank's primary colour.
     */
    public static int iconTint() {
        return primaryColor();
    }
}
