/*
 * Checks zTools' flat JSON reading and writing on zSDKPayParam, zSDKResultParam and a Dictionary,
 * including field order, missing fields, commas in values and input with no brace.
 */
package net.oblevik.doulong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Dictionary;
import java.util.Hashtable;

import org.junit.Test;

public class zToolsTest {

    @Test
    public void payParamReadsTheFlatFormAndWritesItBack() {
        zSDKPayParam param = new zSDKPayParam();
        zTools.zClassDeserialize(param, "{\"productId\":\"p1\",\"productPrice\":\"600\",\"productName\":\"n\"}");
        // A field absent from the text is read as "", not null.
        assertEquals("", param.productDesc);
        // Fields are written in a fixed order, productName before productPrice, whatever order
        // they were read in.
        assertEquals("{\"productId\":\"p1\",\"productName\":\"n\",\"productPrice\":\"600\",\"productDesc\":\"\"}",
                zTools.zClassSerialize(param));

        zSDKResultParam result = new zSDKResultParam();
        result.SetObjectData("{\"productName\":\"n\",\"productId\":\"p1\"}");
        // productId is written before productName, the reverse of the input.
        assertEquals("{\"productId\":\"p1\",\"productName\":\"n\"}", result.GetObjectString());

        zTools.zClassDeserialize(param, "{\"productName\":\"Sword,big\",\"productPrice\":\"700\"}");
        // A comma inside a quoted value stays part of the value.
        assertEquals("Sword,big", param.productName);
        assertEquals("700", param.productPrice);
    }

    @Test
    public void textWithNoBraceIsAnEmptyDictionary() {
        assertTrue(zTools.DictDeserialize("productId").isEmpty());
    }

    @Test
    public void oneEntrySerializesWithNoTrailingComma() {
        Dictionary<String, Integer> dic = new Hashtable<>();
        dic.put("coins", 5);
        // The Integer is written as the quoted string "5", and reading back gives the String "5".
        assertEquals("{\"coins\":\"5\"}", zTools.DictSerialize(dic));
        assertEquals("5", zTools.DictDeserialize(zTools.DictSerialize(dic)).get("coins"));
    }
}
