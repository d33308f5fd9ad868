/*
 * Stand-in for the vendor OTA SDK's DFU exception (the SDK is not served): a failure with an
 * error number (see unnamed.DfuFileLoader for the numbers the file loader throws).
 */
package com.realsil.sdk.dfu;

public class DfuException extends Exception {
    private final int errorNumber;

    public DfuException(String message, int errorNumber) {
        super(message);
        this.errorNumber = errorNumber;
    }

    public int getErrorNumber() {
        return errorNumber;
    }
}
