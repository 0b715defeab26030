// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here: what can be added to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
