// Replacement for the network library's EDataFrom: where a delivered result came from.
package com.calbedor.net.core;

public enum EDataFrom {
    FromNet
}
