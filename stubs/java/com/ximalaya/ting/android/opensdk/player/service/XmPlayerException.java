// Stand-in for the maker's open SDK player error (what/extra codes of the media player).
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    private final int mWhat;
    private final int mExtra;

    public XmPlayerException(int what, int extra) {
        super("player error " + what + "/" + extra);
        this.mWhat = what;
        this.mExtra = extra;
    }

    public int getmWhat() {
        return mWhat;
    }

    public int getmExtra() {
        return mExtra;
    }
}
