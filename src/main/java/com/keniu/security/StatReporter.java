package com.keniu.security;

public class StatReporter {
}
