// Stand-in for the carrier billing SDK's game-state reporting: not the SDK. Each report is logged,
// with its arguments, under the tag "CKUser".
package com.ck.sdk.plugin;

import android.util.Log;

public class CKUser {
    private static final CKUser instance = new CKUser();

    public static CKUser getInstance() {
        return instance;
    }

    private void report(String call) {
        Log.i("CKUser", call);
    }

    public void exitLevel(String name, boolean byUser) {
        report("exitLevel " + name + " " + byUser);
    }

    public void exitMainView() {
        report("exitMainView");
    }

    public void exitSettlement() {
        report("exitSettlement");
    }

    public void exitStore() {
        report("exitStore");
    }

    public void toStore() {
        report("toStore");
    }

    public void toSettlement() {
        report("toSettlement");
    }

    public void toMainView() {
        report("toMainView");
    }

    public void toLevel(String level) {
        report("toLevel " + level);
    }

    public void consumeEquipment(String equipment, int count) {
        report("consumeEquipment " + equipment + " " + count);
    }

    public void getEquipment(String equipment, int count) {
        report("getEquipment " + equipment + " " + count);
    }

    public void moreGame() {
        report("moreGame");
    }

    public void popupSale(String id) {
        report("popupSale " + id);
    }
}
