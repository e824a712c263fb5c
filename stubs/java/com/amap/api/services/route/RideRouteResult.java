package com.amap.api.services.route;

/**
 * Stand-in for Amap's search service (its search jar can't be used here): the result type that
 * RouteSearch.OnRouteSearchListener names; this stand-in plans drive routes only.
 */
public class RideRouteResult {
}
