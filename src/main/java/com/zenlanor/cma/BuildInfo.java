package com.zenlanor.cma;

/** Facts about this build. */
public final class BuildInfo {
    public static ReleaseChannel channel = ReleaseChannel.publish;

    private BuildInfo() {
    }
}
