package actions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the actions a push message carries: a JSON array of {"type", "target"} objects, where a
 * "navigate" action names the navigation feature to open.
 */
public final class ActionParser {

    /** One action of a push message. */
    public static final class Action {
        public final String type;
        public final String target;

        public Action(String type, String target) {
            this.type = type;
            this.target = target;
        }
    }

    private ActionParser() {
    }

    /** The actions in order; text that is no such array gives none. */
    public static List<Action> parse(String actions) {
        // An element that is no object stops the loop; the actions read before it are still
        // returned.
        List<Action> parsed = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(actions);
            for (int i = 0; i < array.length(); i++) {
                JSONObject action = array.getJSONObject(i);
                // A missing "type" or "target" reads as "", never null.
                parsed.add(new Action(action.optString("type"), action.optString("target")));
            }
        } catch (JSONException e) {
            // Failure is only logged, so callers always get a list, possibly empty.
            logging.AppLogger.log("ActionParser: no actions in %s", actions);
        }
        return parsed;
    }
}
