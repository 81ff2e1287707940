// Stand-in for the Baidu location SDK (com.baidu.location), not served by Maven Central (device GPS and a remote service):
// gets the location fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
