package com.obdenix.kozhin_lib_k.functions_k;

import java.lang.reflect.Field;

/**
 * Finds a private field by the simple name of its type, for fields whose names differ between mappings.
 */
public class FieldAccessor_k {

    public static Field getField(Class<?> owner, String typeName) throws NoSuchFieldException {
        return getField(owner, typeName, 1);
    }

    /**
     * @return the n-th (1-based) declared field of owner whose type's simple name is typeName
     */
    public static Field getField(Class<?> owner, String typeName, int n) throws NoSuchFieldException {
        int found = 0;
        for (Field field : owner.getDeclaredFields()) {
            if (field.getType().getSimpleName().equals(typeName) && ++found == n) return field;
        }
        throw new NoSuchFieldException(owner.getName() + " has no field number " + n + " of type " + typeName);
    }
}
