/*
 * Converts between dictionaries and a flat JSON-like text in which every key and value is a quoted
 * string, and lets zSerializable objects use that format through their own methods.
 * DictDeserialize works from character positions, not as a general JSON parser, and ToType only
 * casts.
 */
package net.oblevik.doulong;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class zTools {

	/**
	 * Writes each entry as "key":"value" using toString, in the dictionary's enumeration order,
	 * with no escaping.
	 */
	public static <T1, T2> String DictSerialize(Dictionary<T1, T2> dic)
	{
	    StringBuilder sb = new StringBuilder();  
	    sb.append("{"); 
	    Enumeration<T1> enu = dic.keys();  
	    while (enu.hasMoreElements()) 
	    {  
	        Object key = enu.nextElement();
	        sb.append("\"" + key.toString() + "\""); 
	        sb.append(":");
	        sb.append("\"" + dic.get(key).toString() + "\""); 
	        sb.append(",");
	    }  
	    // Drops the comma left after the last entry.
	    sb.delete(sb.length() - 1, sb.length());
	    sb.append("}");  
	    return sb.toString();
	}
	
	public static <T1, T2> Dictionary<T1, T2> DictDeserialize(String dicStr)
	{
		Dictionary<T1, T2> rDict = new Hashtable<T1, T2>();
		// Skips the brace and the first key's opening quote. With no "{", indexOf gives -1 and
		// startIndex becomes 1, so the check fails and the result is an empty dictionary.
		int startIndex = dicStr.indexOf("{") + 2;

		if (startIndex >= 2) {
			
			// Trace for {"a":"1","b":"2"}: the start is 2, so the key is "a". The colon at 4 gives
			// 6 and the value is "1". The comma at 8 gives 10 and the key is "b". The colon at 12
			// gives 14 and the value is "2". No comma is left, so the start becomes 1 and the loop
			// stops. No whitespace may follow a colon or a comma.
			do {
				//Add Key
				int keyEnd = dicStr.indexOf("\"", startIndex);
				String keyStr = dicStr.substring(startIndex, keyEnd);
				T1 rKey = ToType(keyStr);

				//Set startIndex
				startIndex = dicStr.indexOf(":", startIndex) + 2;

				//Add Value
				int valueEnd = dicStr.indexOf("\"", startIndex);
				String valueStr = dicStr.substring(startIndex, valueEnd);
				T2 rValue = ToType(valueStr);

				//Add Value
				rDict.put(rKey, rValue);

				//Set startIndex; no further comma leaves it at 1
				startIndex = dicStr.indexOf(",", valueEnd) + 2;
				
			} while (startIndex != 1);
			
		}
		
		return rDict;
	}
	
	/**
	 * For any argument, including null, the value comes back as it is, with an unchecked cast to
	 * T. A wrong T therefore fails only where the caller uses the result.
	 */
	public static <T> T ToType(Object v2) 
	{
		T rT;
		
		//Object
		if (v2 instanceof Object)
		{
			rT = (T) v2;
		}
		//Int
		else if (v2 instanceof Integer)
		{
			int tInt = Integer.parseInt(v2.toString());

			rT = (T) (Integer) tInt;
		}
		//Float
		else if (v2 instanceof Float)
		{
			float tFloat = Float.parseFloat(v2.toString());

			rT = (T) (Float) tFloat;
		}
		//String
		else if (v2 instanceof String)
		{
			String tStr = v2.toString();

			rT = (T) tStr;
		}
		//Boolean
		else if (v2 instanceof Boolean)
		{
			boolean tBoolean = false;

			//Int
			if (v2 instanceof Object)
			{
				tBoolean = (Integer.parseInt(v2.toString()) > 0);
			}
			//Float
			else if (v2 instanceof Float)
			{
				tBoolean = (Float.parseFloat(v2.toString()) > 0.0f);
			}
			//String
			else if (v2 instanceof String)
			{
				tBoolean = (v2.toString() == "true" || v2.toString() == "True");
			}
			//Boolean
			else if (v2 instanceof Boolean)
			{
				tBoolean = (Boolean) v2;
			}

			rT = (T) (Boolean) tBoolean;
		}
		//Other
		else
		{
			rT = (T) v2;
		}
		
		return rT;
	}
	
	/**
	 * The format is whatever the object's own GetObjectString produces.
	 */
	public static <T extends zSerializable> String zClassSerialize(T tT)
	{
		return tT.GetObjectString();
	}
	
	/**
	 * Fills the given object in place through its SetObjectData.
	 */
	public static <T extends zSerializable> void zClassDeserialize(T tT, String jsonString)
	{
		tT.SetObjectData(jsonString);
	}
}
