/*
 * Static type checks that report a mismatch by throwing ValidationException.
 */
package com.zaldaza.lib.validation;

public class ValidationUtil {

    public static void assertType(final Object o, final Class<?> type, final String errorPrefix, final String variableName) throws ValidationException {
        if (!isOfType(o, type)) {
            // Example message: "Load: size should be of type class java.lang.Integer, not null".
            throw new ValidationException(String.format("%s: %s should be of type %s, not %s", errorPrefix, variableName, type, getClass(o)));
        }
    }

    /**
     * A null type matches only a null object; a non-null type requires an instance, so a null
     * object fails.
     */
    public static boolean isOfType(final Object o, final Class<?> type) {
        if (type != null && !type.isInstance(o)) {
            return false;
        }
        if (type == null && o != null) {
            return false;
        }
        return true;
    }

    public static Class<?> getClass(final Object o) {
        return o == null ? null : o.getClass();
    }
}
