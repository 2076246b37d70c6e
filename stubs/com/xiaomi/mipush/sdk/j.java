// Stand-in for the push SDK's command result (MiPushCommandMessage, obfuscated j):
// a() command, b() command arguments, c() result code (0 = success).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class j {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public j(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String a() {
        return command;
    }

    public List<String> b() {
        return arguments;
    }

    public long c() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode
                + ", arguments=" + arguments + "}";
    }
}
