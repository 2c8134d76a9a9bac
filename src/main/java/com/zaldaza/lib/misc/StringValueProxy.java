package com.zaldaza.lib.misc;

import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.models.ValueProxyAdapter;

/**
 * A value proxy that extracts the presentation string of the object, or its
 * toString value
 *
 * @param <T> the type of the object
 */
public class StringValueProxy<T> extends ValueProxyAdapter<T, Object>
{
    @Override
    public Object extract(T object)
    {
        if (object == null)
        {
            return "";
        }
        if (object instanceof TextPresentable)
        {
            return ((TextPresentable) object).getPresentationString();
        }
        return object.toString();
    }
}
