package net.melsafen.amaroidsdk;

public final class R {
    private R() {
    }
}
