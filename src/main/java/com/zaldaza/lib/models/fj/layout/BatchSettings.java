/*
 * Holds the options of a batch output job and persists them to and from a BatchSettings element.
 * The fields start with defaults, and readProperties passes each current value as the fallback, so
 * attributes missing from the element leave those values unchanged. Tile order and direction are
 * stored as enum names and fall back to ACROSS and ROWS when they are unset.
 */
package com.zaldaza.lib.models.fj.layout;

import com.zaldaza.lib.models.FJModel;
import com.zaldaza.lib.xml.FCMLable;
import com.zaldaza.lib.xml.FJMLUtil;
import com.zaldaza.lib.xml.SElement;

public class BatchSettings extends FJModel
{
    public enum TileOrder implements FCMLable
    {
        ACROSS, DOWN;

        public String toFCML()
        {
            return toString();
        }
    }

    public enum Direction implements FCMLable
    {
        COLUMNS, ROWS;

        public String toFCML()
        {
            return toString();
        }
    }

    public boolean useCurrentGroup = true;
    public boolean append = false;
    public boolean separatePages = false;
    public boolean openApplication = true;
    public boolean header = false;
    public boolean footer = false;
    public boolean commandLineBatch = false;
    public int length;
    public String name;
    public String destination;
    /**
     * Null until set or read; the getters substitute defaults, so writeProperties always stores an
     * enum name.
     */
    private TileOrder order;
    private Direction direction;

    public BatchSettings()
    {
    }

    /**
     * Field initializers run first, so attributes absent from e keep their defaults.
     */
    public BatchSettings(SElement e)
    {
        readProperties(e);
    }

    public String getElementName()
    {
        return "BatchSettings";
    }

    public void setTileOrder(TileOrder o)
    {
        order = o;
    }

    public TileOrder getTileOrder()
    {
        return order == null ? TileOrder.ACROSS : order;
    }

    public void setDirection(Direction d)
    {
        direction = d;
    }

    public Direction getDirection()
    {
        return direction == null ? Direction.ROWS : direction;
    }

    @Override
    protected void writeProperties(SElement e)
    {
        e.setBool("useCurrentGroup", useCurrentGroup);
        e.setInt("length", length);
        e.setString("name", name);
        // Uses the defaulting getter, so an unset order is written as ACROSS.
        e.setString("order", getTileOrder().toString());
        e.setString("direction", getDirection().toString());
        e.setBool("append", append);
        e.setString("destination", destination);
        e.setBool("separatePages", separatePages);
        // openApplication is stored under the attribute name launchApp, and readProperties reads
        // the same name.
        e.setBool("launchApp", openApplication);
        e.setBool("header", header);
        e.setBool("footer", footer);
        e.setBool("commandLineBatch", commandLineBatch);
    }

    @Override
    protected void readProperties(SElement e)
    {
        useCurrentGroup = e.getBool("useCurrentGroup", useCurrentGroup);
        length = e.getInt("length", length);
        name = e.getString("name", name);    
        // Only a non-null match replaces the stored order, so a missing or unmatched attribute
        // keeps the previous value.
        TileOrder order = FJMLUtil.find(e.getString("order"), TileOrder.values());
        if (order != null)
        {
            this.order = order;
        }
        Direction direction = FJMLUtil.find(e.getString("direction"), Direction.values());
        if (direction != null)
        {
            this.direction = direction;
        }
        append = e.getBool("append", append);
        destination = e.getString("destination", destination);
        separatePages = e.getBool("separatePages", separatePages);
        openApplication = e.getBool("launchApp", openApplication);
        header = e.getBool("header", header);
        footer = e.getBool("footer", footer);
        commandLineBatch = e.getBool("commandLineBatch", commandLineBatch);
    }
}
