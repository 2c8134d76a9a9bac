/*
 * Default ValueProxy whose extract returns null and whose install does nothing; asTableColumn
 * wraps the proxy in a headed table column.
 */
package com.zaldaza.lib.models;

import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.i18n.DictKey;

public abstract class ValueProxyAdapter<T, U> implements ValueProxy<T, U>
{

    public U extract(T object)
    {
        return null;
    }

    public void install(T object, U value)
    {
    }

    public FJTable.FJTableColumn<T> asTableColumn(DictKey name)
    {
        FJTable.FJTableColumn<T> col = new FJTable.FJTableColumn<>(this);
        col.setHeaderValue(name);
        return col;
    }

}
