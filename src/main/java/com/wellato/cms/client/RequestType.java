package com.wellato.cms.client;

/**
 * The reports the metrics client posts.
 */
enum RequestType {
    TYPE_METRICS, TYPE_CUSTOM_METRICS, TYPE_SESSION
}
