/*
 * Describes one linked device by product name, device type and relateDeviceCsn.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 机具已关联的设备
 */
class RelateDevice {
    var relateProdName: String? = null
    var relateDeviceType: String? = null
    var relateDeviceCsn: String? = null
}
