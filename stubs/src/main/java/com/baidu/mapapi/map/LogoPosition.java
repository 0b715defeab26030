// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here.
package com.baidu.mapapi.map;

public enum LogoPosition { logoPostionleftBottom }
