/*
 * Gson TypeToken subclass whose generic parameter records ThemeInfoModel as the target type for
 * ThemeFetchTask's parse.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import com.google.gson.reflect.TypeToken;
import com.zenlanor.elegant.model.ThemeInfoModel;

final class ThemeTypeToken extends TypeToken<ThemeInfoModel> {

    final ThemeFetchTask outer;

    ThemeTypeToken(ThemeFetchTask outer) {
        super();
        this.outer = outer;
    }
}
