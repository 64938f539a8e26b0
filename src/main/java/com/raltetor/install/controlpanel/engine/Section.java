/*
 * Names a settings section and keeps its entries as FeatureKey objects, skipping duplicates. Two
 * sections are equal when their names are equal, so items play no part in equality or hashing.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class Section {
    public String name = null;
    public ArrayList items = null;

    final Settings settings;
    public Section(Settings settings, String section) {
        this.settings = settings;
        name = section;
    }

    public void addItem(String label, String type, String data) {
        // The list is made on the first add, so getItems returns null until then.
        if (items == null) {
            items = new ArrayList();
        }
        FeatureKey key = new FeatureKey(label, type, data);
        // Duplicates are found by a linear scan using FeatureKey's equals.
        if (!items.contains(key)) {
            items.add(key);
        }
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Section)) {
            return false;
        }
        Section section = (Section) object;
        // A null name makes equals and hashCode throw NullPointerException.
        return name.equals(section.name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String getName() {
        return name;
    }

    public ArrayList getItems() {
        return items;
    }
}
