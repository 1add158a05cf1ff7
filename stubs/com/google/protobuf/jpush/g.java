// Stand-in for the SDK's repackaged protobuf ExtensionRegistryLite (no extensions are used).
package com.google.protobuf.jpush;

public final class g {
}
