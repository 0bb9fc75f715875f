package com.keniu.security;

public class RuntimeFlags {
}
