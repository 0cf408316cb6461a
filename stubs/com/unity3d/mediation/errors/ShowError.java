// Stand-in for Unity Mediation's show error.
package com.unity3d.mediation.errors;

public enum ShowError {
    AD_NOT_LOADED
}
