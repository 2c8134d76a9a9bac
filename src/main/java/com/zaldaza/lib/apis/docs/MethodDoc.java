/*
 * Renders one reflected method as an HTML help entry for scripts. The constructor captures the
 * method's return type, name, parameter types, ScriptMethod annotation and dictionary key. toHTML
 * lays these out as a signature line followed by an indented description. The static helpers build
 * doc keys, name types for scripts and render descriptions, and the property and type docs reuse
 * them so that entries look alike.
 */
package com.zaldaza.lib.apis.docs;

import com.zaldaza.lib.apis.ScriptMethod;
import com.zaldaza.lib.apis.ScriptType;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.FJHTML;

import java.awt.Color;
import java.lang.reflect.Method;

public class MethodDoc {

    public static final String VOID = "void";

    public static final Color NAME_COLOR = Color.black;
    public static final Color DESCR_COLOR = Color.gray.darker();
    public static final Color ARG_NAME_COLOR = new Color(0x444444);
    public static final Color TYPE_COLOR = new Color(0x111188);

    private final Class<?> returnType;
    private final String name;
    private final Class<?>[] argTypes;
    private final ScriptMethod meta;
    /**
     * Dictionary key for the description text, built once in the constructor from the method name
     * and the annotations.
     */
    private DictKey doc;

    public MethodDoc(Method method) {
        this.returnType = method.getReturnType();
        this.name = method.getName();
        this.argTypes = method.getParameterTypes();
        this.meta = method.getAnnotation(ScriptMethod.class);
        this.doc = getDocKey(name, meta, method.getDeclaringClass());
    }


    /**
     * Argument names come from the annotation's args array, matched by position. Extra parameters
     * are shown by type only, so args {"x"} on (int, int) renders as "int x, int".
     */
    public String toHTML() {
        StringBuilder doc = new StringBuilder();
        doc.append(getReturnTypeString()).append(" ");
        doc.append(FJHTML.bold(getScriptingName()));
        doc.append("(");
        int i = 0;
        for (Class<?> argType : argTypes) {
            if (i > 0) doc.append(", ");
            doc.append(FJHTML.font(getScriptingClassName(argType), TYPE_COLOR));
            if (i < meta.args().length) {
                doc.append(" ").append(FJHTML.font(meta.args()[i], ARG_NAME_COLOR));
            }
            i++;
        }
        doc.append(")");

        doc.append(FJHTML.br(1));
        doc.append(renderDescriptionToHTML(getDescription()));
        return doc.toString();
    }

    public String getReturnTypeString() {
        if (returnType == null) return VOID;
        return getScriptingClassName(returnType);
    }

    public String getScriptingName() {
        return name;
    }

    /**
     * With no key this returns an empty string. An undefined key is hidden outside developer mode,
     * so users never see a lookup for text that was never written.
     */
    public String getDescription() {
        if (doc == null) return "";
        if ((!doc.isDefined()) && (!ApplicationInfo.isDeveloper())) return "";
        return doc.lookup();
    }

    public static String renderDescriptionToHTML(String descr) {
        if (!StringUtil.isEmpty(descr))
            return FJHTML.font("<p style='margin-left:20px'>" + descr + "</p>", DESCR_COLOR);
        return "";
    }

    /**
     * The subsection is the annotation's doc value when it is not empty, and the Java name
     * otherwise. The docroot of the declaring class's ScriptType goes before it, and it is null
     * when the class has no annotation. Both are passed to StringUtil.ensureSeparator with "." to
     * form the key.
     */
    public static DictKey getDocKey(String javaName, ScriptMethod meta, Class<?> declaringClass) {
        String subsection = javaName;
        if (meta != null && !StringUtil.isEmpty(meta.doc())) subsection = meta.doc();
        ScriptType classMeta = declaringClass == null ? null : declaringClass.getAnnotation(ScriptType.class);
        String docRoot = classMeta == null ? null : classMeta.docroot();
        return new DictKey(StringUtil.ensureSeparator(".", new String[]{docRoot, subsection}));
    }

    /**
     * The annotated name is used whenever a ScriptType is present, even if that name is empty.
     * Only classes without the annotation fall back to the simple class name.
     */
    public static String getScriptingClassName(Class<?> klass) {
        ScriptType meta = klass.getAnnotation(ScriptType.class);
        if (meta == null) return klass.getSimpleName();
        return meta.name();
    }

    public static boolean isScriptable(Method method) {
        return method.getAnnotation(ScriptMethod.class) != null;
    }

}
