/*
 * A checked exception for validation failures that can render itself as a stack-trace string
 * through Log, or as a ValidationError element whose text is the message.
 */
package com.zaldaza.lib.validation;

import com.zaldaza.lib.logging.Log;
import com.zaldaza.lib.xml.SElement;

public class ValidationException extends Exception {

    public ValidationException(final String errMsg) {
        super(errMsg);
    }

    public String toStackString() {
        return Log.stackTrace(this);
    }

    public SElement getElement() {
        SElement e = new SElement("ValidationError");
        e.setText(this.getMessage());
        return e;
    }
}
