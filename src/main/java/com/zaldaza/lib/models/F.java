package com.zaldaza.lib.models;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.event.FJChangeEvent;
import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.event.ListenableDelegate;
import com.zaldaza.lib.fjml.types.BaseDescriptor;
import com.zaldaza.lib.fjml.types.ElementDescriptor;
import com.zaldaza.lib.fjml.types.StringAttributeDescriptor;
import com.zaldaza.lib.xml.SElement;

/**
 * A field that can be marshalled, for easy persistence into .fjml.
 *
 * @param <T> Simple type to store
 */
public class F<T> implements Listenable
{
    public static final RuntimeException NOT_IMPLEMENTED = new RuntimeException("Not implemented");

    /**
     * Creates a string field with the given XML attribute name, and an empty default value
     *
     * @param xmlAttributeName The name of the XML attribute where the string is stored in the workspace document
     *                         implementation
     * @return A string field
     */
    public static F<String> string(String xmlAttributeName)
    {
        return string(xmlAttributeName, "");
    }

    /**
     * Creates a string field with the given XML attribute name and default value
     *
     * @param xmlAttributeName The name of the XML attribute where the string is stored in the workspace document
     *                         implementation
     * @param default_         The default value for the string
     * @return a string field
     */
    public static F<String> string(String xmlAttributeName, String default_)
    {
        return new StringAttributeDescriptor("", xmlAttributeName, default_).toField();
    }

    /**
     * listens to the fields for FJChangeEvents
     *
     * @param delegate  The delegate that will be informed of changes
     * @param allFields The fields to listen to
     */
    public static void listen(final EventDelegate<FJChangeEvent> delegate, F<?>... allFields)
    {
        for (F<?> field : allFields)
        {
            field.getDelegate().add(delegate);
        }
    }

    private T value;
    private Boolean isTypeListenable;
    private SubTypeHandler subTypeHandler;

    private final EventDelegate<FJChangeEvent> delegate = new EventDelegate<>();


    private final BaseDescriptor<T> xml;

    public F()
    {
        this(null);
    }

    /**
     * Creates a field
     *
     * @param xmlDescriptor The XML descriptor where the value is persisted in the workspace XML
     */
    public F(BaseDescriptor<T> xmlDescriptor)
    {
        this(xmlDescriptor, false);
    }

    /**
     * Creates a field
     *
     * @param xmlDescriptor The XML descriptor where the value is persisted in the workspace XML
     * @param notifyLater   Currently unused
     */
    public F(BaseDescriptor<T> xmlDescriptor, boolean notifyLater)
    {
        this.xml = xmlDescriptor;
    }

    /**
     * Sets the value of the field. Adds to and removes from listeners if the value is listenable
     *
     * @param newValue The new value
     */
    public void set(T newValue)
    {

        T oldValue = this.value;

        if (oldValue == newValue)
        {
            return;
        }

        // Whether the type is listenable is decided once, from the first non-null value, and stays
        // cached. A later value of another class is assumed to match.
        if (this.isTypeListenable == null && newValue != null)
        {
            this.isTypeListenable = newValue instanceof Listenable;
        }

        // Moves the shared handler from the old value to the new one, so inner changes come
        // through as events from this field.
        if (this.isTypeListenable != null && this.isTypeListenable)
        {
            if (oldValue != null)
            {
                ((Listenable) oldValue).getDelegate().remove(getSubTypeHandler());
            }

            if (newValue != null)
            {
                ((Listenable) newValue).getDelegate().add(getSubTypeHandler());
            }
        }

        this.value = newValue;

        // Listeners see the new value already stored. The handler dispatches with cause null, and
        // isValueChange is false for values that compare equal.
        this.delegate.dispatch(new FieldChangeEvent(this, oldValue, newValue, null));
    }

    /**
     * Goes through set, so listeners are notified before the old value is returned.
     */
    public T getAndSet(T newValue)
    {
        T oldValue = this.value;
        set(newValue);
        return oldValue;
    }

    /*
     * Uses the XML descriptor to get the value
     */
    public void set(SElement e)
    {

        if (this.xml instanceof ElementDescriptor)
        {
            if (e == null)
            {
                set((T) null);
            }
            else
            {
                set(((ElementDescriptor<T>) this.xml).valueOf(e));
            }
            return;
        }

        throw NOT_IMPLEMENTED;
    }

    /**
     * Obtains the value
     *
     * @return the value
     */
    public T get()
    {
        return this.value;
    }

    /**
     * Tells whether the field is storing null (i.e., not a real value)
     *
     * @return true for a null value
     */
    public boolean isNull()
    {
        return this.get() == null;
    }

    /**
     * Obtains the delegate that dispatches changes to this field
     *
     * @return the delegate
     */
    public ListenableDelegate<FJChangeEvent> getDelegate()
    {
        return this.delegate.getListenOnly();
    }

    /**
     * Read the field from the given element
     *
     * @param element Element containing attribute that needs to be read to field
     * @return True if this field was set using an XML Descriptor, otherwise False
     */
    public boolean read(SElement element)
    {
        if (this.xml == null)
        {
            return false;
        }
        this.value = this.xml.get(element);
        return true;
    }

    /**
     * Write the field to an element
     *
     * @param element Element that attribtes are written to
     * @return True if this field was set using an XML Descriptor, otherwise False
     */
    public boolean write(SElement element)
    {
        if (this.xml == null)
        {
            return false;
        }
        this.xml.set(element, this.value);

        return true;
    }

    /**
     * Obtains the sub-type change handler, creating it lazily
     */
    protected SubTypeHandler getSubTypeHandler()
    {
        if (this.subTypeHandler == null)
        {
            this.subTypeHandler = new SubTypeHandler();
        }
        return this.subTypeHandler;
    }

    protected class SubTypeHandler implements FJEventListener<FJChangeEvent>
    {
        public void fjEvent(FJChangeEvent event)
        {
            // Forwards an inner change as a field event whose old and new values are the same
            // object, with the inner event as its cause.
            F.this.delegate.dispatch(new FieldChangeEvent(F.this, F.this.value, F.this.value, event));
        }
    }


    /**
     * An event for changes to a field Change is cause by either the value changing, or some listenable change within
     * the value.
     */
    public static class FieldChangeEvent extends FJChangeEvent
    {
        private final Object previousValue;
        private final Object newValue;
        private final boolean valueChange;

        public FieldChangeEvent(F<?> field, Object previousValue, Object newValue, FJChangeEvent cause)
        {
            super(field, cause);
            this.previousValue = previousValue;
            this.newValue = newValue;
            // Null-aware equality decides isValueChange, so two equal but distinct values give
            // false.
            this.valueChange = !StringUtil.areEqual(previousValue, newValue);
        }

        public boolean isValueChange()
        {
            return this.valueChange;
        }

        public Object getPreviousValue()
        {
            return this.previousValue;
        }

        public Object getNewValue()
        {
            return this.newValue;
        }
    }
}
