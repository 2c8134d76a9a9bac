/*
 * Builds the HTML help page for a class by reflection. The constructor first collects annotated
 * public fields as properties, then scans public methods. When getterSettersAsProperties is set,
 * it groups accessor methods into further properties, and the remaining annotated methods become
 * function entries. toHTML writes a title, then an Indexed section if the class implements
 * ScriptIndexed or StringIndexed, then Properties and Functions sections, and a closing rule.
 */
package com.zaldaza.lib.apis.docs;

import com.zaldaza.lib.apis.ScriptType;
import com.zaldaza.lib.collections.StringIndexed;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.scripting.ScriptIndexed;
import com.zaldaza.lib.xml.FJHTML;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TypeDoc {

    public static final Color SECTION_COLOR = Color.blue;
    public static final Color NAME_COLOR = Color.blue;
    private final Class<?> type;
    private final ScriptType meta;
    private final boolean getterSettersAsProperties;
    /**
     * Keeps field properties in insertion order. A later put for the same name replaces the entry
     * but keeps its original position.
     */
    private final Map<String, PropertyDoc> properties = new LinkedHashMap<>();
    private final List<MethodDoc> methods = new ArrayList<>();

    public TypeDoc(Class<?> type, boolean getterSettersAsProperties) {
        this.type = type;
        this.getterSettersAsProperties = getterSettersAsProperties;
        this.meta = type.getAnnotation(ScriptType.class);
        // Fields are analyzed first, so a property built from accessors with the same name as a
        // field replaces that field's entry.
        analyzeFields();
        analyzeMethods();
    }

    public String toHTML() {
        StringBuilder doc = new StringBuilder();
        doc.append(FJHTML.font(FJHTML.bold(getScriptingName()), NAME_COLOR));
        doc.append(FJHTML.br(2));

        String intIndexDoc = getIntIndexDoc();
        String stringIndexDoc = getStringIndexDoc();
        // The Indexed heading appears when either index kind applies, and both lines can appear
        // together.
        if (!(StringUtil.isEmpty(intIndexDoc) && StringUtil.isEmpty(stringIndexDoc))) {
            doc.append(FJHTML.font("Indexed", SECTION_COLOR));
            doc.append(FJHTML.hr());
            doc.append(FJHTML.br(1));
            doc.append(intIndexDoc);
            doc.append(stringIndexDoc);
            doc.append(FJHTML.br(1));
        }

        if (!properties.isEmpty()) {
            doc.append(FJHTML.font("Properties", SECTION_COLOR));
            doc.append(FJHTML.hr());
            doc.append(FJHTML.br(1));
            for (PropertyDoc propertyDoc : properties.values()) {
                doc.append(propertyDoc.toHTML()).append(FJHTML.br(2));
            }
        }

        if (!methods.isEmpty()) {
            doc.append(FJHTML.font("Functions", SECTION_COLOR));
            doc.append(FJHTML.hr());
            doc.append(FJHTML.br(1));
            for (MethodDoc methodDoc : methods) {
                doc.append(methodDoc.toHTML());
                doc.append(FJHTML.br(2));
            }
        }
        doc.append(FJHTML.hr());
        return doc.toString();
    }

    protected String getIntIndexDoc() {
        if (!ScriptIndexed.class.isAssignableFrom(type)) return "";
        return renderIndexDocToHTML("int", "index");
    }

    protected String getStringIndexDoc() {
        if (!StringIndexed.class.isAssignableFrom(type)) return "";
        // The annotation's stringIndexName is shown in quotes. "key" renders as ["key"], and with
        // no annotation it renders as [""].
        String indexName = meta == null ? "" : meta.stringIndexName();
        return renderIndexDocToHTML("String", "\"" + indexName + "\"");
    }

    protected String renderIndexDocToHTML(String indexType, String indexName) {
        StringBuilder doc = new StringBuilder();
        // Without a ScriptType, the element type before the brackets is left blank.
        Class<?> indexedType = meta == null ? null : meta.indexedType();
        String indexedTypeName = indexedType == null ? "" : MethodDoc.getScriptingClassName(indexedType);
        doc.append(FJHTML.font(indexedTypeName, MethodDoc.TYPE_COLOR)).append(" ");
        doc.append(FJHTML.font(FJHTML.bold("["), MethodDoc.NAME_COLOR));
        doc.append(FJHTML.font(indexName, MethodDoc.NAME_COLOR));
        doc.append(FJHTML.font(FJHTML.bold("]"), MethodDoc.NAME_COLOR));
        doc.append(FJHTML.br(2));
        return doc.toString();
    }

    private void analyzeFields() {
        for (Field field : type.getFields()) {
            if (!PropertyDoc.isScriptable(field)) continue;
            properties.put(field.getName(), new PropertyDoc(field));
        }
    }

    private void analyzeMethods() {
        // Collects accessors per property name before any PropertyDoc is built, because a getter
        // and its setter can appear in any order in getMethods.
        Map<String, List<PropertyDoc.AccessorEvaluation>> accessorMap = new HashMap<>();
        for (Method method : type.getMethods()) {
            PropertyDoc.AccessorEvaluation ae =
                getterSettersAsProperties ?
                    PropertyDoc.evaluateAsPropertyAcessor(method) :
                    null;
            boolean usedAsPropertyAccessor = false;
            // accessors whose type matches the first accessor of the property are grouped into that property
            if (ae != null) {
                String propertyName = ae.name;
                List<PropertyDoc.AccessorEvaluation> propertyAccessors = accessorMap.get(propertyName);
                if (propertyAccessors == null) {
                    propertyAccessors = new ArrayList<>(2);
                    accessorMap.put(propertyName, propertyAccessors);
                }
                // Grouping compares Class objects by identity, so getCount() returning int and
                // setCount(Integer) do not merge. The setter then falls through and is listed as a
                // function only if it is annotated.
                if (propertyAccessors.isEmpty() || propertyAccessors.get(0).type == ae.type) {
                    propertyAccessors.add(ae);
                    usedAsPropertyAccessor = true;
                }
                //else - do nothing, it will be analyzed as ordinary method below
            }
            // Grouped accessors are never listed as functions, even when annotated. Their
            // annotation instead makes the whole property scriptable.
            if (!MethodDoc.isScriptable(method) || usedAsPropertyAccessor) continue;
            methods.add(new MethodDoc(method));
        }
        // These properties follow the field properties in the order that HashMap iteration gives.
        // Groups without any annotated accessor are dropped.
        for (String propertyName : accessorMap.keySet()) {
            PropertyDoc propertyDoc = new PropertyDoc(accessorMap.get(propertyName), meta);
            if (!propertyDoc.isScriptable()) continue;
            properties.put(propertyName, propertyDoc);
        }
    }

    public String getScriptingName() {
        // Unlike MethodDoc.getScriptingClassName, an empty annotated name here falls back to the
        // simple class name.
        if (meta != null && !StringUtil.isEmpty(meta.name())) return meta.name();
        return type.getSimpleName();
    }
}
