package jmdclient;

import java.awt.Color;

/** The state of a group of services, with the colour that shows it. */
public enum AllServiceStatus {
    ALL_GOOD(new Color(0x99, 0xe6, 0x99)),
    SOME_DISCONNECTED(new Color(0xff, 0xe6, 0x80)),
    ALL_DISCONNECTED(new Color(0xff, 0x99, 0x99));

    private final Color color;

    AllServiceStatus(Color color) {
        this.color = color;
    }

    public Color color() {
        return color;
    }
}
