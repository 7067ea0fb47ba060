// Stand-in for the Facebook SDK's AccessToken: the token the stand-in login screen returned,
// with the profile fields it gave (read by the GraphRequest stand-in).
package com.facebook;

public class AccessToken {
    private final String token;
    final String userId;
    final String email;
    final String name;

    public AccessToken(String token, String userId, String email, String name) {
        this.token = token;
        this.userId = userId;
        this.email = email;
        this.name = name;
    }

    public String getToken() {
        return token;
    }
}
