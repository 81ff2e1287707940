// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central (a native renderer and remote service):
// what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
