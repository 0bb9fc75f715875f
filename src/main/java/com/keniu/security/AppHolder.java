package com.keniu.security;

public class AppHolder {
}
