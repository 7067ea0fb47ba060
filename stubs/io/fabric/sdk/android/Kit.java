// Stand-in for a Fabric SDK kit: carries nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
