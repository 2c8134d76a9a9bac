package com.zaldaza.lib.application;

/**
 * Contact details the user gave, kept by the application for later contact forms.
 */
public class UserInfo {
    private final String name;
    private final String email;
    private final String phone;

    /**
     * Values are kept as given, null included; nothing is checked or trimmed.
     */
    public UserInfo(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
