// Stand-in for the Aptiv voice semantic manager's client listener.
package com.aptiv.sdssemanticmanager;

public interface ISdsSemanticClientListener {

    void onSemanticReceived(String semantic);
}
