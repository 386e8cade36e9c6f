/*
 * Leaf level of the area tree: one street with id, name, selection flag and list position.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

public class Areas3 implements Serializable {

    public String streetId;
    public String streetName;
    public boolean isSelect;
    public int position = 0;    //第三个列表的位置

    public Areas3() {
        streetId = "";
        streetName = "";
        isSelect = false;
    }
}
