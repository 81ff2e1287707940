// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), not served by Maven Central (a remote storage service):
// an error answer of the storage service.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final int statusCode;
    private final String errorMessage;

    public CosXmlServiceException(int statusCode, String errorMessage) {
        super("HTTP " + statusCode + ": " + errorMessage);
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
