/*
 * The contract for objects that zTools can write to text and fill from text.
 */
package net.oblevik.doulong;

public interface zSerializable {

    String GetObjectString();
    void SetObjectData(String jsonString);
}
