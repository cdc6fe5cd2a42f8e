package co.alvinor.www.utils;

import co.alvinor.www.moudle.utils.encryption.SharedInfo;

/**
 * Push alias of this device (the user id), for a push service.
 * <p>
 * Stand-in for the JPush alias calls: there is no push service here, so the alias is only recorded
 * under SharedInfo "JPushSetAlias", the key MainActivity reads as the alias currently set.
 */
public class JPushAliasUtils {

    private static final String KEY_ALIAS = "JPushSetAlias";

    public static void setAlias(String alias) {
        SharedInfo.getInstance().saveValue(KEY_ALIAS, alias);
    }

    /**
     * Removes the alias if it is the one currently set.
     */
    public static void deleteAlias(String alias) {
        if (alias.equals(SharedInfo.getInstance().getValue(KEY_ALIAS, ""))) {
            SharedInfo.getInstance().saveValue(KEY_ALIAS, "");
        }
    }
}
