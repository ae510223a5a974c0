/*
 * Public, mutable pair of resource ids; the empty constructor leaves both at zero for the caller
 * to set.
 */
package com.lenovo.android.TorteRel;

/**
 * A province-level region: its name string resource and its city array resource, set directly.
 */
public final class Province {
    public int nameId;
    public int citiesId;

    public Province() {

    }

    public Province(int nameId, int citiesId) {
        this.nameId = nameId;
        this.citiesId = citiesId;
    }
}
