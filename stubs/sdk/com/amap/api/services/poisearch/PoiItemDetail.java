// Stand-in for AMap's com.amap.api.services.poisearch.PoiItemDetail: place details (never searched by the app).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
