/*
 * Three constants, Social, Stats and Tasks, with no fields or behaviour of their own.
 */
package com.games.makewords2.dialog;

public enum DialogTab {
    Social,
    Stats,
    Tasks
}
