// Stands in for Volley's Response.Listener (obfuscated name "t"): called with a successful response.
package com.android.volley;

public interface t {
    void a(Object response);
}
