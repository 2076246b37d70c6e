// Stand-in for the push SDK's message (MiPushMessage, obfuscated k): d() is getContent().
package com.xiaomi.mipush.sdk;

public class k {
    private final String content;

    public k(String content) {
        this.content = content;
    }

    public String d() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
