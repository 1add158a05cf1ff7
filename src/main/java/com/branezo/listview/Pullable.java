package com.branezo.listview;

/**
 * 下拉和上啦拉接口
 *
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能，可以直接return false
	 * 
	 * 
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉，如果不需要上拉功能，可以直接return false
	 * 
	 * 
	 */
	public boolean canPullUp();
}
