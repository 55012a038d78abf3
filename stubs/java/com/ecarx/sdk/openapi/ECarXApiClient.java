// Stand-in for the ECARX open API client: only its readiness callback.
package com.ecarx.sdk.openapi;

public interface ECarXApiClient {

    interface Callback {
        void onAPIReady(boolean ready);
    }
}
