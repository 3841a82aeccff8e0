/*
 * Holds one image URL. It is the element type of MoneySpeedInfo's image list.
 */
package com.alvatix.juxiangyou.bean;

public class ImageObj {
	public String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
