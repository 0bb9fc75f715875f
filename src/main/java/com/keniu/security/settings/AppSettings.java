package com.keniu.security.settings;

public class AppSettings {
}
