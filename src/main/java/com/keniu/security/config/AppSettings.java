package com.keniu.security.config;

public class AppSettings {
}
