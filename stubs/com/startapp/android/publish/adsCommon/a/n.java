// Stands in for the ad SDK's class of this name: an opaque ad-info holder (no members are used).
package com.startapp.android.publish.adsCommon.a;

public class n {
}
