/*
 * A selectable tag pairing a value with a display name; identity depends only on tagValue.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

public class BussinessDict implements Serializable{
    public String tagValue;
    public String tagName;
    public boolean isSelect;

    public BussinessDict() {
        tagValue = "";
        tagName = "";
        isSelect = false;
    }

    @Override
    public String toString() {
        return "Dict [tagValue=" + tagValue + ", tagName=" + tagName + "]";
    }

    /**
     * Two tags are equal when their tagValue strings match or both are null; tagName and isSelect
     * are ignored. For example, ("1","Food") equals ("1","Drinks"), so contains or indexOf on a
     * list finds a tag by value whatever its name or selection.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj){
            flag = true;
        } else if (obj == null){
            flag = false;
        } else if (!(obj instanceof  BussinessDict)){
            flag = false;
        } else {
            BussinessDict bussinessDict = (BussinessDict) obj;
            if (tagValue == null) {
                if (bussinessDict.tagValue != null)
                    flag = false;
            } else if (!tagValue.equals(bussinessDict.tagValue)) {
                flag = false;
            }

        }
        return flag;
    }
}
