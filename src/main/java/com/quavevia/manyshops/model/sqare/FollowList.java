/*
 * Serializable list model that adds a data list of AppCooperationDto entries to whatever ListData
 * holds; the list stays null until set.
 */
package com.quavevia.manyshops.model.sqare;

import com.quavevia.manyshops.model.ListData;

import java.io.Serializable;
import java.util.List;

public class FollowList extends ListData implements Serializable{

	List<AppCooperationDto> data;

	public List<AppCooperationDto> getData() {
		return data;
	}

	public void setData(List<AppCooperationDto> data) {
		this.data = data;
	}
	
}
