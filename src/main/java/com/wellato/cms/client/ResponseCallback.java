package com.wellato.cms.client;

interface ResponseCallback {
    void onSuccess(String body);

    void onFailure(String errorMsg);
}
