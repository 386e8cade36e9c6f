/*
 * Serializable wrapper for a list of BussinessDict tags, without the BaseData fields.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

public class BussinessData implements Serializable {
    public List<BussinessDict> data;
}
