// Stand-in for JY ads interface cn.imeiadx.jsdk.jy.mob.JyAdListener2, in stubs/ (not the maker's code).
package cn.imeiadx.jsdk.jy.mob;

public interface JyAdListener2 {
    void onADReceive();

    void onADClicked();

    void onADExposure();

    void onClosed();

    void onNoAD(String errorMsg);
}
