/*
 * Carries a finished purchase's product ID and name from Java to Unity as flat quoted-string JSON.
 * SetObjectData reads the same form back through DictDeserialize.
 */
package net.oblevik.doulong;

import java.util.Dictionary;

public class zSDKResultParam implements zSerializable 
{
	/**
	 * Neither field has a default, so an unset field is written as "null", as in
	 * {"productId":"null",...}.
	 */
	public String productId;
	public String productName;

	public String GetObjectString(){
		String rString = "{";
		//Value0
		String j0 = "\"productId\":\""+productId+"\",";
		//Value1
		String j1 = "\"productName\":\""+productName+"\"";
		rString+=j0+j1;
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

		//productName
		tObj = zDicData.get("productName");
		if (tObj != null) {
			productName = zTools.<String>ToType(zDicData.get("productName"));
		}
		
	}
}
