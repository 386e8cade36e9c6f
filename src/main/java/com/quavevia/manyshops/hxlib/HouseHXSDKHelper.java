package com.quavevia.manyshops.hxlib;

/**
* demo helper class
* 需要开发者自己实现一些接口
*/
public class HouseHXSDKHelper extends HXSDKHelper {

	
	/**
	 * Returning null means no model is used for contacts and the black list.
	 */
	@Override
	protected HXSDKModel createModel() {
			
		// return null if do not want model to manage user contacts and black list
		return null;
	}

}
