/* Stand-in for AMap's search SDK: only bus plans are asked for, so this result stays empty. */
package com.amap.api.services.route;

public class WalkRouteResult {
}
