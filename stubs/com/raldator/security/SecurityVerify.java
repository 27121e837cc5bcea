package com.raldator.security;

/**
 * Stand-in for the maker's licence check. It always refuses, so every screen shows its
 * tvSecurity notice; no key passes it.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String token) {
        return false;
    }
}
