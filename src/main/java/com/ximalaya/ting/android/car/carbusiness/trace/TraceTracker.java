package com.ximalaya.ting.android.car.carbusiness.trace;

/**
 * Gives the builder that a page's tab-switch events start from.
 */
public interface TraceTracker {
    TraceBuilder newTraceBuilder();
}
