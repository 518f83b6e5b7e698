// Stand-in for the carrier billing SDK's payment plug-in: not the SDK, and it charges nothing. A
// payment is answered unpaid (code 11 to the SDK's listener) unless a test's own call sets it paid.
package com.ck.sdk.plugin;

import android.util.Log;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;

public class CKPay {
    private static final CKPay instance = new CKPay();

    private boolean paid;

    public static CKPay getInstance() {
        return instance;
    }

    /** For tests only: whether later payments are answered as paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(PayParams params) {
        Log.i("CKPay", "pay " + params);
        if (paid) {
            CKSDK.getInstance().getSDKListener().onPayResult(
                    new PayResult(params.getProductId(), params.getProductName()));
        } else {
            CKSDK.getInstance().getSDKListener().onResult(11, "unpaid");
        }
    }
}
