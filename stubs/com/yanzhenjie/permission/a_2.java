// Stand-in for AndPermission's Action<T> (com.yanzhenjie:permission), in the obfuscated form the app calls.
package com.yanzhenjie.permission;

public interface a_2<T> {
    void a();
}
