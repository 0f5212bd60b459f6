package com.wellato.cms.client;

/**
 * What made buffered events be stored.
 */
enum AutoFlushTrigger {
    ACTIVITY_LIFECYCLE
}
