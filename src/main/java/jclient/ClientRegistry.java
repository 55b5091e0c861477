package jclient;

import cybezo.settings.ChartToolbar;

/** The client's registries that saved settings resolve their keys against. */
public class ClientRegistry {
    public static final ChartToolbar chartToolbar = new ChartToolbar();
}
