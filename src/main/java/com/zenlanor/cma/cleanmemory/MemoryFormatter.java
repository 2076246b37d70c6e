package com.zenlanor.cma.cleanmemory;

import com.zenlanor.cma.util.SizeFormatter;

/** Freed memory as text, e.g. "123.4MB" (the same form as SizeFormatter). */
public final class MemoryFormatter {
    private MemoryFormatter() {
    }

    public static String format(long bytes) {
        return SizeFormatter.format(bytes);
    }
}
