/*
 * Static entry points called from the Lua layer to manage notification categories, actions, badge
 * flags and how push titles are picked. Each method checks its Object[] argument array and throws
 * LuaError on bad input: 100 for a wrong argument type, 101 for too few arguments, 102 for bad
 * contents, and 103 for an unknown notification type. Most failure paths and successful exits are
 * logged through KonyApplication.rz().Wcz. Category, action and property data go to a new
 * ActionDatabase that each call opens and closes itself, so no database handle is kept between
 * calls. Boolean preferences are saved through AppBootstrap2.securityManager.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.Objects;

public class NotificationSettings {

    public static final Boolean ENABLED = Boolean.valueOf(true);
    public static final String LOCAL_NOTIFICATION_SHOW_BADGE_KEY = "key_local_notification_show_badge";
    public static final String PUSH_NOTIFICATION_SHOW_BADGE_KEY = "key_push_notification_show_badge";
    public static final String RESPECT_DEFAULT_PUSH_KEYS_KEY = "respect_default_push_title_and_description_keys";
    /**
     * Public static state that other code can read. It starts false and changes only when
     * pickTitleAndDescriptionFromPushPayload receives a convertible value, which is also saved
     * under RESPECT_DEFAULT_PUSH_KEYS_KEY.
     */
    public static Boolean respectDefaultPushTitleAndDescription = Boolean.valueOf(false);
    private static final String IMAGE_KEY = "image";
    private static final String VISIBLE_ON_KEY = "visibleOn";
    private static final String CATEGORY_ID_KEY = "categoryId";
    private static final String ACTIONS_KEY = "actions";
    private static final String PROPERTIES_KEY = "properties";
    private static final String CATEGORIES_KEY = "categories";
    private static final String LOG_TAG = "KonyNotificationSettingsManager";
    private static final String PSP_CONFIG_KEY = "pspConfig";
    private static final String EMPTY_KEY = "";
    private static final String LABEL_KEY = "label";
    private static final String PUSH_NOTIFICATION_TYPE = "pushNotification";
    private static final String LOCAL_NOTIFICATION_TYPE = "localNotification";

    /**
     * Expects args[0] to be a table with a String categoryId and an optional "actions" list. Each
     * action ID is checked and duplicates are dropped. The IDs are joined as "id:" pieces and
     * stored against the category through ActionDatabase.onAttribute. The result is a one-element
     * array holding a new table that contains only categoryId.
     */
    public static Object[] createCategory(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (args != null && args.length >= 1) {
            Object arg = args[0];
            if (!(arg instanceof LuaTable)) {
                KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createCategory  via invalid luatable");
                throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.createCategory()");
            } else {
                LuaTable table = (LuaTable)arg;
                Object categoryId = table.getTable("categoryId");
                if (!(categoryId instanceof String)) {
                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createCategory  via invalid category id");
                    throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.createCategory()");
                } else {
                    Object actions = table.getTable("actions");
                    if (actions instanceof LuaTable) {
                        LuaTable actionsTable = (LuaTable)actions;
                        // A missing or empty list skips the database write, but the category is
                        // still returned as created.
                        if (actionsTable.list != null && actionsTable.list.size() > 0) {
                            // More than three actions is rejected with 102 before any entry is
                            // inspected.
                            if (actionsTable.list.size() > 3) {
                                throw new LuaError(102, "Error", "Invalid number of actions for kony.notificationsettings.createCategory()");
                            }

                            // Collects IDs in the form "a:b:". For example, actions a, b, a give
                            // "a:b:" because the repeated a fails canAppendAction.
                            StringBuffer actionIds = new StringBuffer();

                            for(int i = 0; i < actionsTable.list.size(); ++i) {
                                Object action = actionsTable.list.get(i);
                                if (!(action instanceof LuaTable)) {
                                    throw new LuaError(102, "Error", "Invalid actions input for kony.notificationsettings.createCategory()");
                                }

                                Object actionId = ((LuaTable)action).getTable("actionId");
                                if (!(actionId instanceof String)) {
                                    throw new LuaError(102, "Error", "Invalid actions input for kony.notificationsettings.createCategory()");
                                }

                                // Duplicates are skipped silently rather than raising an error.
                                if (canAppendAction(actionIds, actionId.toString())) {
                                    actionIds.append(actionId + ":");
                                }
                            }

                            // The database is opened only after every entry has passed its checks,
                            // so a bad entry leaves nothing written.
                            ActionDatabase database = new ActionDatabase();
                            database.onAttribute(categoryId, actionIds.toString());
                            database.close();
                        }
                    } else if (actions != LuaNil.nil) {
                        KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createCategory  via invalid actions input");
                        throw new LuaError(102, "Error", "Invalid actions input for kony.notificationsettings.createCategory()");
                    }

                    // The returned table echoes the category ID so the script can keep referring
                    // to it.
                    Object[] result = new Object[]{new LuaTable()};
                    ((LuaTable)result[0]).setTable("categoryId", categoryId);
                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createCategory ");
                    return result;
                }
            }
        } else {
            KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createCategory  via invalid args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.createCategory()");
        }
    }

    /**
     * Returns true when actionId is not yet a whole entry in the colon-terminated buffer. An entry
     * is matched either after a colon, as ":b:" inside "a:b:", or as the buffer's prefix, because
     * the first entry has no leading colon. For example, with buffer "ab:" and id "b",
     * indexOf(":b:") is -1 and "ab:" does not start with "b:", so the method returns true and the
     * caller writes "ab:b:".
     */
    static boolean canAppendAction(StringBuffer actionIds, String actionId) {
        return actionIds.indexOf(":" + actionId + ":") == -1 && !actionIds.toString().startsWith(actionId + ":");
    }

    /**
     * Saves a badge on/off flag for one notification type. args[0] must be a String type and
     * args[1] is converted by CommonUtil.uz. "pushNotification" and "localNotification" each write
     * their own preference key.
     */
    public static void setShowBadge(Object[] args) {
        if (args != null && args.length >= 2) {
            Object showBadge = CommonUtil.uz(args[1]);
            Object type = args[0];
            // A null conversion result, or a type that is not a String, is rejected with 102. The
            // cast of showBadge below throws ClassCastException if the converted value is not a
            // Boolean.
            if (type instanceof String && showBadge != null) {
                String notificationType = (String)CommonUtil.Yz(type, 2);
                Boolean enabled = (Boolean)showBadge;
                if (Objects.equals(notificationType, "pushNotification")) {
                    AppBootstrap2.securityManager.putBoolean("key_push_notification_show_badge", enabled.booleanValue());
                } else {
                    // Any type other than the two known ones throws 103, and nothing is stored.
                    if (!Objects.equals(notificationType, "localNotification")) {
                        KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setShowBadge  invalid ");
                        throw new LuaError(103, "Error", "Invalid Notificationtype for kony.notificationsettings.setShowBadge()");
                    }

                    AppBootstrap2.securityManager.putBoolean("key_local_notification_show_badge", enabled.booleanValue());
                }

            } else {
                throw new LuaError(102, "Error", "Invalid arguments input for kony.notificationsettings.setShowBadge()");
            }
        } else {
            KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setShowBadge  via invalid args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.setShowBadge()");
        }
    }

    /**
     * Expects args[0] to be a table with a String actionId and a String label, plus an optional
     * pspConfig table that supplies image and visibleOn. The four values go to
     * ActionDatabase.onValueChanged. The result is a table holding only actionId.
     */
    public static Object[] createAction(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (args != null && args.length >= 1) {
            Object arg = args[0];
            if (!(arg instanceof LuaTable)) {
                KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createAction  via invalid luatable");
                throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.createAction()");
            } else {
                LuaTable table = (LuaTable)arg;
                Object actionId = table.getTable("actionId");
                Object label = table.getTable("label");
                if (actionId instanceof String && label instanceof String) {
                    // Default visibility of 1.0 is kept when pspConfig is absent or its visibleOn
                    // is not a Double.
                    Double visibleOn = Double.valueOf(1.0D);
                    Object image = null;
                    Object pspConfig = table.getTable("pspConfig");
                    if (pspConfig instanceof LuaTable) {
                        LuaTable pspTable = (LuaTable)pspConfig;
                        Object imageValue = pspTable.getTable("image");
                        // A nil image leaves image as null, so the database receives null instead
                        // of the Lua nil sentinel.
                        if (imageValue != LuaNil.nil) {
                            image = imageValue;
                        }

                        if (pspTable.getTable("visibleOn") instanceof Double) {
                            visibleOn = (Double)pspTable.getTable("visibleOn");
                        }
                    } else if (pspConfig != LuaNil.nil) {
                        KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createAction  via invalid pspConfig");
                        throw new LuaError(102, "Error", "Invalid pspConfig input for kony.notificationsettings.createAction()");
                    }

                    ActionDatabase database = new ActionDatabase();
                    database.onValueChanged(actionId, label, image, visibleOn);
                    database.close();
                    Object[] result = new Object[]{new LuaTable()};
                    ((LuaTable)result[0]).setTable("actionId", actionId);
                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createAction  ");
                    return result;
                } else {
                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createAction  via invalid notification id");
                    throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.createAction()");
                }
            }
        } else {
            KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.createAction  via invalid no of args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.createAction()");
        }
    }

    /**
     * Updates stored properties for one category. args[0] must be a table with a String
     * categoryId. The optional "properties" table's map is passed with the ID to
     * ActionDatabase.onUpdate. Nothing is returned.
     */
    public static void setProperties(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (args != null && args.length >= 1) {
            Object arg = args[0];
            if (!(arg instanceof LuaTable)) {
                KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setProperties  via invalid LuaTable");
                throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.setProperties()");
            } else {
                LuaTable table = (LuaTable)arg;
                Object categoryId = table.getTable("categoryId");
                if (!(categoryId instanceof String)) {
                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setProperties  via categoryId");
                    throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.setProperties()");
                } else {
                    Object properties = table.getTable("properties");
                    if (properties instanceof LuaTable) {
                        LuaTable propertiesTable = (LuaTable)properties;
                        // The write runs only when propertiesTable has a non-null map and the
                        // outer argument table's map is non-empty.
                        if (propertiesTable.map != null && table.map.size() > 0) {
                            ActionDatabase database = new ActionDatabase();
                            database.onUpdate(propertiesTable.map, categoryId);
                            database.close();
                        }
                    } else if (properties != LuaNil.nil) {
                        KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setProperties  via invalid properties Values");
                        throw new LuaError(102, "Error", "Invalid properties input for kony.notificationsettings.setProperties()");
                    }

                    KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setProperties ");
                }
            }
        } else {
            KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.setProperties  via invalid args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.setProperties()");
        }
    }

    /**
     * Converts args[0] with CommonUtil.uz. A non-null result is cast to Boolean, held in the
     * static field and saved. A null result leaves both the field and the stored preference
     * unchanged.
     */
    public static void pickTitleAndDescriptionFromPushPayload(Object[] args) {
        if (args != null && args.length >= 1) {
            Object respect = CommonUtil.uz(args[0]);
            if (respect != null) {
                respectDefaultPushTitleAndDescription = (Boolean)respect;
                AppBootstrap2.securityManager.putBoolean("respect_default_push_title_and_description_keys", respectDefaultPushTitleAndDescription.booleanValue());
            }

        } else {
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.pickTitleAndDescriptionFromPushPayload()");
        }
    }

    /**
     * Expects args[0] to hold a "categories" table with a non-empty list of tables, each with a
     * String categoryId. ActionDatabase.onRemove is called for each ID in list order. Checking and
     * writing are interleaved: if the third entry is bad, the first two have already been passed
     * to onRemove before the 102 error.
     */
    public static void registerCategory(Object[] args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        if (args != null && args.length >= 1) {
            Object arg = args[0];
            if (!(arg instanceof LuaTable)) {
                KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.registerCategory  via invalid LuaTable");
                throw new LuaError(100, "Error", "Invalid type of arguments for kony.notificationsettings.registerCategory()");
            } else {
                LuaTable table = (LuaTable)arg;
                if (table.getTable("categories") instanceof LuaTable) {
                    LuaTable categories = (LuaTable)table.getTable("categories");
                    if (categories.list != null && categories.list.size() > 0) {
                        ActionDatabase database = new ActionDatabase();

                        for(int i = 0; i < categories.list.size(); ++i) {
                            Object category = categories.list.get(i);
                            if (!(category instanceof LuaTable)) {
                                // The database is closed by hand before each throw, since no
                                // finally block would release it.
                                database.close();
                                throw new LuaError(102, "Error", "Invalid categories input for kony.notificationsettings.registerCategory()");
                            }

                            Object categoryId = ((LuaTable)category).getTable("categoryId");
                            if (!(categoryId instanceof String)) {
                                database.close();
                                throw new LuaError(102, "Error", "Invalid categories input for kony.notificationsettings.registerCategory()");
                            }

                            database.onRemove(categoryId);
                        }

                        // On success the shared handle is closed once, after the whole list has
                        // been processed.
                        database.close();
                        KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.registerCategory  ");
                        return;
                    } else {
                        // An empty list is an error here, unlike an empty actions list in
                        // createCategory.
                        throw new LuaError(102, "Error", "Invalid categories input for kony.notificationsettings.registerCategory()");
                    }
                } else {
                    // A missing or non-table categories value is rejected with 102, without a log
                    // line.
                    throw new LuaError(102, "Error", "Invalid categories input for kony.notificationsettings.registerCategory()");
                }
            }
        } else {
            KonyApplication.rz().Wcz(1, "KonyNotificationSettingsManager", " EXIT kony.notificationSettings.registerCategory  via invalid args");
            throw new LuaError(101, "Error", "Invalid number of arguments for kony.notificationsettings.registerCategory()");
        }
    }
}
