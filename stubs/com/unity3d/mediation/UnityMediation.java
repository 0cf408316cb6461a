// Stand-in for Unity Mediation (not served by the registry): initialization always completes.
package com.unity3d.mediation;

public class UnityMediation {
    public static void initialize(InitializationConfiguration configuration) {
        configuration.listener.onInitializationComplete();
    }
}
