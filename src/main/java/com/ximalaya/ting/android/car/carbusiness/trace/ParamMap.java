package com.ximalaya.ting.android.car.carbusiness.trace;

import java.util.LinkedHashMap;

/**
 * Parameters of a trace event, in the order they were put.
 */
public class ParamMap<K, V> extends LinkedHashMap<K, V> {
}
