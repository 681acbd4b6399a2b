// Stand-in for repackaged Glide interface com.bum.glide.request.transition.Transition, in stubs/ (not Glide's code).
// Only a parameter type here; this stand-in passes null (no animation).
package com.bum.glide.request.transition;

public interface Transition<R> {
}
