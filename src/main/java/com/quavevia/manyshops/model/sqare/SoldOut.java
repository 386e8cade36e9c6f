/*
 * Serializable holder for a single boolean flag, false by default.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;

/**
 * flag 为 true 时可查看下架原因/评价
 */
public class SoldOut implements Serializable {

	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
