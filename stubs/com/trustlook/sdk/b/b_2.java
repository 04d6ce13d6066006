package com.trustlook.sdk.b;

import java.io.Serializable;

/**
 * Stand-in for the Trustlook SDK's scan-result type (the SDK is not served by any registry). The
 * app only names it as the element type of Main_Scan_Result's "virusInfos" extra, which nothing
 * sends, so it carries no data.
 */
public class b_2 implements Serializable {
}
