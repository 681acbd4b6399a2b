// Stand-in for repackaged Glide enum com.bum.glide.load.DataSource, in stubs/ (not Glide's code).
// Where a loaded image came from: LOCAL (a resource id) or REMOTE (a URL).
package com.bum.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
