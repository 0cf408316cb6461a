// Stand-in for Unity Mediation's initialization settings, which serve as their own builder.
package com.unity3d.mediation;

public class InitializationConfiguration {
    IInitializationListener listener;

    public static InitializationConfiguration builder() {
        return new InitializationConfiguration();
    }

    /**
     * The game id is dropped here; Unity Mediation initializes with it.
     */
    public InitializationConfiguration setGameId(String gameId) {
        return this;
    }

    public InitializationConfiguration setInitializationListener(IInitializationListener listener) {
        this.listener = listener;
        return this;
    }

    public InitializationConfiguration build() {
        return this;
    }
}
