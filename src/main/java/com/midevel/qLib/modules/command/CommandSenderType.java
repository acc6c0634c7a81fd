/*
 * Which senders a SubCommand accepts; BOTH, the default, allows players and the console.
 */
package com.midevel.qLib.modules.command;

public enum CommandSenderType {
    PLAYER,
    CONSOLE,
    BOTH
}
