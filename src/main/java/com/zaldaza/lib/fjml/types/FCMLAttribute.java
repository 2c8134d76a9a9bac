/*
 * Stores an enum attribute that implements FCMLable. Values are written with toFCML and read back
 * by matching the text against all the enum's constants. The enum class is taken from the required
 * default, which reflection later uses to list the constants.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.xml.FCMLable;
import com.zaldaza.lib.xml.FJMLUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FCMLAttribute<T extends Enum<?> & FCMLable> extends AttributeDescriptor<T> {

	private Class<T> klass;
	public FCMLAttribute(String pathToParent, String name, T default_) {
		super(pathToParent, name, default_);
		// A default is required because it is the only source of the enum class.
		if (default_ == null)
			throw new IllegalArgumentException("FCMLAttribute<" + klass + "> must be instantiated with default value");
		// getDeclaringClass gives the enum type even for constants that have their own bodies.
		klass = (Class<T>) default_.getDeclaringClass();
	}

	@Override
	protected T valueOf(String strval) {
		T[] values = null;
		try {
			// Calling the static values() by reflection yields a fresh array of every constant on
			// each parse.
			Method valuesMethod = klass.getDeclaredMethod("values");
			values = (T[]) valuesMethod.invoke(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// If reflection failed, null makes get fall back to the default.
		if (values == null)
			return null;
		
		return (T) FJMLUtil.find(strval, (FCMLable[])values);
	}

	@Override
	protected String stringValue(T value) {
		return value.toFCML();
	}

	@Override
	protected T getTypeDefault() {
		// Never reached through getDefault, since the constructor rejects a null default.
		return null;
	}

}
