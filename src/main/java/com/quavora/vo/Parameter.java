/*
 * A write-only pair whose private fields ModelDriven reads by reflection.
 */
package com.quavora.vo;

public class Parameter {

	private String para1;
	private String para2;

	public void setPara1(String para1) {
		this.para1 = para1;
	}

	public void setPara2(String para2) {
		this.para2 = para2;
	}
}
