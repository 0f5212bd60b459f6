// Stand-in for com.google.android.gms.identity.intents.model.UserAddress (skeleton).
package com.google.android.gms.identity.intents.model;

public class UserAddress {
}
