/*
 * Lists the fixed player actions, each carrying the display label that ActionProvider uses as its
 * menu key.
 */
package com.quadarix.i.live;

public enum PlayAction {
    SKIP("\u8df3\u8fc7"),
    PLAY("\u64ad\u653e"),
    SELECT_SET("\u9009\u96c6"),
    SELECT_SONG("\u9009\u671f"),
    SELECT_EPISODE("\u9009\u9996"),
    EXIT_PLAY("\u9000\u51fa");

    private String label;

    PlayAction(String label){
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
}
