// Stand-in for the Tencent GDT enum com.qq.e.ads.cfg.DownAPPConfirmPolicy, in stubs/ (not the maker's code).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
