/*
 * Scan states; MD5Entity parcels their ordinals, so declaration order matters.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.entity;

/**
 * 扫描状态
 */
public enum ScanState {
    SCAN_READY, SCAN_ING, SCAN_FAIL, SCAN_SUCCESS

}
