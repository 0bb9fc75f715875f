package com.keniu.security;

public class ContextHolder {
}
