/*
 * Serializable holder for a list of Dict entries; it does not extend BaseData.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.util.List;

/**
 * Without an explicit serialVersionUID, the runtime derives the version from the class shape.
 */
public class SelectBussinessData implements Serializable {

	public List<Dict>data;
}
