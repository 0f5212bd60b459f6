package io.abstracta.devicelibrary;

public final class R {

    private R() {

    }
}
