/*
 * Reply model whose data field holds a list of Areas1 entries.
 */
package com.quavevia.manyshops.model;

import java.util.List;

public class Areas extends BaseData {
    public List<Areas1> data;
}
