// Stand-in for Unity Mediation: initialization always completes.
package com.unity3d.mediation;

public class UnityMediation {
    public static void initialize(InitializationConfiguration configuration) {
        configuration.listener.onInitializationComplete();
    }
}
