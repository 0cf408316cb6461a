// Stand-in for Unity Mediation's initialization error; the stand-in never fails to initialize.
package com.unity3d.mediation.errors;

public enum SdkInitializationError {
}
