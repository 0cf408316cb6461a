// Stand-in for Unity Mediation's load error.
package com.unity3d.mediation.errors;

public enum LoadError {
    NO_FILL
}
