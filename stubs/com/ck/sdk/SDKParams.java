// Stand-in for the carrier billing SDK's channel parameters: not the SDK. It holds the values it
// was made with.
package com.ck.sdk;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
