// Stand-in for iFLY ads class NativeDataRef, in stubs/ (not the maker's code).
package com.shu.priory.conn;

public class NativeDataRef {
}
