/*
 * Rewrites image URLs on one storage host to its image host and appends a thumbnail style query
 * chosen by size and style codes; null or any other URL comes back unchanged.
 */
package com.calnedex.guannan.utils;

public class ChangeImgUrlUtils {

	public static String nativetoslt(String ImgUrl,int sizeType,int styleType){
		if(null == ImgUrl){
			return ImgUrl;
		}
		if(!ImgUrl.contains("http://storage.mediacloud.example")){
			return ImgUrl;
		}
		ImgUrl = ImgUrl.replaceAll("http://storage.mediacloud.example", "http://img.storage.mediacloud.example");
		String strSizeType = "small ";
		// Size codes 1 to 3 give small, middle and big; any other code keeps the default, which
		// ends in a space.
		switch(sizeType){
			case 1:
				strSizeType = "small";
				break;
			case 2:
				strSizeType = "middle";
				break;
			case 3:
				strSizeType = "big";
				break;
			default :
				strSizeType = "small ";
		}
		// For example, styleType 2 with sizeType 3 appends
		// ?x-oss-process=style/mcp_thumb_w16_h9_big.png; style 4 ignores size, and other values
		// append nothing.
		switch (styleType){
			case 1:
				ImgUrl += "?x-oss-process=style/mcp_thumb_w16_h10_"+strSizeType+".png";
				break;
			case 2:
				ImgUrl += "?x-oss-process=style/mcp_thumb_w16_h9_"+strSizeType+".png";
				break;
			case 3:
				ImgUrl += "?x-oss-process=style/mcp_thumb_w5_h1_"+strSizeType+".png";
				break;
			case 4:
				ImgUrl += "?x-oss-process=style/mcp_thumb_wh150.png";
				break;
			default :
				break;
		}
		return ImgUrl;
	}
}
