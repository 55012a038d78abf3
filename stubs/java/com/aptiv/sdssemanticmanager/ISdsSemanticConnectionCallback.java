// Stand-in for the Aptiv voice semantic manager's connection callback.
package com.aptiv.sdssemanticmanager;

public interface ISdsSemanticConnectionCallback {

    void onServiceConnected();

    void onServiceDisconnected();
}
