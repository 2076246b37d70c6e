package com.zenlanor.cma.ads.notificationbar.notificationbar;

import com.zenlanor.elegant.model.ThemeInfoModel;

final class ThemeTypeToken extends com.f.b.b.c_2<ThemeInfoModel> {

    final ThemeFetchTask outer;

    ThemeTypeToken(ThemeFetchTask outer) {
        super();
        this.outer = outer;
    }
}
