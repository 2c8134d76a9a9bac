/*
 * Base FJMLEvaluator that supplies default hooks: a no-op parseBegin, a plain MetaData, and an
 * expression-result step that reformats numeric strings with an FJNumberFormatter. Subclasses
 * supply only command evaluation.
 */
package com.zaldaza.lib.fjml;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.fjml.FJMLParser.FJMLEvaluator;
import com.zaldaza.lib.fjml.FJMLParser.MetaData;
import com.zaldaza.lib.gui.numberfields.FJNumberFormatter;

//-----------------------------------------------------------------------------

public abstract class AbstractFJMLEvaluator implements FJMLEvaluator {

    private FJNumberFormatter formatter;

    public AbstractFJMLEvaluator() {
    }

    /**
     * A null argument is ignored, so the formatter cannot be cleared back to the application
     * default.
     */
    public void setNumberFormatter(FJNumberFormatter f) {
        if (f != null) {
            formatter = f;
        }
    }

    /**
     * On first use this falls back to the application-wide formatter and caches it for later
     * calls.
     */
    public FJNumberFormatter getNumberFormatter() {
        if (formatter == null) {
            formatter = ApplicationInfo.getApplication().getFormatter();
        }
        return formatter;
    }

    @Override
    public void parseBegin(MetaData parseMetaData) {
    }

    @Override
    public MetaData createMetaData() {
        return new MetaData();
    }


    @Override
    public String processExpressionResult(String result, MetaData meta) {
        return formatIfFloatingPoint(result);
    }

    /**
     * Double.valueOf accepts inputs such as "3.5", "2" or "1e3", and all of these are reformatted.
     * Text that does not parse, such as "abc", is returned unchanged.
     */
    public String formatIfFloatingPoint(String val) {
        // if a floating point number, format it for display
        Double v;
        try {
            v = Double.valueOf(val);
        } catch (NumberFormatException ex) {
            return val;
        }
        return getNumberFormatter().formattedDouble(v);
    }

}
