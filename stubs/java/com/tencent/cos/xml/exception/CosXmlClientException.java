// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), not served by Maven Central (a remote storage service):
// a failure on this side (file unreadable, no connection).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
