package com.quavevia.manyshops.volley;

/**
 * 调用接口返回后的回调（可在已经加入主线程中被调用）
 * <p>
 *
 */
public interface OnResultListener<T> {

	/**
	 * 接收到回复
	 * @param result
	 */
	public void onResult(T result);


	/**
	 * 错误信息
	 */
	public void onResultError(String msg,int code);
	
}
