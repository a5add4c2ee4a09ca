package net.melsafen.amaroidsdk.common;

public final class R {

    private R() {
    }
}
