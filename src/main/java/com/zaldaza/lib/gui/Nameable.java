/*
 * Lets objects expose a name, with two helpers: UniqueNameChecker answers whether a name is free
 * among the names captured when it was built, and NameProxy reads and writes the name as a value,
 * giving an empty name for a null object and ignoring writes to one.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.misc.Uniquenesser;
import com.zaldaza.lib.models.ValueProxy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public interface Nameable {

    String getName();

    void setName(String name);

    class UniqueNameChecker implements Uniquenesser<String> {

        private Set<String> used = new HashSet<>();

        public UniqueNameChecker(Collection<? extends Nameable> existing) {
            for (Nameable i : existing) used.add(i.getName());
        }

        public boolean isUnique(String value) {
            return !used.contains(value);
        }
    }

    class NameProxy implements ValueProxy<Nameable,Object> {
        public String extract(Nameable object) {
            if (object == null) return "";
            return object.getName();
        }

        public void install(Nameable object, Object value) {
            if (object == null) return;
            // String.valueOf turns a null value into the text "null".
            object.setName(String.valueOf(value));
        }
    }
}
