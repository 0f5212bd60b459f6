package com.wellato.cms.client;

import java.util.Map;

/**
 * What init took from the service document: the report URLs ("customurl" for events and custom
 * metrics, "sessionurl" for sessions) and the app credentials, or why it failed.
 */
final class ServiceConfig {
    static Map<String, String> urls;
    static String initError;
    static String appKey;
    static String appSecret;
}
