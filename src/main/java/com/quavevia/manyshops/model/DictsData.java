/*
 * Bundles the server's option lists for house forms and filters, one list of Dict code/value pairs
 * per category, such as area and price ranges, house models and types, statuses, lease and loan
 * options, orientations, renovation and structure. There is no constructor, so every list stays
 * null until it is filled by deserialization or assignment, and a caller must check before
 * iterating. Because Dict equality uses dictCode only, finding a chosen option in one of these
 * lists works by code.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

public class DictsData implements Serializable {

    public List<Dict> acreageRange; //面积范围

    public List<Dict> authorType; //授权的种类

    public List<Dict> houseModel; //户型

    public List<Dict> houseStatus; //房源状态

    public List<Dict> houseType; //房源类型

    public List<Dict> rentPriceRange; //出租价格范围

    public List<Dict> leaseType; //租赁方式

    public List<Dict> loanRate; //按揭首付比例

    public List<Dict> matching; //配套

    public List<Dict> orientations; //朝向

    public List<Dict> propertyYear; //产权年限

    public List<Dict> renovationType; //住宅装修类型

    public List<Dict> sellPriceRange; //房屋售价

    public List<Dict> shopType; //商铺类型

    public List<Dict> structure; //住宅房源结构

    @Override
    public String toString() {
        return "DictsData [acreageRange=" + acreageRange + ", authorType="
                + authorType + ", houseModel=" + houseModel + ", houseStatus="
                + houseStatus + ", houseType=" + houseType
                + ", rentPriceRange=" + rentPriceRange + ", leaseType="
                + leaseType + ", loanRate=" + loanRate
                + ", matching=" + matching + ", orientations=" + orientations
                + ", propertyYear=" + propertyYear + ", renovationType="
                + renovationType + ", sellPriceRange=" + sellPriceRange
                + ", structure=" + structure+ "]";
    }
}
