/*
 * Reply model carrying a DictsData set of option lists in its data field.
 */
package com.quavevia.manyshops.model;

public class Dicts extends BaseData {
    public DictsData data;

    @Override
    public String toString() {
        return "Dicts [data=" + data + "]";
    }

}
