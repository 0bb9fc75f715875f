package com.keniu.security.core;

public class AppSettings {
}
