/*
 * Holds a voice command and maps its action to a player call in Command.execute. This class has no
 * setters, and the command is read through getCommand.
 */
package com.ximalaya.ting.android.channel.changchengXiandouV3.model;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.carbusiness.player.AlbumPlayer;
import com.ximalaya.ting.android.car.carbusiness.service.XmPlayerControler;

/**
 * 语音语义结果，如 {"command":{"action":"play","keyword":"三体"}}；action 为 play、pause、next、previous
 */
public class SemanticResult {

    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String action;
        private String keyword;

        // 未识别的 action 不做处理
        public void execute() {
            // equals is called on the constant, so a null action falls through every branch;
            // matching is case-sensitive, so "Play" does nothing.
            if ("play".equals(action)) {
                // play with no keyword resumes AlbumPlayer; with a keyword it goes to
                // XmPlayerControler.playSearchResult with 0 as the second argument.
                if (TextUtils.isEmpty(keyword)) {
                    AlbumPlayer.play();
                } else {
                    XmPlayerControler.playSearchResult(keyword, 0);
                }
            } else if ("pause".equals(action)) {
                AlbumPlayer.pause();
            } else if ("next".equals(action)) {
                AlbumPlayer.playNext();
            } else if ("previous".equals(action)) {
                AlbumPlayer.playPrevious();
            }
        }
    }
}
