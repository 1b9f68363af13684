// Stand-in for the AccountKit phone sign-in service (LoginType).
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
