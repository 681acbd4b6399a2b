/* Stand-in for the OAID library (stubs/): a small working replacement with no OAID provider. */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
