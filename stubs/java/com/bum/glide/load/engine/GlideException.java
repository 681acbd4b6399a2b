// Stand-in for repackaged Glide class com.bum.glide.load.engine.GlideException, in stubs/ (not Glide's code).
// Why a load failed (HTTP status, I/O error, undecodable data, missing resource).
package com.bum.glide.load.engine;

public final class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
