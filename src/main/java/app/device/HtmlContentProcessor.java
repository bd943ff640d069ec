/*
 * Prepares an HtmlContainer message for display. It replaces the @fiid@ and @guid@ placeholders
 * with the institution id and the session user id, and it reads an aspect ratio from a
 * data-aspect-height attribute. Both results are computed lazily once and kept in fields.
 * getAspectRatio calls getProcessedHtml first, so the ratio is read from the substituted HTML.
 */
package app.device;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.registry.SessionState;

public final class HtmlContentProcessor {
    /**
     * Matches a single- or double-quoted decimal such as data-aspect-height="0.35", and group 1
     * holds the number.
     */
    public static final Pattern ASPECT_PATTERN = Pattern.compile("data-aspect-height=[\"'](\\d+\\.?\\d*)[\"']");
    public final HtmlContainer htmlContainer;
    public boolean hasHtmlContainer;
    public String processedHtml;
    public Double aspectRatio;

    public HtmlContentProcessor(HtmlContainer htmlContainer) {
        this.htmlContainer = htmlContainer;
        this.hasHtmlContainer = htmlContainer != null;
    }

    public String getProcessedHtml() {
        // With no container, processedHtml stays null, so this check runs again on every call and
        // still gives null.
        if (processedHtml == null) {
            processedHtml = htmlContainer != null ? processHtmlWithReplacements() : null;
        }
        return processedHtml;
    }

    private String processHtmlWithReplacements() {
        String guid = SessionState.getInstance().userId;
        String fiid = Utils.replaceDiPrefix(Utils.getStringOrNull(R.string.fiid));

        // String.replace throws NullPointerException when the fiid or the session userId is null.
        return htmlContainer.getHtmlMessage()
                .replace("@fiid@", fiid)
                .replace("@guid@", guid);
    }

    public double getAspectRatio() {
        getProcessedHtml();
        if (aspectRatio == null) {
            aspectRatio = extractAspectRatio(processedHtml);
        }
        return aspectRatio;
    }

    /**
     * The result is 0.4 when the HTML is null, has no match, cannot be parsed or gives a ratio
     * above 0.5. For example, "0.3" gives 0.3 and "0.8" gives 0.4, and 0 is accepted.
     */
    private double extractAspectRatio(String html) {
        double defaultRatio = 0.4;
        if (html == null) {
            return defaultRatio;
        }

        Matcher matcher = ASPECT_PATTERN.matcher(html);
        String ratioStr = matcher.find() ? matcher.group(1) : "";

        if (ratioStr.isEmpty()) {
            return defaultRatio;
        }

        try {
            double ratio = Double.parseDouble(ratioStr);
            return ratio <= 0.5 ? ratio : defaultRatio;
        } catch (NumberFormatException e) {
            return defaultRatio;
        }
    }
}
