package com.zenlanor.elegant.report;

import com.zenlanor.elegant.device.DeviceInfo;

/** The device lookups of DeviceInfo, under the name the store's reports use. */
public final class DeviceInfoUtils extends DeviceInfo {
    private DeviceInfoUtils() {
    }
}
