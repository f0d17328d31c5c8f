package com.pelmetia.sdk.certification;

/**
 * Addresses of the SY certification services.
 */
public class SYCertificationConfig {
    /**
     * The uid service that exchanges a login token for the user's uid. A setting, not a constant:
     * it points at this machine's backend (port 18080) and tests point it at their own.
     */
    public static String MAKE_URL = "http://127.0.0.1:18080/sy/uid";
}
