/*
 * Describes one scriptable property, taken either from a public field annotated with ScriptMethod
 * or from a group of getter and setter methods. evaluateAsPropertyAcessor classifies single
 * methods by name and signature. TypeDoc groups the results by property name and passes each group
 * to the list constructor, which merges them into one entry. toHTML then renders the type, the
 * name, the access mode and the description.
 */
package com.zaldaza.lib.apis.docs;

import com.zaldaza.lib.apis.ScriptMethod;
import com.zaldaza.lib.apis.ScriptType;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.FJHTML;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PropertyDoc {

    public static final Color ACCESS_COLOR = Color.gray;
    private String name;
    private Class<?> type;
    private ScriptMethod meta;
    private DictKey doc;
    private boolean writable;
    private boolean readable;

    protected PropertyDoc() {
    }

    /**
     * A public field can be both read and assigned, so it is marked read/write without further
     * checks.
     */
    public PropertyDoc(Field field) {
        this.name = field.getName();
        this.type = field.getType();
        this.readable = true;
        this.writable = true;
        this.meta = field.getAnnotation(ScriptMethod.class);
        this.doc = MethodDoc.getDocKey(name, meta, field.getDeclaringClass());
    }

    /**
     * Name and type come from the first accessor in the list. readable and writable become true if
     * any accessor is a getter or a setter. The doc key and meta come from the first accessor that
     * carries ScriptMethod, and the key uses the property name such as "size" rather than the
     * method name. If no accessor is annotated, meta stays null and isScriptable reports false.
     */
    public PropertyDoc(
        List<AccessorEvaluation> accessors,
        ScriptType declaringClassMeta
    ) {
        for (AccessorEvaluation ae : accessors) {
            if (name == null) this.name = ae.name;
            if (type == null) this.type = ae.type;
            if (ae.getter) readable = true;
            if (ae.setter) writable = true;
            if (doc == null) {
                ScriptMethod meta = ae.method.getAnnotation(ScriptMethod.class);
                if (meta != null) {
                    this.doc = MethodDoc.getDocKey(name, meta, ae.method.getDeclaringClass());
                    this.meta = meta;
                }
            }
        }
    }

    public boolean isScriptable() {
        return meta != null;
    }

    public String toHTML() {
        StringBuilder doc = new StringBuilder();
        doc.append(FJHTML.font(MethodDoc.getScriptingClassName(type), MethodDoc.TYPE_COLOR)).append(" ");
        doc.append(FJHTML.font(FJHTML.bold(getScriptingName()), MethodDoc.NAME_COLOR)).append(" ");
        doc.append(FJHTML.font(writable ? "[read/write]" : " [readonly]", ACCESS_COLOR));
        doc.append(FJHTML.br(1));
        doc.append(MethodDoc.renderDescriptionToHTML(getDescription()));
        return doc.toString();

    }

    public String getScriptingName() {
        return name;
    }

    /**
     * Same visibility rule as MethodDoc: no key gives an empty string, and an undefined key shows
     * only in developer mode.
     */
    public String getDescription() {
        if (doc == null) return "";
        if ((!doc.isDefined()) && (!ApplicationInfo.isDeveloper())) return "";
        return doc.lookup();
    }

    /**
     * Only the name prefix decides the role. "getSize" gives getter "size", "setSize" gives setter
     * "size", and "isOpen" gives getter "open". A method with no such prefix keeps its name but is
     * neither getter nor setter, so it reaches the final return null.
     */
    public static AccessorEvaluation evaluateAsPropertyAcessor(Method m) {
        String name = m.getName();
        boolean getter = false;
        boolean setter = false;
        boolean isMethod = false;
        if (name.startsWith("get")) {
            name = name.substring(3);
            getter = true;
        } else if (name.startsWith("set")) {
            name = name.substring(3);
            setter = true;
        } else if (name.startsWith("is")) {
            name = name.substring(2);
            getter = true;
            isMethod = true;
        }
        // A bare "get", "set" or "is" leaves no property name, so it is rejected here.
        if (name.isEmpty()) return null;
        name = StringUtil.lowerCaseFirstChar(name);
        Class<?> returnType = m.getReturnType();
        Class<?>[] argTypes = m.getParameterTypes();
        if (getter) {
            if (argTypes.length != 0) return null;
            if (returnType == null) return null;
            // An "is" getter counts only when it returns boolean or Boolean. "isOpen" returning
            // int yields null.
            if (isMethod && (returnType != Boolean.class && returnType != boolean.class)) return null;
            return new AccessorEvaluation(m, name, returnType, true, false);
        } else if (setter) {
            if (argTypes.length != 1) return null;
            // A setter must take exactly one argument and return void, and its property type is
            // that argument's type. "setSize(int)" gives type int.
            if (returnType != null && returnType != void.class) return null;
            return new AccessorEvaluation(m, name, argTypes[0], false, true);
        }
        return null;
    }

    public static class AccessorEvaluation {
        public final Method method;
        public final String name;
        public final Class<?> type;
        public final boolean getter;
        public final boolean setter;

        public AccessorEvaluation(Method method, String name, Class<?> type, boolean getter, boolean setter) {
            this.method = method;
            this.name = name;
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }
    }

    public static boolean isScriptable(Field field) {
        return field.getAnnotation(ScriptMethod.class) != null;
    }

}
