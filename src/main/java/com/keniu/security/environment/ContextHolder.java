package com.keniu.security.environment;

public class ContextHolder {
}
