/*
 * Top level of a three-level area tree: an area with its Areas2 landmark list, selection flag and
 * list position; landMark starts null.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

public class Areas1 implements Serializable {

    public String cantonCode; //区域code
    public String cantonName; //区域名称
    public List<Areas2> landMark;
    public boolean isSelect; //是否为第一个area
    public int position;     //第一个list数据的位置

    public Areas1() {
        cantonCode = "";
        cantonName = "";
        isSelect =  false;
    }
}
