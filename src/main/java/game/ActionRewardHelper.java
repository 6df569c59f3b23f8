/*
 * Keeps the list of action rewards as a JSON array in a file under the offer directory and answers
 * queries against it. Each public method that gets past its null check first reloads the shared
 * static vector from the file, then scans it in order. The methods that change data rewrite the
 * whole file through serialize. A read or parse failure leaves the vector empty or only partly
 * filled instead of throwing.
 */
package game;

import android.content.Context;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Utils;

public final class ActionRewardHelper {
    private final static File storageFile = new File(OfferManager.v4Dir, "action_info");
    /**
     * Shared cache that loadActions refills in place; it must hold only ActionReward elements, as
     * the raw casts assume.
     */
    private static Vector actions;

    /**
     * Copies each record's fields into its own JSON object, creating one for records built without
     * JSON. A put that throws skips only that record. Null or empty input gives an empty array.
     */
    private static String serialize(Vector actions) {
        JSONArray actionArray = new JSONArray();

        if (actions != null && actions.size() > 0) {
            ActionReward action;
            Iterator it = actions.iterator();

            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                action = (ActionReward) it.next();

                try {
                    if (action.json == null) {
                        action.json = new JSONObject();
                    }

                    action.json.put("pkg", action.packageName);
                    action.json.put("app_pkg", action.appPackageName);
                    action.json.put("action", action.action);
                    action.json.put("isComplete", action.complete);
                    action.json.put("incentive_value", action.incentiveValue);
                    actionArray.put(action.json);
                } catch (JSONException e) {
                }
            }
        }

        return actionArray.toString();
    }

    /**
     * The do-while moves forward until a record matches this app's package and is already
     * complete, and returns that first match. It returns null if none matches.
     */
    public static ActionReward findCompletedAction(MainActivity activity) {
        loadActions();

        if (actions != null && actions.size() > 0) {
            Iterator it = actions.iterator();

            ActionReward action;
            do {
                if (!it.hasNext()) {
                    return null;
                }

                action = (ActionReward) it.next();
            } while (!action.appPackageName.equals(activity.getPackageName()) || !action.complete);

            return action;
        } else {
            return null;
        }
    }

    private static void loadActions() {
        // The vector is cleared rather than replaced, so the same instance stays in use across
        // calls.
        if (actions == null) {
            actions = new Vector();
        } else {
            actions.clear();
        }

        try {
            String json = Utils.readCompressedFile(storageFile);
            if (json != null) {
                parseActions(json, actions);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Only records whose packageName equals the context package and that are not yet complete are
     * flipped. The file is rewritten once for each record flipped, so two matches mean two writes.
     */
    public static void markCompleted(Context context, String actionName) {
        if (actionName == null) {
            return;
        }

        loadActions();

        if (actions != null && actions.size() > 0) {
            Iterator it = actions.iterator();

            while (it.hasNext()) {
                ActionReward action = (ActionReward) it.next();

                if (action.packageName.equals(context.getPackageName()) && !action.complete && actionName.equals(action.getAction())) {
                    action.complete = true;
                    Utils.writeFile(storageFile, serialize(actions));
                }
            }
        }
    }

    /**
     * Appends without a duplicate check, so adding the same action twice stores two records.
     */
    public static void addAction(String pkg, String appPkg, String action, String rewardValue) {
        if (action == null) {
            return;
        }

        loadActions();

        if (actions != null) {
            actions.add(new ActionReward(pkg, appPkg, action, rewardValue));
            Utils.writeFile(storageFile, serialize(actions));
        }
    }

    /**
     * The target is cleared only after the text parses as an array, so malformed text leaves it as
     * the caller left it. A bad element partway through stops parsing and keeps the records before
     * it.
     */
    private static void parseActions(String str, Vector resultVector) {
        if (str == null || resultVector == null) {
            return;
        }

        try {
            JSONArray actionArray = new JSONArray(str);
            int actionCount = actionArray.length();
            resultVector.clear();

            for (int i = 0; i < actionCount; ++i) {
                JSONObject actionJson = actionArray.getJSONObject(i);
                ActionReward action = new ActionReward(actionJson);
                resultVector.add(action);
            }
        } catch (JSONException e) {
            return;
        }
    }

    /**
     * True only when a completed record has this app package and exactly this action name.
     */
    public static boolean hasCompletedAction(Context context, String actionName) {
        loadActions();

        if (actions != null && actions.size() > 0 && actionName != null) {
            Iterator it = actions.iterator();

            while (it.hasNext()) {
                ActionReward action = (ActionReward) it.next();

                if (action.appPackageName.equals(context.getPackageName()) && actionName.equals(action.getAction()) && action.complete) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Scans the whole list and remembers the last record that matches this app package and action,
     * then removes only that one and rewrites the file. For example, if records 1 and 3 match,
     * record 3 goes. With no match nothing is written.
     */
    public static void removeAction(Context context, String actionName) {
        if (actionName == null) {
            return;
        }

        loadActions();
        if (actions != null && actions.size() > 0) {
            ActionReward target = null;
            Iterator it = actions.iterator();

            while (true) {
                ActionReward action;
                do {
                    if (!it.hasNext()) {
                        if (target != null) {
                            actions.remove(target);
                            Utils.writeFile(storageFile, serialize(actions));
                        }
                        return;
                    }

                    action = (ActionReward) it.next();
                } while (!action.appPackageName.equals(context.getPackageName()) || !actionName.equals(action.getAction()));

                target = action;
            }
        }
    }
}
