// Stand-in for the Tencent COS SDK (com.tencent.cos.xml), not served by Maven Central (a remote storage service):
// the answer to a request: status and the URL of the stored object.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    /** The URL of the object the request stored or read. */
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + httpMessage + "\n" + accessUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{httpCode=" + httpCode + ", accessUrl=" + accessUrl + "}";
    }
}
