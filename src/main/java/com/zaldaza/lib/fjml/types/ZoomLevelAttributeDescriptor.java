/*
 * Reads and writes ZoomLevel-valued attributes through the percentage text of ZoomLevel, such as
 * "150%", with z100 as the default.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.fjml.types.enumerations.ZoomLevel;

/**
 * TypedAttribute descriptor for attributes whose values are <code>ZoomLevel</code>s, uses
 * type-specific <code>getTypeDefault()</code>
 */
public class ZoomLevelAttributeDescriptor extends AttributeDescriptor<ZoomLevel> {

    public ZoomLevelAttributeDescriptor(String pathToParent, String name) {
        super (pathToParent, name);
    }

    public ZoomLevelAttributeDescriptor(String pathToParent, String name, ZoomLevel _default) {
        super(pathToParent, name, _default);
    }

    @Override
    protected ZoomLevel valueOf(String strval) {
        // ZoomLevel.fromString maps unrecognised text to z100, so this never returns null.
        return ZoomLevel.fromString(strval);
    }

    @Override
    protected String stringValue(ZoomLevel value) {
        return ZoomLevel.toString(value);
    }

    @Override
    protected ZoomLevel getTypeDefault() {
        return ZoomLevel.z100;
    }
}
