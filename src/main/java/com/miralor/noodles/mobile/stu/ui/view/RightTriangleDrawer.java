package com.miralor.noodles.mobile.stu.ui.view;

/**
 * 右上角三角形文字根据传入背景的不同显示不同的文字
 * 
 */
public interface RightTriangleDrawer {

	/**
	 * @param text
	 *            三角形文字
	 * @param bgResId
	 *            背景颜色资源
	 */
	void setTriangle(CharSequence text, int bgResId);
}
