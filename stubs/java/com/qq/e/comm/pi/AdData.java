// Stand-in for the Tencent GDT interface com.qq.e.comm.pi.AdData, in stubs/ (not the maker's code).
package com.qq.e.comm.pi;

public interface AdData {
    /** 2 marks a video ad; the stand-in's ads are plain image ads (1). */
    int getAdPatternType();
}
