/*
 * Holds a reason's tag and display name; it keeps identity equality, which ReportAdapter's
 * selection set relies on.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;

/**
 * 举报原因：tag 为提交的值，name 为显示的文字
 */
public class Report implements Serializable {

	private String tag;
	private String name;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
