package com.valbevan.analytics;

/**
 * 资源访问类
 *
 */
public final class R {

    private R() {
    }
}
