/*
 * Adds read-only getters for cantonCode and cantonName, inherited from Areas1; no new state.
 */
package com.quavevia.manyshops.model.sqare;

import com.quavevia.manyshops.model.Areas1;

/**
 * 区域，与 Areas1 同一结构（cantonCode、cantonName），补上 getter
 */
public class Area extends Areas1 {

	public String getCantonCode() {
		return cantonCode;
	}

	public String getCantonName() {
		return cantonName;
	}

}
