// Stand-in for the ad service's SDK (not the real one): no ad ever loads here.
package com.facebook.ads;

public interface Ad {
}
