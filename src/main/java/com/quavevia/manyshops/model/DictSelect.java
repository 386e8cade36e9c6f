/*
 * Selectable copy of a Dict that adds an isSelect flag for choice lists.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

public class DictSelect implements Serializable{
    public String dictCode;
    public String dictValue;
    public boolean isSelect;

    public DictSelect() {
        dictCode = "";
        dictValue = "";
        isSelect = false;
    }

    /**
     * Copies the code and value from the given Dict and always starts unselected, whatever state
     * the source is in.
     */
    public DictSelect(Dict dict) {
        this.dictCode = dict.dictCode;
        this.dictValue = dict.dictValue;
        isSelect = false;
    }

    @Override
    public String toString() {
        return "Dict [dictCode=" + dictCode + ", dictValue=" + dictValue + "]";
    }

    /**
     * Matches on dictCode alone, like Dict, but only against other DictSelect objects, so a Dict
     * and a DictSelect with the same code are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj){
            flag = true;
        } else if (obj == null){
            flag = false;
        } else if (!(obj instanceof  DictSelect)){
            flag = false;
        } else {
            DictSelect dict = (DictSelect) obj;
            if (dictCode == null) {
                if (dict.dictCode != null)
                    flag = false;
            } else if (!dictCode.equals(dict.dictCode)) {
                flag = false;
            }

        }
        return flag;
    }
}
