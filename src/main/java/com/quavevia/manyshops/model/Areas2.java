/*
 * Middle level of the area tree: a landmark with its Areas3 streets, selection flag and list
 * position; street starts null.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

public class Areas2 implements Serializable {

    public List<Areas3> street; //商圈下的街道
    public String markId;    //商圈Id
    public String markName;  //商圈Name
    public boolean isSelect; //是否为第二个list的area
    public int position = 0;     //第二个列表的位置

    public Areas2() {
        markId = "";
        markName = "";
        isSelect =  false;
    }
}
