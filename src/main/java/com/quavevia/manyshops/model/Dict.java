/*
 * A code/value pair from the server's option lists; fields start as empty strings.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

public class Dict implements Serializable{
    public String dictCode;
    public String dictValue;

    public Dict() {
        dictCode = "";
        dictValue = "";
    }

    @Override
    public String toString() {
        return "Dict [dictCode=" + dictCode + ", dictValue=" + dictValue + "]";
    }

    /**
     * Equality compares only dictCode, so ("2","North") equals ("2","South"); a null dictCode
     * matches only another null, and dictValue is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj){
            flag = true;
        } else if (obj == null){
            flag = false;
        } else if (!(obj instanceof  Dict)){
            flag = false;
        } else {
            Dict dict = (Dict) obj;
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
