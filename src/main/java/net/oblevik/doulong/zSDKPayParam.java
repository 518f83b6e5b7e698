/*
 * Carries purchase details from Unity to Java as four string fields, written to and read from the
 * flat quoted-string JSON form that zTools uses. SetObjectData parses through DictDeserialize and
 * overwrites only the fields whose key is present, so the rest keep their current values.
 */
package net.oblevik.doulong;

import java.util.Dictionary;

public class zSDKPayParam implements zSerializable 
{
	/**
	 * The empty defaults keep GetObjectString from writing the text null for fields that were
	 * never set.
	 */
	public String productId = "";
	public String productPrice = "";
	public String productName = "";
	public String productDesc = "";

	/**
	 * Values are inserted without escaping, so a quote in any field gives text
	 * that DictDeserialize cannot read back.
	 */
	public String GetObjectString(){
		// Fields are written in the order productId, productName, productPrice, productDesc;
		// reading back goes through a dictionary and does not depend on that order.
		String rString = "{";
		//Value0
		String j0 = "\"productId\":\""+productId+"\",";
		//Value1
		String j1 = "\"productName\":\""+productName+"\",";
		String j2 = "\"productPrice\":\""+productPrice+"\",";
		String j3 = "\"productDesc\":\""+productDesc+"\"";
		rString+=j0+j1+j2+j3;
		rString+="}";
		return rString;
	}

	public void SetObjectData(String zDataStr)
	{
		Dictionary<String, Object> zDicData = zTools.DictDeserialize(zDataStr);
		Object tObj;
		
		//productId
		tObj = zDicData.get("productId");
		if (tObj != null) {
			productId = zTools.<String>ToType(zDicData.get("productId"));
		}
		
		//productPrice
		tObj = zDicData.get("productPrice");
		if (tObj != null) {
			productPrice = zTools.<String>ToType(zDicData.get("productPrice"));
		}
		
		//productName
		tObj = zDicData.get("productName");
		if (tObj != null) {
			productName = zTools.<String>ToType(zDicData.get("productName"));
		}
		
		//productDesc
		tObj = zDicData.get("productDesc");
		if (tObj != null) {
			productDesc = zTools.<String>ToType(zDicData.get("productDesc"));
		}
		
	}
}
