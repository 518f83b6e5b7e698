// Stand-in for the carrier billing SDK's init result: not the SDK. The game reads nothing from it.
package com.ck.sdk;

public class InitResult {
}
