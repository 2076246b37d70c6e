package com.zenlanor.cma.notification;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public final class ResponseUtil {
    private ResponseUtil() {
    }

    /** The body as UTF-8 text (the entity's own charset when it names one); null without a body. */
    public static String readEntity(HttpEntity entity) throws IOException {
        return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
    }
}
