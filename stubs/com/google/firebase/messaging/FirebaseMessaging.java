// Stand-in for com.google.firebase.messaging.FirebaseMessaging (skeleton).
package com.google.firebase.messaging;

public class FirebaseMessaging {
}
